/*
 * Handles command messages from the chat SDK's broadcast: it aborts the ordered broadcast, then
 * reads the action and the integer "cid" attribute. On the connect action it clears the foreground
 * flag, then either forwards the command to the static listener, when the consult screen is
 * running for this cid, or starts a MessageResendThread. On the end action it sets the debug flag,
 * cancels all notifications, and forwards to the listener under the same condition.
 */
package cn.com.daldebex.felicity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.NotificationHelper;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

public class CmdMessageBroadcastReceiver extends BroadcastReceiver {

	/**
	 * MessageResendThread and ResendCallback also read this tag for their logging.
	 */
	String TAG = "CmdMessageBroadcastReceiver";
	/**
	 * Kept on the receiver so the resend thread and callback can read it later; it keeps its
	 * previous value (0 on a fresh instance) when reading the attribute fails.
	 */
	int cid;
	public static NewMessageListener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stops lower-priority receivers of this ordered broadcast from getting it.
		abortBroadcast();
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = intent.getParcelableExtra("message");
		String fromUser = message.getFrom();
		String hxid = fromUser;
		CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
		String action = cmdMsgBody.action;// 获取自定义action
		Logger.logVerbose(TAG, "CMD透传" + msgId + "aciton" + action);
		try {
			cid = message.getIntAttribute("cid");
		} catch (EaseMobException e) {
			Logger.logVerbose(TAG, "EaseMobException:" + e);
			e.printStackTrace();
		}
		Logger.logVerbose(TAG, "NO" + cid);
		if (action.equals("@!BmindConnect##")) {
			DaldebexApp.isForeground = false;
			// The static listener is called only while the consult screen is running for this cid;
			// DaldebexApp.unreadMessageCount is read here as the current cid.
			if (ConsultActivity.isRunning && cid == DaldebexApp.unreadMessageCount) {

				Logger.logVerbose(TAG, "isrunning");
				listener.onCmdMessage(action, hxid);
			} else {
				try {
					sendConnectMessage(false, hxid);
				} catch (Exception e) {
					Logger.logVerbose(TAG, "sendMsg错误" + e);
					e.printStackTrace();
				}
			}
		} else if (action.equals("@!BmindEnd##")) {
			DaldebexApp.isDebugMode = true;
			NotificationHelper.getInstance().cancelAll();
			if (ConsultActivity.isRunning && cid == DaldebexApp.unreadMessageCount) {
				listener.onCmdMessage(action, hxid);
			}
		}

	}

	/**
	 * 发送接入消息
	 * 
	 * @param isOk
	 * @param fromNick
	 * @throws Exception
	 */
	private void sendConnectMessage(boolean isOk, final String fromNick)
			throws Exception {
		Logger.logVerbose(TAG, "msg1");
		// The thread receives the current user's id as its cid argument, while receiver.cid
		// carries the message's cid.
		int userId = DaldebexApp.currentUser.getUserId();
		int currentCid = DaldebexApp.unreadMessageCount;
		int cid = this.cid;
		Logger.logVerbose(TAG, "currentCid" + currentCid + "cid" + cid);

		// Resending runs on a new thread, so this method returns before any message is sent.
		if (!isOk) {
			Logger.logVerbose(TAG, "msg2");
			
			MessageResendThread thread = new MessageResendThread(this, userId, fromNick);
			thread.start();
		}

	}
}
