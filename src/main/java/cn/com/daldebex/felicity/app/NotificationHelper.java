/*
 * Posts system notifications for chat messages, user activity, the activity centre and orders. It
 * is a lazily created singleton bound to the application context. Each public show method picks a
 * target activity and funnels into show(). show() checks the global switches in DaldebexApp, sends
 * the tap to the launch screen when the app is in the background, and builds the notification with
 * sound and vibration chosen by those switches. Chat notifications always use one fixed id, so a
 * newer chat message replaces the previous one. The other kinds use the id passed in by the
 * caller.
 */
package cn.com.daldebex.felicity.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.activity.ActCenterActivity;
import cn.com.daldebex.felicity.ui.activity.FirstActivity;
import cn.com.daldebex.felicity.ui.activity.MainActivity;
import cn.com.daldebex.felicity.ui.activity.MyConditionActivity;
import cn.com.daldebex.felicity.utils.ActivityStack;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class NotificationHelper {
	/**
	 * Shares the id space with the caller-supplied ids below, so a caller passing 1 would replace
	 * the chat notification.
	 */
	private static final int CHAT_ID = 1;
	private static NotificationHelper instance;
	private Context context;
	private NotificationManager manager;

	private NotificationHelper(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; it uses the
	 * application context, not an activity.
	 */
	public static synchronized NotificationHelper getInstance() {
		if (instance == null)
			instance = new NotificationHelper(DaldebexApp.getAppContext());
		return instance;
	}

	public void cancelAll() {
		manager.cancelAll();
	}

	public void showChatNotification(String nickName, EMMessage message, int type) {
		String text;
		// Only text messages show their body; images, voice and any other type get a fixed
		// bracketed label.
		if (message.getType() == EMMessage.Type.TXT)
			text = ((TextMessageBody) message.getBody()).getMessage();
		else if (message.getType() == EMMessage.Type.IMAGE)
			text = "[图片]";
		else if (message.getType() == EMMessage.Type.VOICE)
			text = "[语音]";
		else
			text = "[新消息]";
		// The nickname is both the title and the prefix of the text, for example "Amy: hello".
		show(CHAT_ID, nickName, nickName + ": " + text, new Intent(context, MainActivity.class));
	}

	public void showDynamicNotification(int id, String text, String title) {
		show(id, title, text, new Intent(context, MyConditionActivity.class));
	}

	public void showActCenterNotification(int id, String text, String title) {
		show(id, title, text, new Intent(context, ActCenterActivity.class));
	}

	public void showOrderNotification(int id, String text, String title) {
		// Opens MainActivity with the order extra set to true.
		show(id, title, text, new Intent(context, MainActivity.class).putExtra(MainActivity.extra_is_show_order, true));
	}

	private void show(int id, String title, String text, Intent intent) {
		// When notifications are switched off, nothing is posted at all.
		if (!DaldebexApp.notificationEnabled)
			return;
		// 应用不在前台时从启动页进入
		if (ActivityStack.isAppInBackground(context))
			intent.setClass(context, FirstActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
		// an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Builds a bitmask of the defaults: with both switches on it is DEFAULT_SOUND |
		// DEFAULT_VIBRATE, and with both off it is 0, a silent notification.
		int defaults = 0;
		if (DaldebexApp.soundEnabled)
			defaults |= Notification.DEFAULT_SOUND;
		if (DaldebexApp.shakeEnabled)
			defaults |= Notification.DEFAULT_VIBRATE;
		// Auto-cancel removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setDefaults(defaults)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification();
		manager.notify(id, notification);
	}
}
