/*
 * Wraps the account and profile endpoints as request calls on the injected AsyncRequestManager.
 * Each method pairs a parameter-name array with a value array in the same order and names the
 * model class the reply is parsed into. getUserId and login take their identity from their
 * arguments. getUsername and getPswCode send only a phone number. All other methods send the
 * static DaldebexApp.currentUserId as "uid", so a user must be signed in first. The endpoints are
 * spread over several hosts, and the returned String is whatever startRequest gives back.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.User;
import cn.com.daldebex.felicity.model.UserCondition;
import cn.com.daldebex.felicity.model.UserInfo;
import cn.com.daldebex.felicity.model.UpdateAvaResult;
import cn.com.daldebex.felicity.model.base.BaseResult;
import cn.com.daldebex.felicity.request.AsyncRequestManager;

/**
 * Keeps only the manager; every call is stateless apart from the global current user id.
 */
public class UserApi {
	private final AsyncRequestManager manager;

	private UserApi(AsyncRequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Returns a fresh instance on each call.
	 */
	public static UserApi getInstance(AsyncRequestManager manager) {
		return new UserApi(manager);
	}

	/**
	 * Sends phone and password as plain parameters and parses the reply as User; no current user
	 * id is needed.
	 */
	public String getUserId(String phone, String password) {
		return manager.startRequest("http://www.server.example/OldAPI/app_getuid.jsp", new String[] { "phone", "password" }, new String[] { phone, password }, User.class);
	}

	public String login(String uid) {
		// Uses the uid argument rather than currentUserId, so it can run before the global id is
		// set.
		return manager.startRequest("http://www.server.example/OldAPI/app_login.jsp", new String[] { "uid" }, new String[] { uid }, User.class);
	}

	public String getTelCode(String phone) {
		// Sends both the current user id and the phone number the code should go to.
		return manager.startRequest("http://www.server.example/OldAPI/app_get_tel_code.jsp", new String[] { "uid", "phone" }, new String[] { DaldebexApp.currentUserId, phone }, BaseResult.class);
	}

	public String setTel(String code) {
		// Pairs with getTelCode: the code received there is submitted here under the current user.
		return manager.startRequest("http://www.server.example/OldAPI/app_set_tel.jsp", new String[] { "uid", "code" }, new String[] { DaldebexApp.currentUserId, code }, BaseResult.class);
	}

	public String getUsername(String phone) {
		// Needs only the phone number; the reply is read as a plain BaseResult.
		return manager.startRequest("http://www.server.example/OldAPI/app_get_username.jsp", new String[] { "phone" }, new String[] { phone }, BaseResult.class);
	}

	public String getPswCode(String phone) {
		return manager.startRequest("http://www.server.example/OldAPI/app_get_psw_code.jsp", new String[] { "phone" }, new String[] { phone }, BaseResult.class);
	}

	/**
	 * Shares its URL with ActionTypes.MODIFY_NICKNAME.
	 */
	public String setNickname(String nickName) {
		return manager.startRequest("http://www.service.example/OldAPI/app_set_user_nickname.jsp", new String[] { "uid", "nickName" }, new String[] { DaldebexApp.currentUserId, nickName }, BaseResult.class);
	}

	public String changePassword(String oldPassword, String newPassword) {
		// Both passwords are sent as given, after the current user id.
		return manager.startRequest("http://www.service.example/OldAPI/app_change_user_psw.jsp", new String[] { "uid", "oldPassword", "newPassword" }, new String[] { DaldebexApp.currentUserId, oldPassword, newPassword }, BaseResult.class);
	}

	public String saveAvatar(String avatar) {
		// The reply parses as UpdateAvaResult rather than BaseResult; the URL matches
		// ActionTypes.UPDATE_AVATAR.
		return manager.startRequest("http://www.app-server.example/DaldebexAPINew/saveUserAvatar.action", new String[] { "uid", "avatar" }, new String[] { DaldebexApp.currentUserId, avatar }, UpdateAvaResult.class);
	}

	public String getUserProfiles(String uid) {
		// Looks up any user by the uid argument, not only the current one.
		return manager.startRequest("http://www.app-service.example/ServiceAPI/getUserProfiles.action", new String[] { "uid" }, new String[] { uid }, UserInfo.class);
	}

	public String saveProfiles(String sex, String age, String post, String marry, String rank, String child) {
		// The six profile values pass through unchanged as strings, after "uid", in the same order
		// as their keys.
		return manager.startRequest("http://www.app-service.example/ServiceAPI/saveProfiles.action", new String[] { "uid", "sex", "age", "post", "marry", "rank", "child" },
				new String[] { DaldebexApp.currentUserId, sex, age, post, marry, rank, child }, BaseResult.class);
	}

	public String getUserDynamic(int page) {
		// The page number becomes text, so page 2 is sent as "2".
		return manager.startRequest("http://api.example/api/getUserDynamic.action", new String[] { "uid", "page" }, new String[] { DaldebexApp.currentUserId, page + "" }, UserCondition.class);
	}

	public String getUserDynamicSum() {
		// Same host as getUserDynamic but under a different path prefix.
		return manager.startRequest("http://api.example/AppAPI/getUserDynamicSum.action", new String[] { "uid" }, new String[] { DaldebexApp.currentUserId }, BaseResult.class);
	}
}
