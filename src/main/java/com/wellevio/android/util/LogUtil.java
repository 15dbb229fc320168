package com.wellevio.android.util;

import android.util.Log;

/**
 * All output goes under one shared tag, with the caller's tag in brackets inside the message. Tag
 * "Main" and message "start" log "[Main] start" under COMMON_TAG.
 */
public class LogUtil {

	/**
	 * A single tag lets logcat filtering on it show every message from this class.
	 */
	private static final String COMMON_TAG = "Google-T";
	private static final boolean INTERNAL_USE = true;
	/**
	 * This is the lowest level isServerEnabled lets through. Android levels run from VERBOSE (2)
	 * to ERROR (6), so the default of 1 passes everything. Setting it to Log.WARN drops verbose,
	 * debug and info calls.
	 */
	public static int logEnabledLevel = 1;
	/**
	 * When false, every method here is silent whatever logEnabledLevel holds.
	 */
	public static boolean DBG = true;

	/**
	 * 根据传入的类名获取LogTag,一般在TAG定义时使用
	 * 
	 * @param cls
	 *            Class
	 * @return generated TAG
	 */
	public static String makeLogTag(Class<?> cls) {
		// A null class gets a fixed placeholder tag instead of a NullPointerException.
		if (cls == null) {
			return "no Class";
		}
		return cls.getSimpleName();
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.VERBOSE)) {
				Log.v(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.VERBOSE)) {
				Log.v(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.DEBUG)) {
				Log.d(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.DEBUG)) {
				Log.d(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.INFO)) {
				Log.i(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.INFO)) {
				Log.i(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.WARN)) {
				Log.w(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}


	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.WARN)) {
				Log.w(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.ERROR)) {
				Log.e(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * 第一个参数输入定义的TAG
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.ERROR)) {
				Log.e(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 */
	public static void vv(String tag, String msg) {
		// Output is identical to v(); the doubled names differ only in how their tag parameter is
		// documented.
		if (DBG) {
			if (isServerEnabled(Log.VERBOSE)) {
				Log.v(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 * @param tr
	 *            Throwable
	 */
	public static void vv(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.VERBOSE)) {
				Log.v(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 */
	public static void dd(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.DEBUG)) {
				Log.d(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 * @param tr
	 *            Throwable
	 */
	public static void dd(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.DEBUG)) {
				Log.d(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 */
	public static void ii(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.INFO)) {
				Log.i(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 * @param tr
	 *            Throwable
	 */
	public static void ii(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.INFO)) {
				Log.i(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 */
	public static void ww(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.WARN)) {
				Log.w(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 * @param tr
	 *            Throwable
	 */
	public static void ww(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.WARN)) {
				Log.w(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 */
	public static void ee(String tag, String msg) {
		if (DBG) {
			if (isServerEnabled(Log.ERROR)) {
				Log.e(COMMON_TAG, "[" + tag + "] " + msg);
			}
		}
	}

	/**
	 * [TAG] + "[method] messages" print.
	 * 
	 * @param tag
	 *            method name
	 * @param msg
	 *            output message
	 * @param tr
	 *            Throwable
	 */
	public static void ee(String tag, String msg, Throwable tr) {
		if (DBG) {
			if (isServerEnabled(Log.ERROR)) {
				Log.e(COMMON_TAG, "[" + tag + "] " + msg, tr);
			}
		}
	}

	/**
	 * A level equal to logEnabledLevel counts as enabled.
	 */
	private static boolean isServerEnabled(int level) {
		if (level >= logEnabledLevel) {
			return true;
		}
		return false;
	}

	/**
	 * 支持format-args的log输出
	 * 
	 * @param tag
	 * @param format
	 * @param arg
	 */
	public static void i(String tag, String format, String arg) {
		if (DBG) {
			if (isServerEnabled(Log.INFO)) {
				// format must hold exactly one specifier for arg. A format that needs more
				// arguments throws at this call instead of logging.
				Log.i(COMMON_TAG, "[" + tag + "] " + String.format(format, arg));
			}
		}
	}

	/**
	 * 支持format-args的log输出
	 * 
	 * @param tag
	 * @param format
	 * @param arg
	 */
	public static void w(String tag, String format, String arg) {
		if (DBG) {
			if (isServerEnabled(Log.WARN)) {
				Log.w(COMMON_TAG, "[" + tag + "] " + String.format(format, arg));
			}
		}
	}

	/**
	 * 支持format-args的log输出
	 * 
	 * @param tag
	 * @param format
	 * @param arg
	 */
	public static void e(String tag, String format, String arg) {
		if (DBG) {
			if (isServerEnabled(Log.ERROR)) {
				Log.e(COMMON_TAG, "[" + tag + "] " + String.format(format, arg));
			}
		}
	}

}
