/*
 * Builds the user activity list request, hands it to the given AsyncRequestManager, and returns
 * whatever string startRequest returns.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.ActResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

public class ActApi {
	private final AsyncRequestManager manager;

	private ActApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Each call creates a new wrapper around the caller's manager. Nothing is cached.
	 */
	public static ActApi getInstance(AsyncRequestManager manager) {
		return new ActApi(manager);
	}

	public String getUserActivityList(int type, int page) {
		// type and page are sent as decimal text after the current user id. For example, page 2
		// becomes "2".
		return manager.startRequest("http://www.service.example/APINew/getUserActivityList.action", new String[] { "uid", "type", "page" },
				new String[] { DaldebexApp.currentUserId, type + "", page + "" }, ActResult.class);
	}
}
