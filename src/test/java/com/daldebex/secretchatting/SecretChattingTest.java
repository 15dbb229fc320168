/*
 * Robolectric tests of chat consultation orders between a client and a counsellor. Each is logged
 * in on its own Start stack against one shared test backend. A client accepts the agreement,
 * creates an order and sends messages. A counsellor takes the order, replies and writes a summary.
 * Pushed messages reach an open chat or become a notification, and empty input, a missing rating
 * or an order already taken are refused. The texts and screen helpers flatten the visible text of
 * a window into one string for the assertions to search.
 */
package com.daldebex.secretchatting;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;
import cn.com.daldebex.felicity.Start;
import cn.com.daldebex.felicity.main.ActivityMain;
import cn.com.daldebex.felicity.main.AppLoginActivity;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecretChattingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Logs in with the name typed as the phone and a fixed code, and fails unless the main screen
	 * follows.
	 */
	private Start login(String name) throws Exception {
		Start s = new Start();
		s.launch(new Intent(app, AppLoginActivity.class));
		s.step("type:login_phone=" + name);
		s.step("type:login_code=123456");
		s.step("click:login_btn");
		assertTrue(s.top() instanceof ActivityMain);
		return s;
	}

	private static String texts(View v) {
		// Each visible TextView adds its text plus a separator, so an assertion can match a whole
		// label ending such as "失眠|". Only each TextView's own visibility is checked; children of
		// hidden groups are still visited.
		StringBuilder b = new StringBuilder(v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "");
		// A ListView is read through its adapter's getView for every item, so rows that are not
		// laid out are included.
		if (v instanceof ListView) for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) b.append(texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static String screen(Start s) {
		return texts(s.top().getWindow().getDecorView());
	}

	/** Client: agreement, lead page, a new order with two messages; returns the chat screen. */
	private Start clientOrder() throws Exception {
		Start s = login("client1");
		s.step("click:everyday_yiwen");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.settle();
		assertTrue(s.top() instanceof ClientLeadPage);
		s.step("click:button2");
		s.step("click:button5");
		assertTrue(s.top() instanceof SecretChattingClientActivity);
		s.step("type:msg=我最近总是失眠");
		s.step("click:commit");
		s.step("type:msg=晚上两点才睡着");
		s.step("click:commit");
		return s;
	}

	@Test
	public void clientOpensOrderChatsAndRates() throws Exception {
		Backend.startWithProxy();
		Start s = clientOrder();
		s.step("back");
		assertTrue(s.top() instanceof ActivityMain);
		s.step("click:everyday_yiwen");
		assertTrue(s.top() instanceof SecretChattingClientActivity);
		String chat = screen(s);
		assertTrue(chat, chat.contains("我最近总是失眠") && chat.contains("晚上两点才睡着"));
		// A positive order id in preferences shows that the order was created; the rating screen
		// is opened for that id.
		int cid = PreferencesUtil.getInt(app, "tempcid", 0);
		assertTrue(cid > 0);
		s.launch(new Intent(app, ClientEvaluatePage.class).putExtra("cid", cid));
		((RatingBar) s.find("evaluation")).setRating(4);
		s.step("type:context=很有帮助");
		s.step("click:sure");
		assertEquals("提交评分成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void counsellorAcceptsRepliesAndWritesSummary() throws Exception {
		Backend.startWithProxy();
		clientOrder();
		Start c = login("counsel1");
		c.step("click:everyday_yiwen");
		assertTrue(c.top() instanceof CounserlorActivity);
		// The order count and its label are expected in one TextView, joined by a line break.
		assertTrue(screen(c), screen(c).contains("1\n未接订单|") && screen(c).contains("小明|"));
		c.step("click:get_order");
		assertTrue(c.top() instanceof SecretChattingCounselorActivity);
		assertTrue(screen(c).contains("我最近总是失眠") && screen(c).contains("晚上两点才睡着"));
		c.step("type:msg=睡前别看手机");
		c.step("click:commit");
		c.step("click:evaluate");
		assertTrue(c.top() instanceof CounselorSummaryPage);
		for (String step : new String[] { "userdata=工作压力大", "userQuestion=失眠", "cAnalyse=焦虑", "cAnswer=放松训练" }) c.step("type:" + step);
		c.step("click:sure");
		// Relaunched with sPageType 0, the page shows the saved summary so its fields can be
		// checked.
		c.launch(new Intent(app, CounselorSummaryPage.class).putExtra("sPageType", 0));
		assertTrue(screen(c), screen(c).contains("失眠|") && screen(c).contains("放松训练|") && screen(c).contains("咨询师：王老师"));
		Start s = login("client1");
		// The client reopens the chat for the order id held in DaldebexUtil.msg and must see the
		// counsellor's reply.
		s.launch(new Intent(app, SecretChattingClientActivity.class).putExtra("cid", DaldebexUtil.msg.getCid()));
		assertTrue(screen(s), screen(s).contains("睡前别看手机"));
	}

	@Test
	public void pushPayloadReachesOpenChatOrNotification() throws Exception {
		Backend.startWithProxy();
		Start s = clientOrder();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, SecretChattingClientActivity.class);
		// The faked task list puts the client chat on top, so the push should go to the open chat;
		// an empty list later should lead to a notification.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		push("{\"msg\":\"别着急，慢慢说\",\"roleid\":4,\"cid\":1,\"uid\":3,\"nickname\":\"王老师\",\"createtime\":\"2015-06-01 10:00:00\"}");
		s.settle();
		assertTrue(screen(s), screen(s).contains("别着急，慢慢说"));
		// a message an hour and two minutes later shows its time
		push("{\"msg\":\"还在吗\",\"roleid\":4,\"cid\":1,\"uid\":3,\"nickname\":\"王老师\",\"createtime\":\"2015-06-01 11:02:00\"}");
		s.settle();
		assertTrue(screen(s), screen(s).contains("11:02"));
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		// With no running task, this push must produce exactly one notification.
		push("{\"msg\":\"在吗\",\"roleid\":4,\"cid\":1,\"uid\":3,\"nickname\":\"王老师\",\"createtime\":\"2015-06-01 10:01:00\"}");
		s.settle();
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	private void push(String payload) {
		// Sends the broadcast with action 10001 and the JSON as bytes, as the push receiver is
		// expected to take it.
		app.sendBroadcast(new Intent("cn.com.daldebex.felicity.PushReceiver").putExtra("action", 10001).putExtra("payload", payload.getBytes()));
	}

	@Test
	public void takenOrderEmptyMessageAndMissingRatingAreRefused() throws Exception {
		Backend.startWithProxy();
		Start s = clientOrder();
		s.step("click:commit");
		assertEquals("请输入要发送的消息", ShadowToast.getTextOfLatestToast());
		s.launch(new Intent(app, ClientEvaluatePage.class).putExtra("cid", 1));
		s.step("click:sure");
		assertEquals("请评分", ShadowToast.getTextOfLatestToast());
		Start c = login("counsel1");
		c.step("click:everyday_yiwen");
		Start c2 = login("counsel2");
		c2.step("click:everyday_yiwen");
		// The counsellors share one app's preferences, so the stored uid is switched before each
		// one takes the order.
		PreferencesUtil.setString(app, "uid", "3_c9d5");
		c.step("click:get_order");
		assertTrue(c.top() instanceof SecretChattingCounselorActivity);
		PreferencesUtil.setString(app, "uid", "4_d0e6");
		// The second attempt on the same order must be refused.
		c2.step("click:get_order");
		assertEquals("订单已被抢", ShadowToast.getTextOfLatestToast());
	}
}
