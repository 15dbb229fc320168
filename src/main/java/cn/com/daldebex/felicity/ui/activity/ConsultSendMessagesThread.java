/*
 * Sends every outgoing message in the activity's messages list off the main thread. Each message
 * gets extra info and the receipt and is added to the conversation. It is then sent with a
 * ConsultSendCallback that handles its result.
 */
package cn.com.daldebex.felicity.ui.activity;

import cn.com.daldebex.felicity.utils.Logger;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 异步发送未发送的消息到服务器
 *
 */
class ConsultSendMessagesThread extends Thread {

    final ConsultActivity activity;

    private final String receipt;

    ConsultSendMessagesThread(ConsultActivity activity, String receipt) {
        this.activity = activity;
        this.receipt = receipt;
    }

    @Override
    public void run() {
        Logger.logVerbose(activity.logTag, "msg3" + activity.messages.size());
        if (activity.messages.size() != 0)
            for (EMMessage message : activity.messages) {
                Logger.logVerbose(activity.logTag, "msg" + message.getBody() + "direct" + message.direct);
                // Only messages whose direction is SEND go out; received messages are skipped.
                if (null != message && message.direct == EMMessage.Direct.SEND) {
                    activity.addExtInfoToMessage(message);
                    message.setReceipt(receipt);
                    // The message is added to the conversation before sending, so it appears there
                    // whatever the send result.
                    activity.conversation.addMessage(message);
                    EMChatManager.getInstance().sendMessage(message, new ConsultSendCallback(this, message));
                }
            }
    }
}
