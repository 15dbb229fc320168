/*
 * Thin wrapper that issues activity requests through the supplied AsyncRequestManager. Each call
 * sends the current user id as uid and names the class the reply is parsed into. It returns the
 * string from startRequest.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.ActInfo;
import cn.com.daldebex.felicity.model.ActTypeResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

public class ActivityApi {
	private final AsyncRequestManager manager;

	private ActivityApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	public static ActivityApi getInstance(AsyncRequestManager manager) {
		return new ActivityApi(manager);
	}

	public String getActivityTypes() {
		// Sends only uid. The reply is parsed into ActTypeResult.
		return manager.startRequest("http://www.app-server.example/DaldebexAPINew/getUserActivityType.action", new String[] { "uid" }, new String[] { DaldebexApp.currentUserId }, ActTypeResult.class);
	}

	public String saveActivityRecord(int activityId) {
		// Sends the activity id as text with uid. Only a BaseResult is parsed from the reply.
		return manager.startRequest("http://www.app-server.example/DaldebexAPINew/saveActivityRecord.action", new String[] { "uid", "activityId" },
				new String[] { DaldebexApp.currentUserId, activityId + "" }, BaseResult.class);
	}

	public String getActivityInfo(int activityId) {
		// Sends the same two parameters but parses the reply into ActInfo.
		return manager.startRequest("http://www.service.example/APINew/getActivity.action", new String[] { "uid", "activityId" }, new String[] { DaldebexApp.currentUserId, activityId + "" }, ActInfo.class);
	}
}
