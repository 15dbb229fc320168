/*
 * Checks the forgot-account screen: a bound phone gets its account and password sent by SMS, while
 * an empty, malformed or unbound number is refused with its own toast. toast() is read after each
 * step because it also reopens the toast gate before the next message.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetAccountActivityTest {

	@Test
	public void accountAndPasswordCodeAreSentByPhone() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.open(LoginActivity.class);
		s.step("click:forgetPwd");
		s.step("type:etPhone=13800000001");
		s.step("click:btnGetAc");
		assertEquals("您的账号已经发送到你手机，请注意查收", toast());
		s.step("click:btnGetPwd");
		assertEquals("您的密码已经发送到你手机，请注意查收", toast());
		// The backend holds an SMS code for this number, so the password request reached it.
		assertNotNull(Backend.smsCode("13800000001"));
	}

	@Test
	public void badOrUnknownPhoneIsRefused() throws Exception {
		LoginActivityTest.Driver s = LoginActivityTest.open(ForgetAccountActivity.class);
		s.step("click:btnGetAc");
		assertEquals("请输入您的手机号码", toast());
		// 12345 fails the format check; 13600000009 passes it but is bound to no account.
		s.step("type:etPhone=12345");
		s.step("click:btnGetPwd");
		assertEquals("请输入正确的手机号码", toast());
		s.step("type:etPhone=13600000009");
		s.step("click:btnGetAc");
		assertEquals("该手机号未绑定账号", toast());
	}
}
