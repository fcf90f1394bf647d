/*
 * Runs start-up initialisation off the main thread and then picks the first screen. doInBackground
 * prepares the pinyin, image and EHR service helpers, turns on statistics debug mode and starts
 * LocalService. onPostExecute then reads the firstInstall preference to open either Act_Guide or
 * Login, and finishes the launching screen, so the given context must be an Activity.
 */
package com.eu.exe.acts.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.eu.exe.acts.personal.Act_Guide;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.service.local.LocalService;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.image.ImageUtil;
import com.eu.exe.utils.pinyin.PinyinToolkit;
import com.eu.exe.utils.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;

public class PreLoadingTask extends AsyncTask<Void, Void, Void> {

	private final Context context;

	public PreLoadingTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// 初始化静态信息
		PinyinToolkit.cn2FirstSpell("加载拼音解析器");
		ImageUtil.iniStaticValues(context);

		ImageUtil.iniContext(context);

		// 初始化 EHR 服务控制台； 开启本地服务
		EhrServiceCenter.setContext(context);
		EhrServiceCenter.setCurrentState(1);
		
		//初始化统计
		Statistics.setDebugMode(true);

		Intent intent = new Intent(context, LocalService.class);
		context.startService(intent);
		return null;
	}

	protected void onPostExecute(Void result) {
		Boolean firstInstall = SharedPreferencesUtil.getBoolean(context,
				"firstInstall", true);
		if (firstInstall) {
			Map editor = new HashMap();
			// The flag is written back as false before the guide opens, so only the first run
			// reaches Act_Guide and every later run goes to Login.
			editor.put("firstInstall", false);
			SharedPreferencesUtil.Edit(context, editor);
			Intent GuideIntent = new Intent(context, Act_Guide.class);
			GuideIntent.putExtra("firstInstall", true);
			context.startActivity(GuideIntent);
			Statistics.onEvent(context, "firstRun");
		
		} else {
			Intent mainIntent = new Intent(context, Login.class);
			mainIntent.putExtra("LAUNCHAPP", true);
			context.startActivity(mainIntent);
		}
		((Activity) context).finish();
	}

}
