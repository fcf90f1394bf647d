/*
 * Tracks live activities in a static list of weak references so that logout can finish all of them
 * at once, and offers navigation and version helpers. The list only stays accurate if every
 * activity registers through onCreate and removes itself through onDestroy. doLogout starts Login
 * first, then finishAll finishes every tracked activity and empties the list.
 */
package com.eu.exe.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.Login;
import com.eu.exe.utils.statistic.Statistics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：全局工具类应用：读取版本号，控制activity的退出和销毁，
 * 
 * 用法： 1.新建的activity,在oncreate()中调用onCreate()进行栈操作 2.在onDestroy()中调用onDestroy()
 * 
 * 核心：所有的activity都存放在acts中（通过onCreate的静态方法）<br/>
 */
public class ApplicationUtils {

	// 创建一个ArrayList用来存放Activity
	static List<WeakReference<Activity>> acts = new ArrayList<WeakReference<Activity>>(20);

	// 当新创建的activity显示在用户面前的时候调用onCreate，在当前activity中将自己添加进入acts列表
	public static void onCreate(Activity activity) {
		// Weak references let an activity that never calls onDestroy still be garbage collected;
		// its cleared entry stays in the list until finishAll. Calling this twice for one activity
		// adds two entries.
		acts.add(new WeakReference<Activity>(activity));
	}

	// 如果activity被干掉的时候得将自己删除掉
	public static void onDestroy(Activity activity) {
		// Scans the whole list and removes only the last entry whose activity equals the argument.
		// Cleared entries never match, and with duplicates the earlier ones stay.
		WeakReference<Activity> actWeakReference = null;
		for (WeakReference<Activity> ref : acts) {
			if (activity.equals(ref.get())) {
				actWeakReference = ref;
			}
		}
		if (actWeakReference != null)
			acts.remove(actWeakReference);

	}

	// 退出的时候finish掉所有的activity。
	public static void finishAll() {
		// Entries whose activity was already collected are skipped; the list is then emptied, so
		// later onDestroy calls find nothing to remove.
		for (WeakReference<Activity> ref : acts) {
			if (ref.get() != null)
				ref.get().finish();
		}
		acts.clear();
	}

	/**
	 * 
	 * 当点击设备上的返回的时候需要的操作
	 */
	public static boolean onBackPressed(final Context context) {
		// Always returns true and does nothing else.
		return true;
	}
	
	// 目前不做任何操作
	public static void doExit(Context context) {
	}

	/**
	 * 执行退出登录
	 */
	public static void doLogout(Activity context) {
		// Login is started before the tracked activities are finished, so the app is never left
		// with no activity to show.
		Intent intent = new Intent(context, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		/*Statistics*/
		Statistics.onEvent(context, "logout");
		finishAll();
	}

	/**
	 * 到达首页，即主Tab页面，在Tab页面中显示具体的子页面通过Manager的方式
	 */
	public static void goHome(Context context) {
		Class actClass = Act_Main.class;
		
		Intent intent = new Intent(context, actClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * 返回当前程序版本名
	 */

	public static String getVersionName(Context context) {
		// Stays null when the package lookup fails.
		String versionName = null;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		return versionName;
	}

	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		return versionCode;
	}
}
