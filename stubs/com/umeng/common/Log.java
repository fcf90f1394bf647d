package com.umeng.common;

/**
 * Stand-in for the log class of the old UMeng SDK jar, which no registry serves: it writes to
 * android.util.Log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
