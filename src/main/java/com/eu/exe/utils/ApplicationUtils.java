/*
 * Static helpers that act on the device through Android system services. They cover a one-time
 * launcher shortcut recorded in shared preferences, checks of the top task and the keyguard, and a
 * timed wake lock. They also cover a vibration pattern, a default-sound notification and the
 * telephony device ID. Each method takes a Context only to reach these services or resources, and
 * the class holds no state besides a log tag.
 */
package com.eu.exe.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.eu.exe.ui.acts.LaunchActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用程序相关的工具的封装.
 */
public class ApplicationUtils {
	private static final String TAG = "ApplicationUtils";

    /**
     * 创建一个快捷方式.
     * @param context 上下文
     * @param iconId 图标ID
     * @param appnameResId 应用程序名字的资源ID
     */
    public static final void createShortCut(Context context, int iconId, int appnameResId) {
        String ShortCutActionString = "com.android.launcher.action.INSTALL_SHORTCUT";
        // The shortcut action string doubles as the preference key. Once it has been saved as
        // true, later calls skip the whole broadcast block, so repeated calls do not send repeated
        // install requests.
        Boolean isCreated = SharedPreferencesUtil.getBoolean(ShortCutActionString, false);
        if (!isCreated) {
            Map<String,Object> hashMap = new HashMap<String, Object>();
            hashMap.put(ShortCutActionString, true);
            // The flag is saved before the intent is built and broadcast, so if a later step
            // throws, the flag stays set and no later call tries again.
            SharedPreferencesUtil.save(ShortCutActionString, true);
            Intent shortcutintent = new Intent(ShortCutActionString);
            // 不允许重复创建
            shortcutintent.putExtra("duplicate", false);
            // 需要现实的名称
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appnameResId));
            // 快捷图片
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconId);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            // 点击快捷图片，运行的程序主入口
            Intent intent  = new Intent(context, LaunchActivity.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcutintent);
        }
    }

	/** 栈顶Activity，是否是本Activity */
	public static boolean isTopActivity(Context context){
		boolean ret = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested. Its top activity's class name is compared
		// with the concrete class name of the passed context, so true needs the context's own
		// class to be that top activity. An empty list gives false.
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if(!taskList.isEmpty()){
			String runningAct = taskList.get(0).topActivity.getClassName();
			ret = context.getClass().getName().equals(runningAct);
		}

		return ret;
	}

	/** 获取屏幕锁屏状态 */
	public static boolean isLockScreenOn(Context context){
		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/** 获取当前Activity 的className. */
	public static String getRunningComponentName(Context context) {
		// This method does not check for an empty list, unlike isTopActivity. get(0) throws when
		// no running task is returned.
		ActivityManager.RunningTaskInfo taskInfo = ((ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
		ComponentName cn = taskInfo.topActivity;
		return cn.getClassName();
	}

	public static void wakeLock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean isOpen = pm.isScreenOn();
		// A wake lock is taken only when the screen is off. ACQUIRE_CAUSES_WAKEUP turns the screen
		// on, and the 10 * 1000 ms timeout releases the lock by itself after 10 seconds.
		if (!isOpen) {
			PowerManager.WakeLock mWakelock = pm.newWakeLock(
					PowerManager.ON_AFTER_RELEASE
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.FULL_WAKE_LOCK, "MyLock");
			mWakelock.acquire(10 * 1000);
		}
	}
	
	public static void toVibrator(Context context){
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Entries alternate off and on durations in milliseconds, starting with a delay. That
		// gives 100 off, 400 on, 100 off, 400 on: two 400 ms pulses over one second in total.
		long[] pattern = {100, 400,100, 400}; // 停止 开启 停止 开启
		vibrator.vibrate(pattern,-1);//-1不重复，0重复
	}

	public static int PlaySound(Context context){
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification();
		nt.defaults = Notification.DEFAULT_SOUND;
		// A random id in [0, Integer.MAX_VALUE) makes each call post a new notification rather
		// than replace an earlier one, unless two ids happen to match. The id is returned so the
		// caller can cancel that notification.
		int soundId = (new Random(System.currentTimeMillis())).nextInt(Integer.MAX_VALUE);
		mgr.notify(soundId, nt);

		return soundId;
	}


    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = tm.getDeviceId();
        return deviceID;
    }

}
