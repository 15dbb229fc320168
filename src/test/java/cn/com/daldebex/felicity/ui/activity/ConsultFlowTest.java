/*
 * Runs consult flows that cross the login screen, the main tabs and the chat client. They cover a
 * client choosing a type and filling the profile, a counsellor accepting an order, a timed-out
 * consult, the consult history and a notification. The helpers share one pattern: act through
 * Start, a dialog or a list row, then call settle so queued work has run before the next step.
 * Where a flow needs two people, the test logs users in and out of the chat client within one
 * process, and it clears static singletons left behind by earlier tests.
 */
package cn.com.daldebex.felicity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.Start;

@RunWith(RobolectricTestRunner.class)
public class ConsultFlowTest {
	/**
	 * A callback that ignores every result, used where the test sends or logs in and then drives
	 * the looper itself.
	 */
	static final com.easemob.EMCallBack NONE = new com.easemob.EMCallBack() {
		public void onSuccess() {}
		public void onError(int c, String m) {}
		public void onProgress(int p, String s) {}
	};

	/**
	 * Walks from FirstActivity through the guide button, the account, the fixed password and
	 * login, then opens the second main tab. It returns the Start so the caller continues from
	 * whatever that tab shows, such as the client's agreement dialog or the counsellor's order
	 * list.
	 */
	static Start appLogin(String tel) throws Exception {
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		for (String step : new String[] { "click:button", "type:etAccount=" + tel, "type:etPwd=123456", "click:btnLogin", "click:radioBtn2" })
			s.step(step);
		return s;
	}

	/**
	 * Picks row item of the list inside the most recent dialog. A null view and an id of 0 are
	 * enough for the item listener, and settle lets the choice take effect.
	 */
	static void choose(Start s, int item) throws Exception {
		ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		l.performItemClick(null, item, 0);
		s.settle();
	}

	/**
	 * Takes the refreshable list inside the view frame of the top screen and builds the first data
	 * row with getView at position getHeaderViewsCount(); with one header that is position 1. It
	 * then clicks the child id in that row. The row is built fresh rather than taken from the
	 * screen, so only its click listener is exercised.
	 */
	static void clickRow(Start s, int frame, int id) throws Exception {
		ListView l = ((cn.com.daldebex.felicity.widget.BmListView) s.top().findViewById(frame).findViewById(R.id.listView)).getRefreshableView();
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(id).performClick();
		s.settle();
	}

	/**
	 * Logs the client in directly and opens MainActivity beneath a new type-1 consult, because
	 * leaving the consult screen expects MainActivity beneath it. It sends one greeting so the
	 * consult gets a cid, backs out, and returns that cid.
	 */
	static int clientOpensConsult(String json) throws Exception {
		ConsultActivityTest.login(json);
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		s.launch(new Intent(RuntimeEnvironment.getApplication(), ConsultActivity.class).putExtra("consultType", 1));
		s.step("type:et_sendmessage=你好");
		s.step("click:btn_send");
		int cid = ((ConsultActivity) s.top()).cid;
		s.step("back");
		return cid;
	}

	@Test
	public void clientChoosesTypeFillsProfileAndOpensConsult() throws Exception {
		Backend.startWithProxy();
		Start s = appLogin("13800000001");
		ShadowDialog.getLatestDialog().findViewById(R.id.consult_agree).performClick();
		s.settle();
		// With no type chosen, submitting is refused. After row 1 is chosen it is refused again
		// until the profile is complete.
		s.step("click:choose_type_sure");
		assertEquals("请选择咨询类型", ShadowToast.getTextOfLatestToast());
		s.step("click:tv_consult_type");
		choose(s, 1);
		s.step("click:choose_type_sure");
		assertEquals("请完善个人档案", ShadowToast.getTextOfLatestToast());
		s.step("click:tv_user_info");
		UserInfoActivity u = (UserInfoActivity) s.top();
		// Each profile row opens a chooser dialog in which row 0 is picked. The age is set on the
		// field directly.
		for (String row : new String[] { "sexLayout", "postLayout", "marryLayout", "rankLayout", "childLayout" }) {
			s.step("click:" + row);
			choose(s, 0);
		}
		u.age.setText("1990-01-01");
		s.step("click:btn_right");
		s.print();
		s.step("click:choose_type_sure");
		s.print();
		// Row 1 of the chooser gave consultType 2, so a type is its row index plus one.
		assertEquals(2, ((ConsultActivity) s.top()).getIntent().getIntExtra("consultType", 0));
	}

