/*
 * Logging facade whose methods all have empty bodies, so every call produces no output.
 */
package cn.com.daldebex.felicity.utils;

public class Logger {
	public static void logWarning(String tag, String msg) {
	}

	public static void logDebug(String tag, String msg) {
	}

	public static void logVerbose(String tag, String msg) {
	}

	public static void logException(String tag, String msg, Throwable t) {
	}

	public static void logInfo(String tag, String msg) {
	}

	public static void logError(String tag, String msg) {
	}
}
