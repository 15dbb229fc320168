/*
 * Shows a single download-progress notification, always under id 123, so a new instance replaces
 * whatever an earlier one displayed. Progress updates are throttled by the static canNotify gate.
 * An accepted update closes the gate, and a ProgressThrottleTask on the shared daemon Timer
 * reopens it one second later, so calls in between are dropped. showFinished turns the same
 * notification into a finished state with a tap target, and dismiss removes it.
 */
package cn.com.daldebex.felicity.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.ui.activity.FirstActivity;
import cn.com.daldebex.felicity.ui.activity.MyRegulateActivity;
import cn.com.daldebex.felicity.utils.ActivityStack;

import java.util.Timer;

public class DownloadNotification {
	private Notification notification;
	private NotificationManager notificationManager;
	private Context context;
	/**
	 * Static, so the throttle is shared by every instance rather than kept per download.
	 */
	static boolean canNotify = true;
	private static final Timer throttleTimer = new Timer(true);
	public DownloadNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);		
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.flags = Notification.FLAG_AUTO_CANCEL;  
		notification.tickerText = "音频下载中";
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_download_progress);
		notificationManager.notify(123, notification);
	}
	public void updateProgress(int percent) {
		// Example: updates at 10%, 11% and 12% within one second show only 10%. A final 100% that
		// arrives while the gate is closed is also dropped, which showFinished covers by writing
		// 100% itself.
		if(canNotify){
			if(null != notification){
				notification.contentView.setTextViewText(R.id.text,percent + "%");
				notification.contentView.setProgressBar(R.id.progressBar, 100, percent, false);
				notificationManager.notify(123, notification);
			}
			canNotify = false;
			// Each accepted update schedules a task on the shared Timer, and the task reopens the
			// gate after 1000 ms.
			throttleTimer.schedule(new ProgressThrottleTask(this), 1000);
		}
	}
	public void showFinished(){
		Intent openIntent = new Intent();   
		openIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);  
		// Tapping opens MyRegulateActivity while the app is in the foreground and FirstActivity
		// when it is in the background.
		if (!ActivityStack.isAppInBackground(context)) {
			openIntent.setClass(context, MyRegulateActivity.class);
		} else {
			openIntent.setClass(context, FirstActivity.class);
		}
		PendingIntent pi = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);   
		if(null != notification){
			notification.contentView.setTextViewText(R.id.downloadText,"下载音频完成");
			notification.contentView.setTextViewText(R.id.text,"100%");
			notification.contentView.setProgressBar(R.id.progressBar, 100, 100, false);
			notification.contentIntent = pi;
			notificationManager.notify(123, notification);
		}
	}
	public void dismiss() {
		notificationManager.cancel(123);
	}
}