	@Test
	public void counsellorAcceptsWaitingOrder() throws Exception {
		Backend.startWithProxy();
		// the app's chat database helper follows the user; one left open by an earlier test holds that test's files
		org.robolectric.util.ReflectionHelpers.setStaticField(cn.com.daldebex.felicity.db.ChatDBHelper.class, "instance", null);
		int cid = clientOpensConsult("{userId:1,uid:'1_a7f3',roleId:3,nickName:'小明'}");
		Start s = appLogin("13900000003");
		s.print();
		// The counsellor accepts the first order row in the frame7 tab, which must be the consult
		// the client just opened.
		clickRow(s, R.id.frame7, R.id.Consult_Order_Sure);
		s.print();
		assertEquals(cid, ((ConsultActivity) s.top()).getIntent().getIntExtra("cid", 0));
		s.stack.get(s.stack.size() - 1).pause(); // one process plays both devices: the client's has no consult screen open
		ConsultActivityTest.login("{userId:1,uid:'1_a7f3',roleId:3,nickName:'小明'}"); // the client's device gets the connect command
		// A connect command goes from account 3 to account 1 with the cid attached, as the
		// counsellor's side sends it.
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
		m.addBody(new com.easemob.chat.CmdMessageBody("@!BmindConnect##"));
		m.setFrom("3");
		m.setReceipt("1");
		m.setAttribute("cid", cid);
		EMChatManager.getInstance().sendMessage(m, NONE);
		// Idling the main looper delivers the command; the one-second sleep allows for work that
		// finishes after the looper is idle.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Thread.sleep(1000);
		// Back as the counsellor, the first message in the conversation with account 1 must be the
		// client's earlier greeting.
		EMChatManager.getInstance().login("3", "", NONE);
		java.util.List<EMMessage> got = EMChatManager.getInstance().getConversation("1").getAllMessages();
		assertEquals("你好", ((com.easemob.chat.TextMessageBody) got.get(0).getBody()).getMessage());
	}

	@Test
	public void timedOutConsultAsksForReason() throws Exception {
		Backend.startWithProxy();
		// insert is not public, so reflection calls it to write a chats row directly. Its
		// arguments alternate column name and value. Status 1 and an old createTime for uid 1_a7f3
		// make the client's next login open the timeout screen.
		java.lang.reflect.Method insert = Backend.class.getDeclaredMethod("insert", String.class, String.class, Object[].class);
		insert.setAccessible(true);
		insert.invoke(null, "chats", "cid", new Object[] { "userid", 1, "uid", "1_a7f3", "type", 1, "consulttype", 1, "status", 1, "cuid", "", "score", 0, "closeWay", "1", "createTime", "2020-01-01 10:00:00" });
		Start s = appLogin("13800000001");
		s.print();
		assertTrue(s.top() instanceof ConsultTimeoutActivity);
		s.step("click:timeout_sure");
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		// Choosing a reason is what lets the next submit succeed.
		s.step("click:tv_reason2");
		s.step("click:timeout_sure");
		assertEquals("提交超时原因成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myConsultsOpenHistory() throws Exception {
		Backend.startWithProxy();
		int cid = clientOpensConsult("{userId:2,uid:'2_b8e4',roleId:3,nickName:'小红'}");
		Start s = new Start();
		s.launch(new Intent(RuntimeEnvironment.getApplication(), MyConsultActivity.class));
		s.print();
		// On this screen the list sits directly in the content view, so android.R.id.content
		// serves as the frame.
		clickRow(s, android.R.id.content, R.id.Consult_Order_Sure);
		s.print();
		assertEquals(cid, ((ConsultActivity) s.top()).getIntent().getIntExtra("cid", 0));
	}

	@Test
	public void newMessageOutsideConsultShowsNotification() throws Exception {
		Backend.startWithProxy();
		java.lang.reflect.Field f = cn.com.daldebex.felicity.app.NotificationHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null); // the singleton outlives the previous test's Application
		ConsultActivityTest.login("{userId:1,uid:'1_a7f3',roleId:3,nickName:'小明'}");
		// A text message carrying a cid and nickName arrives for user 1 while no consult screen is
		// open. After the looper idles, exactly one notification must be posted.
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new com.easemob.chat.TextMessageBody("你好，我在"));
		m.setFrom("3");
		m.setReceipt("1");
		m.setAttribute("cid", 99);
		m.setAttribute("nickName", "王老师");
		EMChatManager.getInstance().sendMessage(m, NONE);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		assertEquals(1, org.robolectric.Shadows.shadowOf(nm).size());
	}
}
