package cn.com.daldebex.felicity.receiver;

import com.easemob.chat.EMMessage;

/**
 * Called from the receivers' onReceive, which runs on the main thread.
 */
public interface NewMessageListener {
	
	/**
	 * 新消息接收
	 * @param message
	 */
	void onNewMessage(EMMessage message) ;
	/**
	 * 命令消息接收
	 * @param action 命令内容
	 * @param userNo 用户id
	 */
	void onCmdMessage(String action, String userNo);

}
