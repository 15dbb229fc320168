/*
 * Wraps scale and mental test requests through the supplied AsyncRequestManager and returns the
 * string from startRequest. Two list calls share one endpoint and differ only in the parameters
 * they send. The option-saving and result calls both identify the test by the same scaleRecordId.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.Evaluate;
import cn.com.daldebex.felicity.model.EvaluateInfoResult;
import cn.com.daldebex.felicity.model.EvaluateQuestionResult;
import cn.com.daldebex.felicity.model.EvaluateScore;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

public class EvaluateApi {
	/**
	 * Shared by getScaleList and getScaleListByScaleId.
	 */
	private static final String GET_SCALE_LIST = "http://www.service.example/AppAPINew/getScaleList.action";
	private final AsyncRequestManager manager;

	private EvaluateApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	public static EvaluateApi getInstance(AsyncRequestManager manager) {
		return new EvaluateApi(manager);
	}

	public String getScaleList(int page, int type) {
		// page and type are sent as text, so page 1 and type 2 become "1" and "2".
		return manager.startRequest(GET_SCALE_LIST, new String[] { "uid", "page", "type" }, new String[] { DaldebexApp.currentUserId, page + "", type + "" }, EvaluateInfoResult.class);
	}

	public String getScaleListByScaleId(int scaleId) {
		// Sends scaleId instead of page and type. The reply is still parsed as EvaluateInfoResult.
		return manager.startRequest(GET_SCALE_LIST, new String[] { "uid", "scaleId" }, new String[] { DaldebexApp.currentUserId, scaleId + "" }, EvaluateInfoResult.class);
	}

	public String getScaleBySort(int sort) {
		// The only call here that sends no uid, just sort.
		return manager.startRequest("http://www.service.example/AppAPINew/getScaleBySort.action", new String[] { "sort" }, new String[] { sort + "" }, Evaluate.class);
	}

	public String getMentalTestQuestions(int scaleId, int page) {
		// scaleId and page are sent as decimal text after uid. The reply is parsed into
		// EvaluateQuestionResult.
		return manager.startRequest("http://www.app-server.example/AppAPINew/getMentalTestQuestion.action", new String[] { "uid", "scaleId", "page" },
				new String[] { DaldebexApp.currentUserId, scaleId + "", page + "" }, EvaluateQuestionResult.class);
	}

	public String saveOptionsRecord(int scaleRecordId, int questionId, int optionId) {
		// Sends three ids as text after uid. Only a BaseResult is parsed.
		return manager.startRequest("http://www.app-server.example/AppAPINew/saveOptionsRecord.action", new String[] { "uid", "scaleRecordId", "questionId", "optionId" },
				new String[] { DaldebexApp.currentUserId, scaleRecordId + "", questionId + "", optionId + "" }, BaseResult.class);
	}

	public String getMentalTestResult(int scaleRecordId) {
		// Uses the same scaleRecordId as saveOptionsRecord. The reply is parsed into
		// EvaluateScore.
		return manager.startRequest("http://www.app-server.example/AppAPINew/getMentalTestResult.action", new String[] { "uid", "scaleRecordId" },
				new String[] { DaldebexApp.currentUserId, scaleRecordId + "" }, EvaluateScore.class);
	}

	public String getUserScales(int page) {
		// Sends only page with uid. The reply is parsed into EvaluateInfoResult, like the scale
		// list.
		return manager.startRequest("http://api.example/api/getUserScale.action", new String[] { "uid", "page" }, new String[] { DaldebexApp.currentUserId, page + "" }, EvaluateInfoResult.class);
	}
}
