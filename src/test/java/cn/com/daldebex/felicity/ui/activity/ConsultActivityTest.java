/*
 * Drives the consult chat screens through Start for a client, a counsellor and a rating. Each test
 * calls Backend.startWithProxy, logs a user in from a JSON string and launches screens by intent.
 * A later login in the same test replaces the earlier user in DaldebexApp and in the chat client,
 * so one process acts as several people in turn. Assertions read the screens' public fields, the
 * latest toast and the conversations stored by the chat client.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;

@RunWith(RobolectricTestRunner.class)
public class ConsultActivityTest {
	/**
	 * Gson's fromJson on a string reads leniently, so the unquoted keys and single-quoted values
	 * in the tests parse into a User. The user becomes the current user and its uid becomes
	 * currentUserId. The chat client then logs in with the numeric userId as the account name and
	 * an empty password. The callback ignores every outcome, so a failed chat login does not stop
	 * the test.
	 */
	static void login(String json) {
		User u = new Gson().fromJson(json, User.class);
		DaldebexApp.currentUser = u;
		DaldebexApp.currentUserId = u.getUid();
		EMChatManager.getInstance().login(u.getUserId() + "", "", new com.easemob.EMCallBack() {
			public void onSuccess() {}
			public void onError(int c, String m) {}
			public void onProgress(int p, String s) {}
		});
	}

	@Test
	public void clientOpensConsultAndSendsMessages() throws Exception {
		Backend.startWithProxy();
		login("{userId:2,uid:'2_b8e4',roleId:3,nickName:'小红'}");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("consultType", 1));
		s.print();
		// Steps take the form action:viewId or action:viewId=value: type enters the value into the
		// named field and click presses the named view.
		s.step("type:et_sendmessage=你好");
		s.step("click:btn_send");
		s.step("type:et_sendmessage=最近睡不好");
		s.step("click:btn_send");
		s.step("click:btn_more");
		s.step("click:btn_picture");
		// The picture button starts a picker for a result. The test takes that intent from the
		// activity's shadow and answers it with RESULT_OK and the file URI of a new, empty temp
		// jpg, as if the user had chosen it.
		ConsultActivity a = (ConsultActivity) s.top();
		Intent pick = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		java.io.File img = java.io.File.createTempFile("pic", ".jpg");
		org.robolectric.Shadows.shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(img)));
		// Lets the work started by that result run before the screen is printed and checked.
		s.settle();
		s.print();
		assertEquals(6, a.messages.size());
		// A positive cid shows that the first send created a consult on the backend.
		assertTrue(a.cid > 0);
	}

	@Test
	public void counsellorRepliesWritesSummaryAndReadsRecord() throws Exception {
		Backend.startWithProxy();
		login("{userId:1,uid:'1_a7f3',roleId:3,nickName:'小明'}");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("consultType", 2));
		s.step("type:et_sendmessage=在吗");
		s.step("click:btn_send");
		// This cid links the counsellor's screen, the summary and the record to the client's
		// consult.
		int cid = ((ConsultActivity) s.top()).cid;
		login("{userId:3,uid:'3_c9d5',roleId:4,nickName:'王老师'}");
		// The counsellor reopens the same consult by cid, with the client's userId passed as a
		// string and status 2.
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("userId", "1").putExtra("cid", cid).putExtra("status", 2));
		s.step("type:et_sendmessage=你好，我在");
		s.step("click:btn_send");
		s.print();
		// Logging back in as the client makes the chat store the client's, so the last message in
		// the conversation with account 3 must be the counsellor's reply.
		login("{userId:1,uid:'1_a7f3',roleId:3,nickName:'小明'}");
		java.util.List<com.easemob.chat.EMMessage> got = EMChatManager.getInstance().getConversation("3").getAllMessages();
		assertEquals("你好，我在", ((com.easemob.chat.TextMessageBody) got.get(got.size() - 1).getBody()).getMessage());
		login("{userId:3,uid:'3_c9d5',roleId:4,nickName:'王老师'}");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultSummaryActivity.class).putExtra("cid", cid).putExtra("userId", "1").putExtra("type", "情感"));
		s.step("click:summary_sure");
		// With every field still empty, the check that fails first asks for the background.
		assertEquals("请填写相关背景", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		s.step("type:about=失眠一月");
		s.step("type:question=睡不着");
		s.step("type:analyse=焦虑");
		s.step("type:solution=放松训练");
		s.step("click:summary_sure");
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MedicalRecordActivity.class).putExtra("uid", "1"));
		s.print();
		// The record for uid 1 must hold exactly the one summary just written, with its solution
		// text.
		assertEquals(1, ((MedicalRecordActivity) s.top()).consultList.size());
		assertEquals("放松训练", ((MedicalRecordActivity) s.top()).consultList.get(0).getSolution());
	}

	@Test
	public void clientRatesTheCounsellor() throws Exception {
		Backend.startWithProxy();
		login("{userId:5,uid:'5_e1f7',roleId:3,nickName:'阿杰'}");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("consultType", 3));
		s.step("type:et_sendmessage=你好");
		s.step("click:btn_send");
		int cid = ((ConsultActivity) s.top()).cid;
		s.stack.clear(); // its onPause needs MainActivity beneath it
		s.launch(new Intent(RuntimeEnvironment.getApplication(), AppriseActivity.class).putExtra("cid", cid));
		s.step("click:apprise_sure");
		assertEquals("请评分", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		AppriseActivity a = (AppriseActivity) s.top();
		// The three rating bars are set directly on the activity's fields, because step only types
		// into fields and clicks views.
		a.rb_speed.setRating(5);
		a.rb_attitude.setRating(4);
		a.rb_help.setRating(5);
		s.step("type:ed_apprise=很有帮助");
		s.step("click:apprise_sure");
		assertEquals("提交评分成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draftWithACommaComesBackWhole() throws Exception {
		Backend.startWithProxy();
		login("{userId:5,uid:'5_e1f7',roleId:3,nickName:'阿杰'}");
		Start s = new Start();
		Intent apprise = new Intent(RuntimeEnvironment.getApplication(), AppriseActivity.class).putExtra("cid", 77);
		s.launch(apprise);
		s.step("type:ed_apprise=好,谢谢");
		// onKeyDown is called on the activity itself, so its own back-key handling runs.
		s.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.settle();
		s.launch(apprise);
		assertEquals("好,谢谢", ((AppriseActivity) s.top()).ed_apprise.getText().toString());
	}
}
