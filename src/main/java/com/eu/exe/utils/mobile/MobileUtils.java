/*
 * Reads device state from Android services: whether external storage is mounted, and whether the
 * active network is connected.
 */
package com.eu.exe.utils.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 手机状态
 */
public class MobileUtils {

	/**
	 * SD卡已插入并可写
	 */
	public static boolean checkSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable, and a network that is still
		// connecting counts as available.
		return info != null && info.isConnectedOrConnecting();
	}
}
