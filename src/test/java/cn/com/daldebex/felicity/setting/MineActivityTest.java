/*
 * Exercises the account pages: the count and logout, nickname and password changes, avatar choice
 * and upload, feedback, and the timeline. open stores a uid and nickname, starts the backend and
 * launches a screen. post calls backend pages directly to set up or confirm server state, and
 * toastAfter waits for a given toast. Tests mix UI steps with these calls and check both the
 * screen and what the backend returns.
 */
package cn.com.daldebex.felicity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import cn.com.daldebex.felicity.Change.MyChangMainActivity;
import cn.com.daldebex.felicity.EmotionalTraining.EmotionMainActivity;
import cn.com.daldebex.felicity.ProfessionalTest.TestCateActivity;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.request.HttpClientHelper;
import cn.com.solmetra.android.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
	/**
	 * Base for the direct backend calls; post appends a page path to it.
	 */
	static final String S = "http://203.0.113.10/";
	final Context app = RuntimeEnvironment.getApplication();

	Start open(Class<? extends Activity> c) throws Exception {
		PreferencesUtil.setString(app, "uid", "1_a7f3");
		PreferencesUtil.setString(app, "nickName", "小明");
		Start s = new Start();
		Backend.startWithProxy();
		s.launch(new Intent(app, c));
		return s;
	}

	static String post(String path, String... kv) {
		// kv holds keys and values in turn and is split into the parallel arrays that
		// HttpClientHelper.post takes, so ("uid","1_a7f3","musicId","1") gives k = {uid, musicId}
		// and v = {1_a7f3, 1}; an odd last key is dropped because the length is halved.
		String[] k = new String[kv.length / 2], v = new String[kv.length / 2];
		for (int i = 0; i < k.length; i++) { k[i] = kv[2 * i]; v[i] = kv[2 * i + 1]; }
		return HttpClientHelper.post(S + path, k, v);
	}

	static String toastAfter(Start s, String text) throws Exception {
		// Settles up to twenty times until the latest toast equals text, then returns the latest
		// toast either way, so on a miss the caller's assertEquals reports the text that actually
		// showed.
		for (int i = 0; i < 20 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) s.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void mineShowsTheCountAndLogsOut() throws Exception {
		Start s = open(MineActivity.class);
		// The play is recorded on the server after the screen opened, so the first activity is
		// paused and resumed before the test waits for conNum to show it.
		post("app_set_sencemusic_play.jsp", "uid", "1_a7f3", "musicId", "1");
		s.stack.get(0).pause().resume();
		for (int i = 0; i < 20 && !"1".equals(((TextView) s.find("conNum")).getText().toString()); i++) s.settle();
		assertEquals("1", ((TextView) s.find("conNum")).getText().toString());
		s.step("click:exit");
		// Logging out finishes every activity and clears the stored uid.
		assertTrue(s.stack.isEmpty());
		assertEquals("", PreferencesUtil.getString(app, "uid", ""));
	}

	@Test
	public void nicknameAndPasswordChangeAndHold() throws Exception {
		Start s = open(UpdatenickActivity.class);
		s.step("click:up_nickname_btn");
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		s.step("type:up_nickname_text=晓明");
		s.step("click:up_nickname_btn");
		assertEquals("更改成功", toastAfter(s, "更改成功"));
		assertEquals("晓明", PreferencesUtil.getString(app, "nickName", ""));
		// Reading the user back from the login page shows that the nickname was saved on the
		// server and not only in preferences.
		assertTrue(post("app_login.jsp", "uid", "1_a7f3").contains("\"nickName\":\"晓明\""));

		// The password screen is launched on the same Start, on top of the nickname screen.
		s.launch(new Intent(app, UpdatepwdActivity.class));
		s.step("type:laomima=000000");
		s.step("type:newmima1=654321");
		s.step("type:newmima2=654320");
		s.step("click:baocun");
		assertEquals("二次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		s.step("type:newmima2=654321");
		s.step("click:baocun");
		// The new passwords now match, so the request reaches the server, which refuses the wrong
		// old password; its toast needs a wait.
		assertEquals("原密码错误", toastAfter(s, "原密码错误"));
		s.step("type:laomima=123456");
		s.step("click:baocun");
		assertEquals("更改成功", toastAfter(s, "更改成功"));
		// After the change the new password and the old one give different result codes from
		// app_getuid.
		assertTrue(post("app_getuid.jsp", "userName", "client1", "psw", "654321").contains("\"result\":1"));
		assertTrue(post("app_getuid.jsp", "userName", "client1", "psw", "123456").contains("\"result\":2"));
	}

	@Test
	public void presetAvatarIsChosenAndAPhotoUploaded() throws Exception {
		Start s = open(AccountInfoActivity.class);
		s.step("click:edHead");
		// toLoc in the head dialog opens the preset picture list.
		ShadowDialog.getLatestDialog().findViewById(R.id.toLoc).performClick();
		s.settle();
		assertEquals(PicSettingActivity.class, s.top().getClass());
		ListView list = (ListView) s.find("mood_list");
		for (int i = 0; i < 20 && list.getAdapter().getCount() < 2; i++) s.settle();
		// Row 1 is built straight from the adapter and its picture clicked, which stores that
		// preset's path in userPicPath and returns to the account screen.
		android.view.View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.musictype_head2_musicpic).performClick();
		s.settle();
		assertEquals("upload/avatar/2.png", PreferencesUtil.getString(app, "userPicPath", ""));
		assertEquals(AccountInfoActivity.class, s.top().getClass());

		s.step("click:edHead");
		try {
			// A NullPointerException from the camera click is ignored, and the test then writes
			// the capture file and delivers the results itself.
			ShadowDialog.getLatestDialog().findViewById(R.id.toCam).performClick();
		} catch (NullPointerException robolectricScansTheCaptureFile) {
		}
		File f = new File(Environment.getExternalStorageDirectory(), "temp_image.jpg");
		android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(f));
		AccountInfoActivity a = (AccountInfoActivity) s.top();
		// Result code 1 must start a crop intent, and result code 3 then leads to the upload that
		// the following toast confirms.
		a.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", shadowOf(a).getNextStartedActivity().getAction());
		a.onActivityResult(3, Activity.RESULT_OK, null);
		// The top activity is paused and resumed before the test waits for the upload toast.
		s.stack.get(s.stack.size() - 1).pause().resume();
		assertEquals("头像上传成功！", toastAfter(s, "头像上传成功！"));
		// The server now holds an avatar path with the uid-based upload prefix.
		assertTrue(post("app_login.jsp", "uid", "1_a7f3").contains("upload/avatar_1_"));
	}

	@Test
	public void feedbackIsStored() throws Exception {
		Start s = open(FeedBackActivity.class);
		// The spinner's adapter is set only after loading, so the test waits for it and then
		// expects three entries.
		for (int i = 0; i < 20 && ((android.widget.Spinner) s.find("feedback_spinner")).getAdapter() == null; i++) s.settle();
		assertEquals(3, ((android.widget.Spinner) s.find("feedback_spinner")).getAdapter().getCount());
		s.step("click:feedback_subtn");
		assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());
		s.step("type:feedback_content=希望多一些音乐");
		s.step("click:feedback_subtn");
		assertEquals("反馈成功！", toastAfter(s, "反馈成功！"));
		// A successful submission finishes the screen, which leaves the stack empty.
		assertTrue(s.stack.isEmpty());
	}

	@Test
	public void timelineOpensATestAMusicAndAChange() throws Exception {
		Start s = open(MineActivity.class);
		// These three server records, an exam answer, a task paper and a music play, give the
		// timeline the three rows checked below.
		post("app_set_sence_exam_answer.jsp", "uid", "1_a7f3", "exampaperId", "1", "answerIds", "11,21");
		post("app_set_user_taskexampaper.jsp", "uid", "1_a7f3", "taskExamPaperId", "1");
		post("app_set_sencemusic_play.jsp", "uid", "1_a7f3", "musicId", "1");
		s.launch(new Intent(app, MyConditionActivity.class));
		ListView list = (ListView) s.find("listView");
		for (int i = 0; i < 20 && list.getCount() < 3; i++) s.settle();
		Class<?>[] want = { EmotionMainActivity.class, MyChangMainActivity.class, TestCateActivity.class };
		for (int n = 0; n < 3; n++) {
			// Positions are offset by the header count so that n counts data rows, and each click
			// must start the activity at the same index in want.
			list.performItemClick(null, n + list.getHeaderViewsCount(), 0);
			// Idling the main looper runs the click's posted work before the started intent is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(want[n].getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
