/*
 * Runs the login screen's paths against the Backend: account and password, guest entry, bad input,
 * binding a phone for an account that has none, and resetting a password by SMS code. login starts
 * the backend, types the account and password and clicks the login button. The tests then check
 * the top screen, the latest toast and what the login wrote to preferences.
 */
package cn.com.daldebex.felicity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.For_Mima_Activity;
import cn.com.daldebex.felicity.PhoneForActivity;
import cn.com.daldebex.felicity.Start;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class AppLoginActivityTest {
	/**
	 * Shared application context, used to read back the uid and role id that a login stores.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private Start login(String user, String psw) throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(app, AppLoginActivity.class));
		s.step("type:login_phone=" + user);
		s.step("type:login_code=" + psw);
		s.step("click:login_btn");
		return s;
	}

	@Test
	public void accountAndPasswordLogInToHome() throws Exception {
		Start s = login("client1", "123456");
		assertEquals(ActivityMain.class, s.top().getClass());
		// A successful login stores the account's uid and role id in preferences, where the home
		// screen reads them.
		assertEquals("1_a7f3", PreferencesUtil.getString(app, "uid", null));
		assertEquals(3, PreferencesUtil.getInt(app, "roleId", 0));
	}

	@Test
	public void guestLogsIn() throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(app, AppLoginActivity.class));
		s.step("click:visitor");
		assertEquals(PhoneForActivity.class, s.top().getClass());
		s.step("click:jump_btn");
		assertEquals(ActivityMain.class, s.top().getClass());
		// Guest uids share a fixed prefix, so only the prefix is checked.
		assertTrue(PreferencesUtil.getString(app, "uid", "").startsWith("5548_"));
	}

	@Test
	public void wrongOrMissingPasswordIsRefused() throws Exception {
		Start s = login("client1", "bad");
		// The refusal toast appears only after the backend answers, so the test settles up to ten
		// times until any toast exists.
		for (int i = 0; i < 10 && ShadowToast.getTextOfLatestToast() == null; i++) s.settle();
		assertEquals(AppLoginActivity.class, s.top().getClass());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		s.step("type:login_phone=client1");
		// This attempt expects the empty-password toast rather than a server answer.
		s.step("click:login_btn");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		s.step("type:login_phone=123");
		// A three-digit number fails phone validation when a code is requested.
		s.step("click:get_mask_btn");
		assertEquals("手机号码号码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userWithoutPhoneBindsOneThenReachesHome() throws Exception {
		Start s = login("notel", "123456");
		assertEquals(PhoneForActivity.class, s.top().getClass());
		s.step("type:cellphone=13700000005");
		s.step("click:get_mask_btn");
		// Backend.smsCode returns the code issued for that number, so the test can type it as a
		// user would.
		s.step("type:login_code=" + Backend.smsCode("13700000005"));
		s.step("click:sumit_btn");
		assertEquals(ActivityMain.class, s.top().getClass());
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordResetByCodeThenNewPasswordLogsIn() throws Exception {
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(app, AppLoginActivity.class));
		s.step("type:login_phone=client2");
		s.step("click:forget_pwd");
		assertEquals(For_Mima_Activity.class, s.top().getClass());
		s.step("click:get_mask_btn");
		// The reset code goes to the phone the backend holds for client2, which is why it is
		// looked up by that number.
		s.step("type:code=" + Backend.smsCode("13800000002"));
		s.step("type:userpsw=654321");
		s.step("type:user_psw=654320");
		s.step("click:userpsw_btn");
		// The mismatched confirmation is refused first; once it matches, the reset succeeds and
		// returns to the login screen, where the new password then logs in.
		assertEquals("二次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		s.step("type:user_psw=654321");
		s.step("click:userpsw_btn");
		assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AppLoginActivity.class, s.top().getClass());
		s.step("type:login_code=654321");
		s.step("click:login_btn");
		assertEquals(ActivityMain.class, s.top().getClass());
	}
}
