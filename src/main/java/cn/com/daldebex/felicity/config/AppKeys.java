/*
 * String constants holding a short code and an app secret key for other code to read.
 */
package cn.com.daldebex.felicity.config;

public class AppKeys {
	public static final String shortCode = "VISITOR_SHORT_CODE";
	public static final String appSecret = "PUSH_API_KEY";
}
