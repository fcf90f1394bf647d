package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the UMeng analytics SDK, which no registry serves: the members the app calls,
 * accepting every event and sending nothing anywhere.
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Installs no crash handler here, whereas in the SDK this call turns on reporting of uncaught
	 * exceptions.
	 */
	public static void onError(Context context) {
	}

	public static void reportError(Context context, String error) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}

	public static void onEvent(Context context, String event, String label) {
	}

	public static void onEventBegin(Context context, String event) {
	}

	public static void onEventBegin(Context context, String event, String label) {
	}

	public static void onEventEnd(Context context, String event) {
	}

	public static void onEventEnd(Context context, String event, String label) {
	}

	public static void onEventDuration(Context context, String event, long duration) {
	}
}
