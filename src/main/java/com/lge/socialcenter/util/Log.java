/*
 * Wraps android.util.Log; each message goes through String.valueOf, so a null message is logged as
 * the text "null" rather than passed on as null.
 */
package com.lge.socialcenter.util;

/**
 * Social Center log: forwards to android.util.Log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	/**
	 * Logs only the throwable's stack trace, with no message.
	 */
	public static void w(String tag, Throwable t) {
		android.util.Log.w(tag, t);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, String.valueOf(msg), t);
	}
}
