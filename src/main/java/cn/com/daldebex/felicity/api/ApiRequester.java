/*
 * Posts a form request synchronously and parses the JSON reply into the type the caller asks for.
 */
package cn.com.daldebex.felicity.api;

import cn.com.daldebex.felicity.config.AppConstants;
import cn.com.daldebex.felicity.request.HttpClientHelper;
import cn.com.daldebex.felicity.request.json.JsonUtil;

public class ApiRequester {
	private static ApiRequester instance;

	/**
	 * Singleton created lazily. The method is synchronized so concurrent first calls share one
	 * instance.
	 */
	public static synchronized ApiRequester getInstance() {
		if (instance == null)
			instance = new ApiRequester();
		return instance;
	}

	@SuppressWarnings("unchecked")
	public Object request(String tag, String[] keys, String[] values, Class type) {
		Object result = JsonUtil.fromJson(HttpClientHelper.post(tag, keys, values), type);
		// When parsing yields null, the fixed failure JSON from AppConstants is parsed into the
		// same type instead.
		return result != null ? result : JsonUtil.fromJson(AppConstants.requestFailedJson, type);
	}
}
