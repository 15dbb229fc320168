/*
 * Thin aliases over Logger. v maps to verbose; d, debug and log map to debug; i and info map to
 * info; warn maps to warning; e maps to error.
 */
package cn.com.daldebex.felicity.utils;

public class LogUtils {

	public static void v(String tag, String msg) {
		Logger.logVerbose(tag, msg);
	}

	public static void d(String tag, String msg) {
		Logger.logDebug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Logger.logDebug(tag, msg);
	}

	public static void log(String tag, String msg) {
		Logger.logDebug(tag, msg);
	}

	public static void i(String tag, String msg) {
		Logger.logInfo(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.logInfo(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Logger.logWarning(tag, msg);
	}

	public static void e(String tag, String msg) {
		Logger.logError(tag, msg);
	}
}
