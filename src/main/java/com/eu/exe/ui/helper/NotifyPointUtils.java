/*
 * Tracks unread badges for three notification kinds by keeping, for each kind, the latest count
 * from the server and the count the user last saw. Both are stored through SharedPreferencesUtil
 * under keys that AppContext scopes to the logged-in user. resetNotifyPoint records new counts and
 * raises a shared new-notify flag, each click method copies the new count over the old one, and
 * the hasNew methods compare the two. iniAppContext must be called before any other method, since
 * every read and write goes through that static context.
 */
package com.eu.exe.ui.helper;

import android.util.Log;

import com.eu.exe.AppContext;
import com.eu.exe.beans.NotifyPoint;
import com.eu.exe.utils.SharedPreferencesUtil;

public class NotifyPointUtils {
	public static final String TAG = "NotifyPointUtils";
	private static AppContext appContext;

	/**
	 * Each key is the class name plus a suffix and is then scoped per user by getKeyWithLoginData;
	 * the NEW keys hold the latest counts passed to resetNotifyPoint.
	 */
	private static String FIELD_NEW_NOTIFY = NotifyPointUtils.class.getName() + "FIELD_NEW_NOTIFY";
	private static String FIELD_NEW_BULLETIN = NotifyPointUtils.class.getName() + "FIELD_NEW_BULLETIN";
	private static String FIELD_NEW_SYSMESSAGE = NotifyPointUtils.class.getName() + "FIELD_NEW_SYSMESSAGE";
	private static String FIELD_NEW_APPRECOMMEND = NotifyPointUtils.class.getName() + "FIELD_NEW_APPRECOMMEND";

	/**
	 * The OLD keys hold the count as of the user's last click on that section, and they read as 0
	 * until a click first stores them.
	 */
	private static String FIELD_OLD_BULLETIN = NotifyPointUtils.class.getName() + "FIELD_OLD_BULLETIN";
	private static String FIELD_OLD_SYSMESSAGE = NotifyPointUtils.class.getName() + "FIELD_OLD_SYSMESSAGE";
	private static String FIELD_OLD_APPRECOMMEND = NotifyPointUtils.class.getName() + "FIELD_OLD_APPRECOMMEND";

	public static void iniAppContext(AppContext appContext) {
		NotifyPointUtils.appContext = appContext;
	}

	/**
	 * 重置Notify，返回是否有新数据
	 */
	public static boolean resetNotifyPoint(NotifyPoint newNotify) {
		boolean hasNewNotify = false;

		// Example: stored old bulletin 3 and incoming 5 make hasNewBulletin true; the new count is
		// saved whether or not it is larger.
		boolean hasNewBulletin=newNotify.bulletin>getValue(FIELD_OLD_BULLETIN);
		saveValue(FIELD_NEW_BULLETIN, newNotify.bulletin);

		boolean hasNewSysMessage=newNotify.sysMessage>getValue(FIELD_OLD_SYSMESSAGE);
		saveValue(FIELD_NEW_SYSMESSAGE, newNotify.sysMessage);

		boolean hasNewAppRecommend=newNotify.appRecommend>getValue(FIELD_OLD_APPRECOMMEND);
		saveValue(FIELD_NEW_APPRECOMMEND, newNotify.appRecommend);

		// The new-notify flag is only set here and never cleared here, so it stays true until
		// notifyClick even if a later call finds nothing new.
		if (hasNewAppRecommend||hasNewBulletin||hasNewSysMessage) {
			hasNewNotify = true;
			saveValue(FIELD_NEW_NOTIFY, hasNewNotify);
		}
		return hasNewNotify;
	}

	/**
	 * 消息中心被点击
	 */
	public static void notifyClick() {
		saveValue(FIELD_NEW_NOTIFY, false);
	}

	/**
	 * 系统消息点击
	 */
	public static void systemClick() {
		// Marks the current system messages as seen, so hasNewMessage returns false until
		// resetNotifyPoint stores a larger count.
		saveValue(FIELD_OLD_SYSMESSAGE, getValue(FIELD_NEW_SYSMESSAGE));
	}

	/**
	 * 应用推荐被点击
	 */
	public static void appRecommendClick() {
		saveValue(FIELD_OLD_APPRECOMMEND, getValue(FIELD_NEW_APPRECOMMEND));
	}

	/**
	 * 公告消息被点击
	 */
	public static void bulletinClick() {
		saveValue(FIELD_OLD_BULLETIN, getValue(FIELD_NEW_BULLETIN));
	}

	/**
	 * 是否有新应用
	 */
	public static boolean hasNewApp() {
		long newValue = getValue(FIELD_NEW_APPRECOMMEND);
		long oldValue = getValue(FIELD_OLD_APPRECOMMEND);
		Log.d(TAG, "newValue:" + newValue + ",oldValue:" + oldValue);
		return newValue > oldValue;
	}

	/**
	 * 是否有新消息
	 */
	public static boolean hasNewMessage() {
		long newValue = getValue(FIELD_NEW_SYSMESSAGE);
		long oldValue = getValue(FIELD_OLD_SYSMESSAGE);
		return newValue > oldValue;
	}

	/**
	 * 是否有新公告
	 */
	public static boolean hasNewBulltin() {
		long newValue = getValue(FIELD_NEW_BULLETIN);
		long oldValue = getValue(FIELD_OLD_BULLETIN);
		return newValue > oldValue;
	}

	private static final long getValue(String key) {

		// Missing keys default to 0, so any positive count counts as new on first use; if
		// iniAppContext was never called, this throws a NullPointerException.
		return SharedPreferencesUtil.getLong(appContext.getKeyWithLoginData(key), 0L);
	}

	private static final void saveValue(String key, long value) {
		SharedPreferencesUtil.save(appContext.getKeyWithLoginData(key), value);
	}

	private static final void saveValue(String key,boolean  value) {
		SharedPreferencesUtil.save(appContext.getKeyWithLoginData(key), value);
	}
}
