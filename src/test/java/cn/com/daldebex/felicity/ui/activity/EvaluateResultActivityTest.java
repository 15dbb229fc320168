/*
 * Exercises the result screen that follows a finished test. The tests cover posting and deleting a
 * comment, the share picker, the check for an empty comment and the jump to consulting. The second
 * test overrides Start.launch to capture the MainActivity intent that carries the consult flag
 * instead of starting it. It then checks the title and result that the result screen wrote to
 * DaldebexApp.prefs.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.dialogs.UmengSharePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EvaluateResultActivityTest {

	@Test
	public void commentIsListedSharedAndOwnCommentDeleted() throws Exception {
		Start s = MainActivityTest.loggedIn("13800000001");
		// Row 3 with answers 0 and 1 is a two-question test, after which the result screen is on
		// top.
		MainActivityTest.takeTest(s, 3, 0, 1);
		EvaluateResultActivity a = (EvaluateResultActivity) s.top();
		s.step("type:etReplay=很准");
		s.step("click:btnReplay");
		assertEquals("很准", a.commentAdapter.getItem(0).getSummary());
		assertEquals("小明", a.commentAdapter.getItem(0).getNickName());
		s.step("click:btnShare");
		assertTrue(ShadowDialog.getLatestDialog() instanceof UmengSharePicker);
		ShadowDialog.getLatestDialog().dismiss();
		s.step("click:btnDel");
		// Delete asks for confirmation in a dialog. OK is pressed on the dialog itself, then
		// settle lets the delete finish before the adapter count is read.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
		s.settle();
		assertEquals(0, a.commentAdapter.getCount());
	}

	@Test
	public void emptyCommentIsRefusedAndConsultOpensTheConsultTab() throws Exception {
		final Intent[] main = new Intent[1];
		// An intent carrying the consult extra is kept in main[0] instead of being launched. The
		// one-element array lets the anonymous class assign it.
		Start s = new Start() {
			@Override
			public void launch(Intent i) throws Exception {
				if (i.hasExtra(MainActivity.extra_is_consulte)) main[0] = i;
				else super.launch(i);
			}
		};
		backend.Backend.startWithProxy();
		s.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class));
		s.step("type:etAccount=13800000001");
		s.step("type:etPwd=123456");
		s.step("click:btnLogin");
		// Row 1 answered 0, 0, 0 leads to the result text checked in prefs below.
		MainActivityTest.takeTest(s, 1, 0, 0, 0);
		s.step("click:btnReplay");
		// toast() also sets the toast gate back to open, so the next toast can be read.
		assertEquals("评论内容不能为空", toast());
		s.step("click:btnToConsult");
		assertTrue(main[0].getBooleanExtra(MainActivity.extra_is_consulte, false));
		assertEquals("焦虑自评", DaldebexApp.prefs.getString("extra_evaluate_title", null));
		assertEquals("没有明显焦虑", DaldebexApp.prefs.getString(EvaluateResultActivity.extra_evaluate_result, null));
	}
}
