/*
 * Reads and writes settings in a private SharedPreferences file whose name is held in the static
 * field data. Every getter and Edit look the file up on each call. After setDemoState or
 * setCommonState, all later reads and writes go to the other file, while values already stored in
 * either file stay untouched.
 */
package com.eu.exe.utils.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

/** 普通状态与Demo状态使用不同的存储空间 */
public class SharedPreferencesUtil {
	public final static String UserData = "UserData";
	public final static String DemoUserData = "DemoUserData";
	/**
	 * Process-wide and not stored anywhere, so it starts as UserData again whenever the process
	 * restarts.
	 */
	private static String data = UserData;

	public static long getEmployeeId(Context context) {
		SharedPreferences share = getDefaultSharedPreference(context);
		// -1 when no employeeId has been stored.
		return share.getLong("employeeId", -1);
	}

	public static String getEmployeeName(Context context) {
		SharedPreferences share = getDefaultSharedPreference(context);
		return share.getString("employeeName", "");
	}


	public static String getString(Context context, String field) {
		return getString(context, field, "");
	}
	
	public static String getString(Context context, String field, String defaultValue) {
		SharedPreferences share = getDefaultSharedPreference(context);
		return share.getString(field, defaultValue);
	}

	public static long getLong(Context context, String field) {
		// The typed getters throw ClassCastException when the key holds another type, so a value
		// must be read with the type Edit stored it under.
		return getLong(context, field, -1);
	}
	
	public static long getLong(Context context, String field, long defaultValue) {
		SharedPreferences share = getDefaultSharedPreference(context);
		return share.getLong(field, defaultValue);
	}
	
	public static int getInt(Context context, String field, int defaultValue) {
		SharedPreferences share = getDefaultSharedPreference(context);
		return share.getInt(field, defaultValue);
	}
	
	public static int getInt(Context context, String field) {
		return getInt(context, field, -1);
	}

	public static boolean getBoolean(Context context, String field) {
		return getBoolean(context, field, false);
	}
	
	public static boolean getBoolean(Context context, String field, boolean defaultValue) {
		SharedPreferences share = getDefaultSharedPreference(context);
		return share.getBoolean(field, defaultValue);
	}

	private static SharedPreferences getDefaultSharedPreference(Context context) {
		return context.getSharedPreferences(data, Context.MODE_PRIVATE);
	}

	/**
	 * Only Integer, Boolean, Float, Long and String values are written; others, including null and
	 * Double, are skipped without notice, and keys not in the map keep their values. For example,
	 * {admin=1, pay=1L} stores admin as an int and pay as a long, after which getInt(context,
	 * "pay") throws.
	 */
	public static void Edit(Context context, Map map) {
		SharedPreferences share = getDefaultSharedPreference(context);
		SharedPreferences.Editor editor = share.edit();
		share.edit();
		Iterator iterator = map.keySet().iterator();// 迭代器

		while (iterator.hasNext()) {
			String key = iterator.next().toString();// 关键字
			Object value = map.get(key);// 值

			if (value instanceof Integer) {
				editor.putInt(key, Integer.valueOf(value.toString()));
			} else if (value instanceof Boolean) {
				editor.putBoolean(key, Boolean.valueOf(value.toString()));
			} else if (value instanceof Float) {
				editor.putFloat(key, Float.valueOf(value.toString()));
			} else if (value instanceof Long) {
				editor.putLong(key, Long.valueOf(value.toString()));
			} else if (value instanceof String) {
				editor.putString(key, String.valueOf(value));
			}
		}
		// All puts are applied in one synchronous commit, and its success flag is ignored.
		editor.commit();// 提交
	}

	public static final Map getAll(Context context) {
		// Entries come from the file selected at the time of the call.
		return getDefaultSharedPreference(context).getAll();
	}

	public static void setDemoState() {
		SharedPreferencesUtil.data = DemoUserData;
	}

	public static void setCommonState() {
		SharedPreferencesUtil.data = UserData;
	}
}
