/*
 * Thin static wrappers over android.util.Log; each passes the message through String.valueOf, so a
 * null message is logged as the text "null".
 */
package com.eu.exe.utils.log;

import android.util.Log;

/**
 * 日志，写到 android.util.Log
 */
public class EHRLog {

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
