/*
 * Tests the settings screen: two toggles whose values survive reloading the stored preferences, a
 * password change that must pass its checks before it takes effect, and feedback stored in the
 * test backend followed by the about page. The changed password is verified by signing in against
 * the backend with the old and new values.
 */
package cn.com.daldebex.felicity.ui.activity;

import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.login;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.open;
import static cn.com.daldebex.felicity.ui.activity.AccountInfoActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void togglesPersist() throws Exception {
		login("13800000001", "123456");
		Start s = open(SettingActivity.class);
		s.step("click:checkNoti");
		s.step("click:checkShake");
		assertEquals("已是最新版本：v1.0", ((TextView) s.find("versionInfo")).getText().toString());
		// Setting the flag true first means the assertFalse that follows proves the value came
		// from stored preferences, not from memory.
		DaldebexApp.notificationEnabled = true;
		DaldebexApp.loadPreferences();
		assertFalse(DaldebexApp.notificationEnabled);
		assertFalse(DaldebexApp.shakeEnabled);
		assertTrue(DaldebexApp.soundEnabled);
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		login("13800000002", "123456");
		Start s = open(SettingActivity.class);
		s.step("click:itemEditPassword");
		// A wrong old password, then new passwords that differ (654321 against 65432), must each
		// keep the editor open. Only the third try, with all three right, returns to settings.
		s.step("type:oldPwd=000000");
		s.step("type:newPwd1=654321");
		s.step("type:newPwd2=654321");
		s.step("click:btn_right_text");
		assertTrue(s.top() instanceof EditPasswordActivity);
		s.step("type:oldPwd=123456");
		s.step("type:newPwd2=65432");
		s.step("click:btn_right_text");
		assertTrue(s.top() instanceof EditPasswordActivity);
		s.step("type:newPwd2=654321");
		s.step("click:btn_right_text");
		assertTrue(s.top() instanceof SettingActivity);
		// After the change the old password no longer signs in, and the new one gives the same
		// uid.
		assertNull(signIn("13800000002", "123456"));
		assertEquals("2_b8e4", signIn("13800000002", "654321").getUid());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void feedbackIsStoredAndAboutIsShown() throws Exception {
		login("13800000001", "123456");
		Start s = open(SettingActivity.class);
		s.step("click:itemFeedBack");
		s.step("click:radioBtn2");
		s.step("type:editText=希望多一些助眠音乐");
		s.step("click:btn_right_text");
		assertTrue(s.top() instanceof SettingActivity);
		// Backend's private static db map is read by reflection, and the newest row of its
		// feedbacks table must hold the sent text.
		java.lang.reflect.Field f = Backend.class.getDeclaredField("db");
		f.setAccessible(true);
		List<Map<String, Object>> rows = ((Map<String, List<Map<String, Object>>>) f.get(null)).get("feedbacks");
		Map<String, Object> last = rows.get(rows.size() - 1);
		assertEquals("希望多一些助眠音乐", last.get("content"));
		// String.valueOf lets the check pass whether the id is stored as a number or as text.
		assertEquals("1", String.valueOf(last.get("feedBackTypeId")));
		s.step("click:itemAbout");
		assertEquals("幸福心理：心理测评、情绪调频和心理咨询。", ((TextView) s.top().findViewById(R.id.text)).getText().toString());
	}
}
