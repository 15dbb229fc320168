/*
 * Tests the login screen and holds the helpers other tests use to open a screen with the backend
 * started, log in and read toasts. Driver follows screens like Start but keeps MainActivity's
 * intent in main instead of starting it. A test can therefore check that main was reached, and
 * what login left in DaldebexApp and its prefs, without running the main screen.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvovan.d3utils.widget.D3Toast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** Follows the screens like Start, but only records MainActivity's intent instead of starting it. */
	static class Driver extends Start {
		/**
		 * Stays null until a MainActivity intent is launched; a later one replaces it.
		 */
		Intent main;

		@Override
		public void launch(Intent i) throws Exception {
			// Each launched intent must name a component, because its class name is compared here.
			if (i.getComponent().getClassName().equals(MainActivity.class.getName())) main = i;
			else super.launch(i);
		}
	}

	/**
	 * Starts the backend before the first screen, so every test that uses open begins from the
	 * same state.
	 */
	static Driver open(Class<? extends Activity> c) throws Exception {
		Backend.startWithProxy();
		Driver s = new Driver();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), c));
		return s;
	}

	/**
	 * Reads the latest toast text, then sets D3Toast's static canShow back to true before the next
	 * step.
	 */
	static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		ReflectionHelpers.setStaticField(D3Toast.class, "canShow", true);
		return t;
	}

	static Driver login(String account, String pwd) throws Exception {
		Driver s = open(LoginActivity.class);
		s.step("type:etAccount=" + account);
		s.step("type:etPwd=" + pwd);
		s.step("click:btnLogin");
		return s;
	}

	@Test
	public void storedClientLogsInAndReachesMain() throws Exception {
		Driver s = login("13800000001", "123456");
		assertNotNull(s.main);
		assertEquals("1_a7f3", DaldebexApp.currentUserId);
		assertEquals("client1", DaldebexApp.currentUser.getUserName());
		// The account just used is saved in prefs, and the full user info is saved alongside it.
		assertEquals("13800000001", DaldebexApp.prefs.getString("ewqwsqwsf", ""));
		assertNotNull(DaldebexApp.prefs.getString("user_info", null));
	}

	@Test
	public void visitorLogsInWithoutSavingTheUser() throws Exception {
		Driver s = open(LoginActivity.class);
		s.step("click:visitor");
		assertNotNull(s.main);
		assertEquals(1, DaldebexApp.currentUser.getRoleId());
		// A visitor gets role 1, and the visitor flag reads false although the default passed is
		// true, which proves it was written.
		assertFalse(DaldebexApp.prefs.getBoolean(AppConstants.visitorXmlKey, true));
		assertNull(DaldebexApp.prefs.getString("user_info", null));
	}

	@Test
	public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
		Driver s = login("13800000001", "");
		assertEquals("请输入账号密码", toast());
		s.step("type:etPwd=654321");
		s.step("click:btnLogin");
		assertEquals("用户名或密码错误", toast());
		assertNull(s.main);
		assertTrue(s.top() instanceof LoginActivity);
		// After a refused login the button is clickable again.
		assertTrue(s.find("btnLogin").isClickable());
	}
}
