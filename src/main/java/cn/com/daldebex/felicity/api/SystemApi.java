/*
 * Wraps the app's system, navigation, version, about, feedback and comment endpoints as one-line
 * request calls. Each method builds two parallel arrays, parameter names and their string values,
 * and hands them to the injected AsyncRequestManager together with the URL and the model class for
 * the reply. Each method returns the String that startRequest returns. Most calls read the
 * signed-in user's id from the static DaldebexApp.currentUserId at call time, so that field must
 * already be set. The four comment-saving methods share one URL and differ only in which keys they
 * send.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.About;
import cn.com.daldebex.felicity.model.AdImage;
import cn.com.daldebex.felicity.model.AppInfo;
import cn.com.daldebex.felicity.model.CommentResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

import android.content.Context;

/**
 * Holds no state other than the manager, so instances are cheap and interchangeable.
 */
public class SystemApi {
	/**
	 * Shared by addComment, addCommentWithSummary, addScore and addScoredComment; only the set of
	 * keys sent differs between them.
	 */
	private static final String SAVE_COMMENT = "http://www.app-server.example/AppAPINew/saveComment.action";
	private final AsyncRequestManager manager;

	private SystemApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Builds a new instance on every call; this is not a cached singleton.
	 */
	public static SystemApi getInstance(AsyncRequestManager manager) {
		return new SystemApi(manager);
	}

	public String getNavigation() {
		// Sends type "1" to this host, while getNavigationOther sends type "2" to a different
		// host; both parse the reply as AdImage.
		return manager.startRequest("http://www.server.example/NewAPI/getNavigation.action", new String[] { "type" }, new String[] { "1" }, AdImage.class);
	}

	public String getNavigationOther() {
		return manager.startRequest("http://www.service.example/AppAPINew/getNavigation.action", new String[] { "type" }, new String[] { "2" }, AdImage.class);
	}

	public String getAppVersion() {
		// Stays 0 if the package lookup below throws.
		int versionCode = 0;
		// Any failure is swallowed, so the request still goes out, with versionCode "0".
		try {
			Context ctx = DaldebexApp.getAppContext();
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		// The int becomes text by concatenation, so version code 37 is sent as "37".
		return manager.startRequest("http://www.server.example/NewAPI/getVersion.action", new String[] { "versionCode" }, new String[] { versionCode + "" }, AppInfo.class);
	}

	public String getAboutInfo() {
		// Empty name and value arrays, so no parameters are attached.
		return manager.startRequest("http://www.app-server.example/OldAPI/app_get_about.jsp", new String[] {}, new String[] {}, About.class);
	}

	public String sendFeedback(String content, int type) {
		// Keys and values pair by position: "uid" takes currentUserId, "content" takes content,
		// and "type" takes the text of type.
		return manager.startRequest("http://www.app-server.example/OldAPI/app_set_feedback.jsp", new String[] { "uid", "content", "type" }, new String[] { DaldebexApp.currentUserId, content, type + "" }, BaseResult.class);
	}

	public String getCommentList(int page, int targetId, int type) {
		return manager.startRequest("http://www.app-server.example/AppAPINew/getCommentList.action", new String[] { "uid", "page", "targetId", "type" },
				new String[] { DaldebexApp.currentUserId, page + "", targetId + "", type + "" }, CommentResult.class);
	}

	public String addComment(int targetId, int type, String summary, int toUserId, String commentId) {
		// Sends all six fields; commentId passes through as given, and toUserId 0 is sent as "0".
		return manager.startRequest(SAVE_COMMENT, new String[] { "uid", "targetId", "type", "summary", "toUserId", "commentId" },
				new String[] { DaldebexApp.currentUserId, targetId + "", type + "", summary, toUserId + "", commentId }, BaseResult.class);
	}

	public String addCommentWithSummary(int targetId, int type, String summary) {
		// Same endpoint without toUserId, commentId or score.
		return manager.startRequest(SAVE_COMMENT, new String[] { "uid", "targetId", "type", "summary" }, new String[] { DaldebexApp.currentUserId, targetId + "", type + "", summary }, BaseResult.class);
	}

	public String addScore(float score, int targetId, int type) {
		// A float score becomes text by concatenation, so 4.5f is sent as "4.5" and 4f as "4.0".
		return manager.startRequest(SAVE_COMMENT, new String[] { "uid", "targetId", "type", "score" }, new String[] { DaldebexApp.currentUserId, targetId + "", type + "", score + "" }, BaseResult.class);
	}

	public String addScoredComment(float score, int targetId, int type, String summary) {
		// Combines the score and summary keys of the two methods above in one request.
		return manager.startRequest(SAVE_COMMENT, new String[] { "uid", "targetId", "type", "score", "summary" },
				new String[] { DaldebexApp.currentUserId, targetId + "", type + "", score + "", summary }, BaseResult.class);
	}

	public String deleteComment(String commentId) {
		// Sends only the current user id and the comment id to the delete endpoint.
		return manager.startRequest("http://www.app-server.example/AppAPINew/delComment.action", new String[] { "uid", "commentId" }, new String[] { DaldebexApp.currentUserId, commentId }, BaseResult.class);
	}
}
