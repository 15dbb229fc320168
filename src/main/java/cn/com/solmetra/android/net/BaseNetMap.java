/*
 * Fills a request parameter map in place: DefMap adds nothing, while DefMapNoSmis puts token, sid,
 * os and version entries, overwriting any existing values under those keys.
 */
package cn.com.solmetra.android.net;

import cn.com.solmetra.android.SinConstants;

import com.wellevio.android.util.TokenUtil;

import java.util.Map;

public class BaseNetMap {
	public static void DefMap(Map<String, Object> paramPairs) {
	}
	public static void DefMapNoSmis(Map<String, Object> paramPairs) {
		paramPairs.put("token", TokenUtil.generateToken("YOUR_APP_ID","YOUR_APP_KEY"));
		paramPairs.put("sid", "1");
		paramPairs.put("os", "1");
		paramPairs.put("version", SinConstants.VERSION);
	}
}
