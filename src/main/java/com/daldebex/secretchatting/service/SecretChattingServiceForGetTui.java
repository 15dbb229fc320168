/*
 * Receives pushed chat payloads through a Handler and, depending on the stored role, either
 * forwards them to the open chat screen or raises a status-bar notification. onCreate publishes
 * serviceHandler as the static mServiceHandler and loads roid. Each Message carries a JSON string
 * under "Gui", which analyzeJsonData turns into a MessageItem. Role 3 goes to the MessageItem
 * overload of showNotification or to SecretChattingClientActivity.clientHandler; role 4 goes to
 * the typed overload or to SecretChattingCounselorActivity.clientHandler. Static unread counters
 * supply the numbers shown in notification text.
 */
package com.daldebex.secretchatting.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.com.daldebex.felicity.R;
import cn.com.solmetra.android.util.DaldebexUtil;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.Tools;

import com.daldebex.secretchatting.ClientEvaluatePage;
import com.daldebex.secretchatting.CounserlorActivity;
import com.daldebex.secretchatting.MessageItem;
import com.daldebex.secretchatting.SecretChattingClientActivity;
import com.daldebex.secretchatting.SecretChattingCounselorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretChattingServiceForGetTui extends Service {
	private static final int GETTUIMSG = 0x3;
	/**
	 * Static so that code outside the service can post pushes to it; it stays null until onCreate
	 * has run.
	 */
	public static Handler mServiceHandler;
	private Handler serviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			DaldebexUtil.log("新订单个推:" + bundle.getString("Gui"));
			// The same bundle, still holding the raw "Gui" string, is what gets forwarded to an
			// open chat screen.
			MessageItem msgs = analyzeJsonData(bundle.getString("Gui"));
			// Rereads the stored role when onCreate found none (0), so a role saved after the
			// service started applies from the next push; while it is still 0 the push falls to
			// default and is ignored.
			if (roid == 0) {
				roid = PreferencesUtil.getInt(SecretChattingServiceForGetTui.this, "roleId", 0);
			}
			switch (roid) {
			case 3:// 用户
				// Notifications are raised only while the client chat screen is not in front; when
				// it is, the push is forwarded instead.
				if (!Tools.isForeground(SecretChattingServiceForGetTui.this,
						"com.daldebex.secretchatting.SecretChattingClientActivity")) {

					// "Daldebex_)@!$0214" marks an order ended by the counselor
					if (msgs.getMsg().equals("Daldebex_)@!$0214")) {
						showNotification(msgs, true,
								Integer.valueOf(msgs.getCid()));
					} else if (msgs.getMsg().equals(")@!$0214_Daldebex")) {

					} else {
						showNotification(msgs.setMsg(DaldebexUtil
								.replaceReceiveStr(msgs.getMsg())), false,
								Integer.valueOf(msgs.getCid()));
					}
				} else {// 用户在线
					if (SecretChattingClientActivity.clientHandler != null) {
						// A fresh Message is built because the one being handled is still owned by
						// this looper and cannot be sent again.
						Message tempMsg = new Message();
						tempMsg.what = msg.what;
						tempMsg.setData(msg.getData());
						SecretChattingClientActivity.clientHandler
								.sendMessage(tempMsg);
					}
				}
				break;
			case 4:// 咨询师
					// ")@!$0214_Daldebex" marks a new order
					if (msgs.getMsg().equals(")@!$0214_Daldebex")) {
						if (!Tools
								.isForeground(SecretChattingServiceForGetTui.this,
										"com.daldebex.secretchatting.CounserlorActivity")) {

							// Type 0 uses only the counter and fixed texts, so the other arguments
							// are placeholders.
							showNotification(0,0,0,null,null,null);
						}

					}else{
						// Chat messages go straight to the counselor chat screen when it is in
						// front; otherwise they become a type 1 notification.
						if(Tools.isForeground(SecretChattingServiceForGetTui.this, "com.daldebex.secretchatting.SecretChattingCounselorActivity"))
						{           
							if(SecretChattingCounselorActivity.clientHandler != null){
								Message tempMsg = new Message();		
								tempMsg.what = msg.what;
								tempMsg.setData(msg.getData());			
								SecretChattingCounselorActivity.clientHandler.sendMessage(tempMsg);
							}
						}else{
							// The cleaned text is stored back before its fields are passed on, so
							// both the ticker and the body show it.
							msgs.setMsg(DaldebexUtil.replaceReceiveStr(msgs.getMsg()));
							showNotification(1,
									Integer.valueOf(msgs.getCid()),
									msgs.getUserid(), msgs.getUserPic(),
									msgs.getUserName(), msgs.getMsg());
						}
					}
				break;
			default:
			
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is refused; the service is only used as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Publishes the instance handler before any push can be routed to it.
		mServiceHandler = serviceHandler;
		roid = PreferencesUtil.getInt(SecretChattingServiceForGetTui.this,
				"roleId", 0);
	}

	/**
	 * Role id from preferences key "roleId": 3 is the client, 4 the counselor, 0 means not yet
	 * known.
	 */
	private int roid;
	public static int noReadMsgCount = 0;
	public static int noReadNewOrderCount = 0;

	/**
	 * optString gives "" and optInt gives 0 for missing keys. If the string is not valid JSON, the
	 * exception is logged and a MessageItem with no fields set is still returned.
	 */
	private MessageItem analyzeJsonData(String mJsonStr) {
		MessageItem msg = new MessageItem();
		try {
			JSONObject jsonTemp = new JSONObject(mJsonStr);
			msg.setMsg(jsonTemp.optString("msg"));
			msg.setUserName(jsonTemp.optString("nickname"));
			msg.setCreatetime(jsonTemp.optString("createtime"));
			msg.setRoleid(jsonTemp.optInt("roleid"));
			msg.setUserid(jsonTemp.optInt("uid"));
			msg.setCid(jsonTemp.optInt("cid"));
			msg.setUserPic(jsonTemp.optString("picpath"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Counselor notifications. Type 0 announces unanswered orders, and type 1 shows a chat message
	 * whose sender is handed over via DaldebexUtil.msg.
	 */
	private void showNotification(int type, int cid, int uid,
			String userPic, String userName, String msg) {
		CharSequence contentTitle = null;
		CharSequence contentText = null;
		PendingIntent contentIntent;

		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		Notification notification = null;

		Intent notificationIntent = new Intent();
		if (type == 0) {// 我是咨询师
			// For example, the third unanswered order gives the text "您有(3)条新订单未接".
			noReadNewOrderCount++;

			notification = new Notification(R.drawable.app_icon, "您有新订单未接", System.currentTimeMillis());

			contentText = "您有(" + noReadNewOrderCount + ")条新订单未接";
			notification.ledARGB = 0xff0000FF;
			notification.ledOnMS = 5000;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationIntent.setClass(this, CounserlorActivity.class);
			notificationIntent.setComponent(new ComponentName(getPackageName(),
					"com.daldebex.secretchatting.CounserlorActivity"));
			contentTitle = "心灵e站";
		} else if (type == 1) {
			noReadMsgCount++;

			notification = new Notification(R.drawable.app_icon,
					userName + ":" + msg, System.currentTimeMillis());

			contentText = msg;
			notification.ledARGB = 0xff0000FF;
			notification.ledOnMS = 5000;
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// The intent carries no extras, so the chat partner is handed over through the shared
			// DaldebexUtil.msg, which each new chat notification overwrites.
			DaldebexUtil.msg.setCid(cid);
			DaldebexUtil.msg.setUserid(uid);
			// picpath arrives as a relative path and is prefixed with a fixed server base.
			DaldebexUtil.msg.setUserPic("http://203.0.113.10/" + userPic);
			DaldebexUtil.msg.setUserName(userName);

			notificationIntent.setClass(this,
					SecretChattingCounselorActivity.class);
			notificationIntent.setComponent(new ComponentName(getPackageName(),
					"com.daldebex.secretchatting.SecretChattingCounselorActivity"));

			contentTitle = userName;
		}

		// Set the notification parameters
		notification.defaults |= Notification.DEFAULT_SOUND;
		// After these two lines, defaults hold sound plus vibrate.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// Vibration pattern: start at once, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
		long[] vibrate = { 0, 100, 200, 300 };
		notification.vibrate = vibrate;

		// SINGLE_TOP reuses an activity already on top instead of stacking a second copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				0);

		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);

		// The id equals the type, so a new notification replaces the previous one of the same
		// type. Id 0 is also used by the client overload.
		mNotificationManager.notify(type, notification);
	}

	/**
	 * Client-side notifications. An ended order opens the rating page, and any other message opens
	 * the client chat screen with the order id as the "cid" extra.
	 */
	private void showNotification(MessageItem msg, boolean isEndOrder,
			int cid) {
		// Incremented for ended-order notices as well, although only chat text displays the count.
		noReadMsgCount++;

		CharSequence contentTitle = null;
		CharSequence contentText = null;
		PendingIntent contentIntent;

		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		Notification notification = null;

		if (isEndOrder) {
			notification = new Notification(R.drawable.app_icon,
					"咨询师已结束订单", System.currentTimeMillis());

			contentText = "立即评价";
			notification.ledARGB = 0xff0000FF;
			notification.ledOnMS = 5000;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentTitle = "咨询师";
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			Intent notificationIntent = new Intent();
			notificationIntent.setComponent(new ComponentName(getPackageName(),
					"com.daldebex.secretchatting.SecretChattingClientActivity"));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setClass replaces the component set above, so the intent opens ClientEvaluatePage in
			// a new task.
			notificationIntent.setClass(this, ClientEvaluatePage.class);
			notificationIntent.putExtra("cid", cid);

			// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent for the same
			// component, so "cid" always holds the latest order id.
			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);

			// Both branches post under id 0, so an ended-order notice and a chat notice replace
			// each other.
			mNotificationManager.notify(0, notification);
		} else {
			notification = new Notification(R.drawable.app_icon, "咨询师："
					+ DaldebexUtil.replaceReceiveStr(msg.getMsg()),
					System.currentTimeMillis());

			// For example, a second unread message "hi" shows the body "(2)hi", with the text
			// cleaned first.
			contentText = "(" + noReadMsgCount + ")"
					+ DaldebexUtil.replaceReceiveStr(msg.getMsg());
			notification.ledARGB = 0xff0000FF;
			notification.ledOnMS = 5000;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentTitle = "咨询师";
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			Intent notificationIntent = new Intent();
			notificationIntent.setComponent(new ComponentName(getPackageName(),
					"com.daldebex.secretchatting.SecretChattingClientActivity"));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.setClass(this,
					SecretChattingClientActivity.class);
			notificationIntent.putExtra("cid", cid);

			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(this, contentTitle, contentText,
					contentIntent);

			mNotificationManager.notify(0, notification);

		}
	}

	
}
