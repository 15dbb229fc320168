/*
 * Rebuilds a fetched chat history of MsgRecord items into EMMessage objects and hands them to a
 * background import. Records whose uid equals meUid become sent messages to target, and all others
 * become received messages from target. Type 1 maps to text, type 2 to image and any other value
 * to voice. Image and voice bodies carry the record's msg text as their remote URL.
 */
package cn.com.daldebex.felicity.utils;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.model.MsgRecordResult;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageConverter {

	static String TAG = "MessageUntil";
	/**
	 * Set by convertRecords and read by every builder, so one value serves the whole batch.
	 */
	private static String username;

	/**
	 * Returns the list at once; the chat manager and database writes happen later on a
	 * MessageImporter thread. Only meUid decides direction, and fromUid is passed to the import.
	 */
	public static List<EMMessage> convertRecords(MsgRecordResult src,
			int fromUid, int meUid, String target) {
		username = target;
		List<EMMessage> destList = new ArrayList<EMMessage>();

		for (MsgRecord mMsg : src.getList()) {// 遍历消息记录列表，并根据消息内容转换
			Logger.logVerbose(TAG,
					"1:" + meUid + " 2:" + mMsg.getUid());
			// For example, with meUid 7, a record uid of 7 gives a sent message and a uid of 9
			// gives a received one.
			if (mMsg.getUid() == meUid) {
				destList.add(convertRecord(mMsg));
			} else {
				destList.add(toReceivedMessage(mMsg));

			}
		}
		importMessages(destList, fromUid);
		return destList;
	}

	private static EMMessage convertRecord(MsgRecord mMsg) {
		if (mMsg.getType() == 1) {// 文本消息
			return toSentTextMessage(mMsg);
		} else if (mMsg.getType() == 2) {// 图片消息
			return toSentImageMessage(mMsg);
		} else {// 语音消息
			// Any type other than 1 or 2, unknown values included, is built as voice.
			return toSentVoiceMessage(mMsg);
		}
	}

	private static EMMessage toSentTextMessage(MsgRecord mMsg) {
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		TextMessageBody body = new TextMessageBody(mMsg.getMsg());
		message.addBody(body);
		// Sent text is marked acked and delivered, while sent image and voice messages are only
		// marked delivered.
		message.setAcked(true);
		message.setDelivered(true);
		// target is stored as the receipt on sent messages and as the sender on received ones.
		message.setReceipt(username);
		message.setMsgTime(mMsg.getSendTime());
		// The message id and time come from the record.
		message.setMsgId(mMsg.getEaseMsgId());
		Logger.logVerbose(
				TAG,
				"msgId2:" + message.getMsgId() + "mMsg.getEaseMsgId():"
						+ mMsg.getEaseMsgId());
		return message;
	}

	private static EMMessage toSentImageMessage(MsgRecord mMsg) {
		EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
		// The body's file is the shared image directory, and only the remote URL differs per
		// message.
		ImageMessageBody body = new ImageMessageBody(new File(
				AppConstants.imageDir));
		body.setRemoteUrl(mMsg.getMsg());
		message.addBody(body);
		message.setDelivered(true);
		message.setReceipt(username);
		message.setMsgTime(mMsg.getSendTime());
		message.setMsgId(mMsg.getEaseMsgId());
		Logger.logVerbose(
				TAG,
				"msgId2:" + message.getMsgId() + "mMsg.getEaseMsgId():"
						+ mMsg.getEaseMsgId() + " msgbody:"
						+ message.getBody() + " file:" + mMsg.getMsg());
		return message;
	}

	private static EMMessage toSentVoiceMessage(MsgRecord mMsg) {
		EMMessage message = EMMessage.createSendMessage(Type.VOICE);
		// The record's length goes into the body along with the shared sound directory.
		VoiceMessageBody body = new VoiceMessageBody(new File(
				AppConstants.soundMsgDir), mMsg.getLength());
		body.setRemoteUrl(mMsg.getMsg());
		message.addBody(body);
		message.setDelivered(true);
		message.setReceipt(username);
		message.setMsgTime(mMsg.getSendTime());
		message.setMsgId(mMsg.getEaseMsgId());
		Logger.logVerbose(
				TAG,
				"msgId2:" + message.getMsgId() + "url" + message.getBody()
						+ " status:" + message.status);

		return message;
	}

	private static EMMessage toReceivedMessage(MsgRecord msg) {
		EMMessage message;
		if (msg.getType() == 1) {
			message = toReceivedTextMessage(msg);
		} else if (msg.getType() == 2) {
			message = toReceivedImageMessage(msg);
		} else {
			message = toReceivedVoiceMessage(msg);
			// Only received voice messages are marked listened.
			message.setListened(true);
		}
		return message;
	}

	private static EMMessage toReceivedTextMessage(MsgRecord msg) {
		EMMessage message = EMMessage.createReceiveMessage(Type.TXT);
		TextMessageBody txtBody = new TextMessageBody(msg.getMsg());
		message.addBody(txtBody);
		message.setAcked(true);
		message.setFrom(username);
		message.setMsgId(msg.getEaseMsgId());
		Logger.logVerbose(TAG, "RmsgId:" + message.getMsgId());
		message.setMsgTime(msg.getSendTime());
		return message;
	}

	private static EMMessage toReceivedImageMessage(MsgRecord msg) {
		EMMessage message = EMMessage.createReceiveMessage(Type.IMAGE);
		ImageMessageBody imgBody = new ImageMessageBody(new File(
				AppConstants.imageDir));
		imgBody.setRemoteUrl(msg.getMsg());
		message.addBody(imgBody);
		message.setAcked(true);
		message.setFrom(username);
		message.setMsgId(msg.getEaseMsgId());
		Logger.logVerbose(TAG, "RmsgId:" + message.getMsgId()
				+ " msgbody:" + message.getBody() + " url:" + msg.getMsg());
		message.setMsgTime(msg.getSendTime());
		return message;
	}

	private static EMMessage toReceivedVoiceMessage(MsgRecord msg) {
		EMMessage message = EMMessage.createReceiveMessage(Type.VOICE);
		VoiceMessageBody voiceBody = new VoiceMessageBody(new File(
				AppConstants.soundMsgDir), msg.getLength());
		voiceBody.setRemoteUrl(msg.getMsg());
		message.addBody(voiceBody);
		// Received voice is marked delivered, while received text and image are marked acked.
		message.setDelivered(true);
		message.setFrom(username);
		message.setMsgTime(msg.getSendTime());
		message.setMsgId(msg.getEaseMsgId());
		Logger.logVerbose(
				TAG,
				"RmsgId:" + message.getMsgId() + "url" + message.getBody()
						+ " status:" + message.status);

		return message;
	}

	private static void importMessages(List<EMMessage> messages, final int uid) {
		// The import runs on its own thread, so the caller is not blocked.
		new MessageImporter(messages, uid).start();
	}

}
