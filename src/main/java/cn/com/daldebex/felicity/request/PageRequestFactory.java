/*
 * Requests one page of home data (HOME_DATA with uid and page), with the reply parsed as
 * HomeDataResult and delivered through the helper's callback.
 */
package cn.com.daldebex.felicity.request;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.constant.ActionTypes;
import cn.com.daldebex.felicity.model.HomeDataResult;
import cn.com.daldebex.felicity.net.ApiRequestHelper;

public class PageRequestFactory {
	private final ApiRequestHelper helper;

	private PageRequestFactory(ApiRequestHelper helper) {
		this.helper = helper;
	}

	public static PageRequestFactory with(ApiRequestHelper helper) {
		return new PageRequestFactory(helper);
	}

	public void requestHomeData(int page) {
		// The page number becomes a decimal string by concatenation, for example 3 becomes "3".
		helper.request(ActionTypes.HOME_DATA, new String[]{DaldebexApp.currentUserId, "" + page}, new String[]{"uid", "page"}, HomeDataResult.class);
	}
}
