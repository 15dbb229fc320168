/*
 * Reopens DownloadNotification's static canNotify gate when the timer fires.
 */
package cn.com.daldebex.felicity.app;

import java.util.TimerTask;

class ProgressThrottleTask extends TimerTask {

	final DownloadNotification owner;

	ProgressThrottleTask(DownloadNotification owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DownloadNotification.canNotify = true;
	}

}
