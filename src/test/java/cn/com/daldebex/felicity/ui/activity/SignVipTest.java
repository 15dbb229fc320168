/*
 * Tests account flows against the test backend: signing up by phone, SMS code and password, then a
 * nickname, ends on the VIP page. Both payment methods fail without changing VIP status, a bad
 * activation code is refused, and rebinding the phone keeps the same uid. The uid helper asks the
 * server directly, so the tests check stored data and not only what the screens show.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.open;
import static cn.com.daldebex.felicity.ui.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.api.ApiRequester;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignVipTest {

	/**
	 * Looks up the uid that the server stores for this phone and password pair.
	 */
	static String uid(String phone, String pwd) {
		return ((User) ApiRequester.getInstance().request("http://www.server.example/OldAPI/app_getuid.jsp", new String[] { "phone", "password" }, new String[] { phone, pwd }, User.class)).getUid();
	}

	@Test
	public void signUpByPhoneThenNameLeadsToVipPage() throws Exception {
		// Starts the backend without logging in, since this test creates the account itself.
		Backend.startWithProxy();
		Start s = open(SignActivity.class);
		s.step("type:etPhone=13700000007");
		s.step("click:getCode");
		// A code with an extra character must be refused first; the code the backend recorded for
		// this phone is then entered.
		s.step("type:etCode=000000x");
		s.step("type:etPwd1=abc123");
		s.step("type:etPwd2=abc123");
		s.step("click:btnSign");
		assertEquals("验证码不正确", toast());
		s.step("type:etCode=" + Backend.smsCode("13700000007"));
		s.step("click:btnSign");
		assertTrue(s.top() instanceof BeVipActivity);
		s.step("type:etNickName=新人");
		s.step("click:btnNext");
		assertTrue(s.top() instanceof MyVipActivity);
		assertEquals("新人", ((TextView) s.find("nickName")).getText().toString());
		assertEquals(View.VISIBLE, s.find("tv_vip_tips").getVisibility());
		assertEquals("新人", DaldebexApp.currentUser.getNickName());
		// The new password finds the same uid as the session, proving the account was stored.
		assertEquals(DaldebexApp.currentUserId, uid("13700000007", "abc123"));
	}

	@Test
	public void purchaseEndsUnpaidAndCodeIsRefused() throws Exception {
		login("13800000001", "123456");
		Start s = open(MyVipActivity.class);
		assertEquals(2, ((ListView) s.find("listView")).getAdapter().getCount());
		s.step("click:btnToBuyVip");
		assertTrue(s.top() instanceof BuyVipActivity);
		((ListView) s.find("listView")).getChildAt(1).performClick();
		s.settle();
		assertTrue(s.top() instanceof PayMethodActivity);
		assertEquals("298.00", ((TextView) s.find("price")).getText().toString());
		s.step("click:itemAlipay");
		assertEquals("支付失败", toast());
		s.step("click:itemWechat");
		assertEquals("微信版本太低,暂不支持微信支付", toast());
		// After both payments fail, the Wechat item stays enabled and VIP status is still 1.
		assertTrue(s.find("itemWechat").isEnabled());
		assertEquals(1, DaldebexApp.currentUser.getUserExtInfoBean().getVipStatus());
		// Two backs return to the VIP page, where the activation code is entered.
		s.step("back");
		s.step("back");
		s.step("type:actCode=ABCD1234EFGH5678");
		s.step("click:activateVip");
		assertEquals("激活码无效或已使用", toast());
		assertEquals(1, DaldebexApp.currentUser.getUserExtInfoBean().getVipStatus());
	}

	@Test
	public void rebindPhoneByCode() throws Exception {
		login("13800000001", "123456");
		Start s = open(RebindPhoneActivity.class);
		s.step("type:etPhone=13700000008");
		s.step("click:getCode");
		s.step("type:etCode=" + Backend.smsCode("13700000008"));
		s.step("click:btnSure");
		assertEquals("手机号码已更改为:13700000008", ((TextView) s.find("sucTips")).getText().toString());
		// Looking up the new phone with the old password gives the account's original uid.
		assertEquals("1_a7f3", uid("13700000008", "123456"));
	}
}
