/*
 * Opens a URL in whatever app handles ACTION_VIEW, and shows an error dialog instead of crashing
 * when no such app is installed.
 */
package com.eu.exe.utils.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eu.exe.component.CustomDialog;

public class SystemUtils {

	/**
	 * 调用系统默认的浏览器打开指定的URL地址
	 * 
	 * @param url
	 */
	public static void startViewAction(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CustomDialog.showMessageDialog(context, "系统错误", "手机系统中没有发现可以打开网页的应用程序，请检查。");
		}
	}
}
