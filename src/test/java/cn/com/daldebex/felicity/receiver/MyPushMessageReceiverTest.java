/*
 * Feeds JSON push messages straight to MyPushMessageReceiver.onMessage and inspects the
 * NotificationManager. With notifications enabled, the message's title and text appear under its
 * id; with them disabled, no new notification is posted.
 */
package cn.com.daldebex.felicity.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.com.daldebex.felicity.app.DaldebexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushMessageReceiverTest {

	@Test
	public void pushMessagesBecomeNotificationsWhenEnabled() {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		DaldebexApp.notificationEnabled = true;
		new MyPushMessageReceiver().onMessage(app, "{\"title\":\"新活动\",\"text\":\"周末减压沙龙\",\"type\":\"2\",\"id\":\"7\"}", null);
		// The message's id field, 7, is the notification id that is looked up.
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("新活动", shadowOf(n).getContentTitle().toString());
		assertEquals("周末减压沙龙", shadowOf(n).getContentText().toString());
		DaldebexApp.notificationEnabled = false;
		new MyPushMessageReceiver().onMessage(app, "{\"title\":\"动态\",\"text\":\"x\",\"type\":\"1\",\"id\":\"8\"}", null);
		// Only the first notification exists, so the message with id 8 sent while notifications
		// were disabled was dropped.
		assertEquals(1, shadowOf(nm).size());
	}
}
