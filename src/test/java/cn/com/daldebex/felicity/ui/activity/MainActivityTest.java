/*
 * Provides the shared helpers loggedIn and takeTest, then checks the main screen. The tests cover
 * switching tabs by their radio buttons, opening the side panel, the back key, and the conflict
 * case that logs out. loggedIn starts the backend and logs in through LoginActivity with a fixed
 * password. takeTest drives a test from the home list through to its result.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvovan.d3utils.dragview.DragLayout;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Uses a plain Start, so MainActivity really starts, unlike with LoginActivityTest.Driver.
	 */
	public static Start loggedIn(String account) throws Exception {
		Backend.startWithProxy();
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		s.step("type:etAccount=" + account);
		s.step("type:etPwd=123456");
		s.step("click:btnLogin");
		return s;
	}

	/** From the home tab: opens list row `row`, starts the test and picks the given options. */
	public static void takeTest(Start s, int row, int... options) throws Exception {
		s.step("item:listView=" + row);
		s.step("click:btnOk");
		// Each option answers one question, so the number of options must match the test's
		// question count or btnGetScore is pressed on an unanswered question.
		for (int o : options) s.step("item:radioGroup=" + o);
		s.step("click:btnGetScore");
	}

	@Test
	public void tabsSwitchAndSidePanelOpensByTitleAndBackKey() throws Exception {
		Start s = loggedIn("13800000001");
		MainActivity m = (MainActivity) s.top();
		assertEquals("发现", ((RadioButton) s.find("radioBtn4")).getText().toString());
		assertTrue(m.radioBtn1.isChecked());
		assertEquals(View.GONE, m.frame4.getVisibility());
		s.step("click:radioBtn4");
		assertEquals(View.VISIBLE, m.frame4.getVisibility());
		s.step("click:radioBtn1");
		assertEquals(View.GONE, m.frame4.getVisibility());
		assertEquals(View.VISIBLE, m.frame1.getVisibility());
		s.step("click:btn_left");
		assertEquals(DragLayout.Status.Open, m.dragLayout.getStatus());
		m.dragLayout.close();
		// With the panel closed, the first back key opens it again; only a second back key, with
		// the panel open, shows the exit dialog.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(DragLayout.Status.Open, m.dragLayout.getStatus());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void conflictAsksToReloginAndExitLogsOut() throws Exception {
		Start s = loggedIn("13800000001");
		// Relaunching main with conflict set raises the relogin dialog. Cancel logs out, leaving
		// login on top and the saved user info removed.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("conflict", true));
		assertTrue(((MainActivity) s.top()).isConflict);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btnCancel).performClick();
		s.settle();
		assertTrue(s.top() instanceof LoginActivity);
		assertNull(DaldebexApp.prefs.getString("user_info", null));
	}
}
