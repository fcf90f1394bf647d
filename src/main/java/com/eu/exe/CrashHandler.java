/*
 * Catches any uncaught exception process-wide once init() has installed it, keeping the previous
 * default handler. On a crash it turns the stack trace into a string and reports it through
 * StatisticUtils. It then shows an apology toast on its own Looper thread and builds a JSON
 * description of the device, app version and logged-in user. A background thread waits two
 * seconds, uploads that JSON and the trace via ApiClient, relaunches the app's launch activity and
 * exits the process. mContext is shared by all these steps, so init() must run before any crash
 * and must receive the AppContext.
 */
package com.eu.exe;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.StatisticUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	/**
	 * Created lazily on first getInstance() call and reused after that.
	 */
	private static CrashHandler INSTANCE = null;// CrashHandler实例
	private Context mContext;// 程序的Context对象
	/**
	 * The handler that was the default before init(), captured so it is not lost.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类


	public static CrashHandler getInstance() {
		if (INSTANCE == null) INSTANCE = new CrashHandler();
		return INSTANCE;
	}

	/**
	 * The previous handler must be read before this one replaces it, or it would be overwritten.
	 * The context must be the AppContext because getClientInfo casts it.
	 */
	public void init(Context context) {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mContext = context;
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		// The full stack trace is rendered once into a string; that same string is both sent to
		// statistics and uploaded with the fail log.
		StringWriter errorWriter = new StringWriter();
		PrintWriter pw = new PrintWriter(errorWriter);
		ex.printStackTrace(pw);
		final String errorInfo = errorWriter.toString();
		pw.close();
		try {
			errorWriter.close();
		} catch (IOException e) {
		}
		StatisticUtils.reportError(mContext, errorInfo);
		StatisticUtils.onEvent(mContext, StatisticUtils.FATAL_ERROR_ON_RUNNING);

		showSorryInfo();
		try {
			// If building the client JSON throws, the upload, relaunch and exit in handleError are
			// all skipped and only the trace is printed.
			handleError(getClientInfo(), errorInfo, thread, ex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleError(final String content, final String errorInfo, final Thread thread, final Throwable ex) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The two-second pause leaves the apology toast on screen before the upload,
					// relaunch and process exit.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ApiClient.insertFailLog(mContext, content, errorInfo);

				// The app's own launch intent is looked up from the package manager. CLEAR_TOP
				// lets the relaunched entry activity sit above a cleared task.
				Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(i);
				// 退出程序
				System.exit(0);
				mDefaultHandler.uncaughtException(thread, ex);
				Looper.loop();
			}
		}).start();
	}

	private void showSorryInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Toast needs a thread with a prepared Looper; this worker prepares one and then
				// loops so the message can be displayed while the crashing thread is busy.
				Looper.prepare();
				UIHelper.showToast(mContext, "非常抱歉，由于未知错误，91执行将退出重新登录，给您带来不便敬请见谅！");
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Collects Build fields, app version and screen size into one JSON string. The "DPI" key
	 * actually holds width and height in pixels, for example "1080*1920" for a 1080 by 1920
	 * screen.
	 */
	private String getClientInfo() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("Product", Build.PRODUCT);
		obj.put("CPU_ABI", Build.CPU_ABI);

		obj.put("TAGS", Build.TAGS);

		obj.put("VERSION_CODES.BASE", 1);

		obj.put("MODEL", Build.MODEL);
		obj.put("SDK", Build.VERSION.SDK_INT);
		obj.put("VERSION.RELEASE", Build.VERSION.RELEASE);
		obj.put("DEVICE", Build.DEVICE);
		obj.put("DISPLAY", Build.DISPLAY);
		obj.put("BRAND", Build.BRAND);
		obj.put("BOARD", Build.BOARD);
		obj.put("FINGERPRINT", Build.FINGERPRINT);
		obj.put("ID", Build.ID);
		obj.put("MANUFACTURER", Build.MANUFACTURER);
		obj.put("USER", Build.USER);

		// This cast throws ClassCastException if init() was given any context other than
		// AppContext.
		obj.put("EHR_VERSION_CODE", ((AppContext) mContext).getPackageInfo().versionCode);
		obj.put("EHR_VERSION_NAME", ((AppContext) mContext).getPackageInfo().versionName);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		obj.put("DPI", dm.widthPixels + "*" + dm.heightPixels);
		AppContext app = (AppContext) mContext;
		LoginData ld = app.getLoginInfo();
		// Account, employee id and session id are added only when a login is stored. When nobody
		// is logged in, these keys are absent.
		if (ld != null) {
			obj.put("EHR_ACCOUNT", ld.account);
			obj.put("EHR_EMP_ID", ld.empId);
			obj.put("EHR_SID", ld.sid);
		}

		return obj.toString();
	}
}
