/*
 * Reads app settings from DaldebexApp.prefs, parsing the JSON list entries into AppConfig objects.
 */
package cn.com.daldebex.felicity.utils;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.AppConfig;
import cn.com.daldebex.felicity.request.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {

	public static String getSignByOtherFlag() {
		return DaldebexApp.prefs.getString("signByOther", "0");
	}

	public static String getUserAgreementUrl() {
		return DaldebexApp.prefs.getString("userAgreementUrl", "");
	}

	public static List<AppConfig> getBannerConfigs() {
		return getConfigs("bannerConfigs");
	}

	public static List<AppConfig> getGridConfigs() {
		// Unlike getBannerConfigs, an empty or unparsable grid list comes back as null, so callers
		// must check for null.
		List<AppConfig> list = getConfigs("gridConfigs");
		return list.isEmpty() ? null : list;
	}

	private static List<AppConfig> getConfigs(String key) {
		List<AppConfig> list = JsonUtil.fromJsonList(DaldebexApp.prefs.getString(key, "[]"), AppConfig.class);
		// A missing key parses "[]", and a null parse result becomes an empty list.
		return list != null ? list : new ArrayList<AppConfig>();
	}
}
