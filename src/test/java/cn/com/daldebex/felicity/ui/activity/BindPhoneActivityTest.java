/*
 * Tests phone binding for an account that has no phone, using LoginActivityTest's Driver, which is
 * on BindPhoneActivity after logging in as that account. A correct code binds the number, stores
 * it on the current user and lets that number log in. A missing code, a number already in use and
 * a wrong code are each refused with a toast.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.app.DaldebexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

	@Test
	public void userWithoutPhoneBindsOneByCode() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.login("notel", "123456");
		assertTrue(s.top() instanceof BindPhoneActivity);
		s.step("type:etPhone=13700000005");
		s.step("click:getCode");
		// Once a code is requested, the button shows a retry countdown.
		assertTrue(((TextView) s.find("getCode")).getText().toString().startsWith("重新获取("));
		s.step("type:etCode=" + Backend.smsCode("13700000005"));
		s.step("click:btnBind");
		assertNotNull(s.main);
		assertEquals("13700000005", DaldebexApp.currentUser.getTel());
		// main was checked after binding and is cleared here, so the next check reflects only the
		// login with the new number.
		s.main = null;
		s.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		s.step("type:etAccount=13700000005");
		s.step("type:etPwd=123456");
		s.step("click:btnLogin");
		assertNotNull(s.main);
	}

	@Test
	public void wrongCodeOrTakenPhoneIsRefused() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.login("notel", "123456");
		s.step("click:btnBind");
		assertEquals("请输入验证码", toast());
		// This number is the one the other tests log in with, so requesting a code for it fails.
		s.step("type:etPhone=13800000001");
		s.step("click:getCode");
		assertEquals("获取验证码失败", toast());
		s.step("type:etPhone=13700000005");
		s.step("click:getCode");
		s.step("type:etCode=000000x");
		s.step("click:btnBind");
		assertEquals("验证码错误", toast());
		// main stays null because none of the refused steps reached the home screen.
		assertNull(s.main);
	}
}
