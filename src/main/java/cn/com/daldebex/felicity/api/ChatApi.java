/*
 * Issues chat, consultation and record requests through the supplied AsyncRequestManager. Every
 * call sends the current user id as uid first, then its own parameters, as parallel key and value
 * arrays in the same order. Integer ids and pages are turned into decimal text, and string
 * arguments are passed through unchanged. Each call returns the string from startRequest, and the
 * class argument names the type the reply is parsed into.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.FinishResult;
import cn.com.daldebex.felicity.model.MedicalRecordResult;
import cn.com.daldebex.felicity.model.MsgRecordResult;
import cn.com.daldebex.felicity.model.OrderResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

public class ChatApi {
	private final AsyncRequestManager manager;

	private ChatApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Creates a new instance on each call, bound to the caller's manager.
	 */
	public static ChatApi getInstance(AsyncRequestManager manager) {
		return new ChatApi(manager);
	}

	public String getUnfinishedChats() {
		return manager.startRequest("http://www.app-server.example/AppAPINew/getUnfinishedChatRecord.action", new String[] { "uid" }, new String[] { DaldebexApp.currentUserId }, FinishResult.class);
	}

	/**
	 * type is sent as text, so 3 becomes "3". Only a BaseResult is parsed from the reply.
	 */
	public String addChatRecord(int type) {
		return manager.startRequest("http://www.consult.example/ConsultAPI/addChatRecord.action", new String[] { "uid", "type" }, new String[] { DaldebexApp.currentUserId, type + "" }, BaseResult.class);
	}

	/**
	 * status and page arrive as strings and are sent as given. cid is converted to text, and the
	 * reply is parsed into OrderResult.
	 */
	public String getChatRecords(String status, String page, int cid) {
		return manager.startRequest("http://www.consult.example/ConsultAPI/getChatRecord.action", new String[] { "uid", "status", "page", "cid" },
				new String[] { DaldebexApp.currentUserId, status, page, cid + "" }, OrderResult.class);
	}

	/**
	 * Takes the same parameters as getChatRecords minus cid and parses into the same OrderResult.
	 */
	public String getChatRecordsPage(String status, String page) {
		return manager.startRequest("http://api.example/api/getChatRecord.action", new String[] { "uid", "status", "page" }, new String[] { DaldebexApp.currentUserId, status, page }, OrderResult.class);
	}

	/**
	 * begin and end are passed as the given strings. The reply is parsed into MsgRecordResult.
	 */
	public String getMessages(int cid, String begin, String end) {
		return manager.startRequest("http://www.consult.example/ConsultAPI/getMsg.action", new String[] { "uid", "cid", "begin", "end" },
				new String[] { DaldebexApp.currentUserId, cid + "", begin, end }, MsgRecordResult.class);
	}

	/**
	 * Sends uid and cid as text. Only a BaseResult is parsed.
	 */
	public String finishChatRecord(int cid) {
		return manager.startRequest("http://www.consult.example/ConsultAPI/finishChatRecord.action", new String[] { "uid", "cid" }, new String[] { DaldebexApp.currentUserId, cid + "" }, BaseResult.class);
	}

	/**
	 * Same shape as finishChatRecord, on a different endpoint.
	 */
	public String acceptChatRecord(int cid) {
		return manager.startRequest("http://www.api-host.example/ApiNew/acceptChatRecord.action", new String[] { "uid", "cid" }, new String[] { DaldebexApp.currentUserId, cid + "" }, BaseResult.class);
	}

	/**
	 * Every argument here is a string, cid included, unlike the int cid in the other calls.
	 */
	public String addAppraise(String cid, String speed, String attitude, String help, String content) {
		return manager.startRequest("http://www.consult.example/ConsultAPI/addAppraise.action", new String[] { "uid", "cid", "speed", "attitude", "help", "content" },
				new String[] { DaldebexApp.currentUserId, cid, speed, attitude, help, content }, BaseResult.class);
	}

	/**
	 * fid, reason and content are sent as given after uid.
	 */
	public String addReason(String fid, String reason, String content) {
		return manager.startRequest("http://www.service.example/AppAPINew/addReason.action", new String[] { "uid", "fid", "reason", "content" },
				new String[] { DaldebexApp.currentUserId, fid, reason, content }, BaseResult.class);
	}

	/**
	 * Sends uid and also a separate userId argument, followed by the four text fields in key
	 * order.
	 */
	public String saveMedicalRecord(int cid, String userId, String analysis, String background, String question, String solution) {
		return manager.startRequest("http://api.example/api/saveMedicalRecord.action", new String[] { "uid", "cid", "userId", "analysis", "background", "question", "solution" },
				new String[] { DaldebexApp.currentUserId, cid + "", userId, analysis, background, question, solution }, BaseResult.class);
	}

	/**
	 * page is converted from int to text. The reply is parsed into MedicalRecordResult.
	 */
	public String getMedicalRecord(String userId, int page) {
		return manager.startRequest("http://api.example/api/getMedicalRecord.action", new String[] { "uid", "userId", "page" }, new String[] { DaldebexApp.currentUserId, userId, page + "" }, MedicalRecordResult.class);
	}
}
