/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.chat;

public class EMChatOptions {
	boolean requireAck = true, notifyBySoundAndVibrate = true, showNotificationInBackgroud = true;

	public void setRequireAck(boolean requireAck) {
		this.requireAck = requireAck;
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
		notifyBySoundAndVibrate = notify;
	}

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackgroud = show;
	}

	public boolean isShowNotificationInBackgroud() {
		return showNotificationInBackgroud;
	}
}
