/*
 * Handles a new chat message broadcast: it fetches the message by its id and reads its cid and
 * nickName attributes. It then passes the message to the static listener when the consult screen
 * is running for that cid, and shows a chat notification otherwise. Separately, it passes the
 * message to the listener whenever the consult order list is running, so with both screens running
 * the listener gets the message twice.
 */
package cn.com.daldebex.felicity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.app.NotificationHelper;
import cn.com.daldebex.felicity.ui.activity.ConsultActivity;
import cn.com.daldebex.felicity.ui.fragment.ConsultOrderListFragment;
import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

public class NewMessageBroadcastReceiver extends BroadcastReceiver {

	public static NewMessageListener listener = null;
	private Context context;
	private int cid;
	private String nickName;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		// 发消息人环信id
		String from = intent.getStringExtra("from");
		// 消息类型，文本，图片，语音消息等
		int type = intent.getIntExtra("type", 0);
		// 更方便的方法是通过msgId获取message
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		// If either read fails, nickName becomes a fixed label chosen by whether the current
		// user's role id is 3, and cid keeps the value already read or its earlier value.
		try {
			cid = message.getIntAttribute("cid");
			nickName = message.getStringAttribute("nickName");
		} catch (EaseMobException e) {
			if (DaldebexApp.currentUser.getRoleId() == 3) {
				nickName = "咨询师";
			}else{
				nickName = "用户";
			}
			e.printStackTrace();
		}
		if (ConsultActivity.isRunning&&cid==DaldebexApp.unreadMessageCount) {
			Logger.logError("Daldebex", "正在咨询");
			listener.onNewMessage(message);
		}else{
			NotificationHelper.getInstance().showChatNotification(nickName, message, type);

		}
		Logger.logDebug(
				"Daldebex",
				"ConsultOrderListFragment: "
						+ ConsultOrderListFragment.isRunning);
		if(ConsultOrderListFragment.isRunning){
			listener.onNewMessage(message);
		}
		Logger.logDebug("Daldebex", "new message id:" + msgId + " from:" + from
				+ " type:" + type + "----" + message + "cid:" + cid
				+ "DaldebexApp.currentCid:" + DaldebexApp.unreadMessageCount);

	}

}
