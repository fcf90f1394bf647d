/*
 * Wraps one SharedPreferences file with static typed getters and savers. ini stores the
 * application context in a static field that every call reads, so it must run before any get or
 * save. A static file name chooses between the normal and demo preference files, and setDemoState
 * and setCommonState switch it for all later calls. Each save or Edit commits synchronously.
 */
package com.eu.exe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {

	public final static String UserData = "UserData";

	public final static String DemoUserData = "DemoUserData";

	/**
	 * Name of the preference file that every method reads and writes; only setDemoState and
	 * setCommonState change it.
	 */
	private static String data = UserData;

	private static Context applicationContext;
	public static final String LOGINFROMREGISTER = "LOGINFROMREGISTER";
	
	/**
	 * The instance holds no state of its own. It exists so that ini can be called on it, and ini
	 * writes the static context.
	 */
	private  static final SharedPreferencesUtil util=new SharedPreferencesUtil();

	public static final String  FIELD_WEEK_NOTICE="FIELD_WEEK_NOTICE";
	public static final String  FIELD_MONTH_NOTICE="FIELD_MONTH_NOTICE";
	
	public static final SharedPreferencesUtil getInstance(){
		return util;
	}
	
	/**
	 * The context is kept in a static field for the life of the process and used by every other
	 * method.
	 */
	public void ini(Context applicationContext) {
		SharedPreferencesUtil.applicationContext = applicationContext;
	}

	/**
	 * Missing keys read as "" here, as -1 from the one-argument getLong and getInt, and as false
	 * from getBoolean.
	 */
	public static String getString(String field) {
		return getString(field, "");
	}

	public static String getString(String field, String defaultValue) {
		return getDefaultSharedPreference().getString(field, defaultValue);
	}

	public static long getLong(String field) {
		return getLong(field, -1L);
	}

	public static long getLong(String field, long defaultValue) {
		return getDefaultSharedPreference().getLong(field, defaultValue);
	}

	public static int getInt(String field, int defaultValue) {
		return getDefaultSharedPreference().getInt(field, defaultValue);
	}

	public static int getInt(String field) {
		return getInt(field, -1);
	}

	public static boolean getBoolean(String field) {
		return getBoolean(field, false);
	}

	public static boolean getBoolean(String field, boolean defaultValue) {
		return getDefaultSharedPreference().getBoolean(field, defaultValue);
	}

	private static SharedPreferences getDefaultSharedPreference() {
		// The file is looked up on each call with the current value of data, so a state switch
		// takes effect on the next read or write.
		SharedPreferences share = applicationContext.getSharedPreferences(data,
				Context.MODE_PRIVATE);
		return share;
	}

	/**
	 * Writes every entry of the map in one commit, choosing the put method by the value's runtime
	 * type. Values of any other type, and null values, are skipped, and keys are cast to String.
	 */
	public static void Edit(Map<String, ?> map) {
		SharedPreferences share = getDefaultSharedPreference();
		SharedPreferences.Editor editor = share.edit();
		Object obj;
		Object value;
		Set<String> keyset = map.keySet();
		Iterator<String> iterator = keyset.iterator();
		while (iterator.hasNext()) {
			obj = iterator.next();
			value = map.get(obj);
			if (value instanceof Integer) {
				editor.putInt((String) obj, Integer.valueOf(value.toString()));
			} else if (value instanceof Boolean) {
				editor.putBoolean((String) obj,
						Boolean.valueOf(value.toString()));
			} else if (value instanceof Float) {
				editor.putFloat((String) obj, Float.valueOf(value.toString()));
			} else if (value instanceof Long) {
				editor.putLong((String) obj, Long.valueOf(value.toString()));
			} else if (value instanceof String) {
				editor.putString((String) obj, String.valueOf(value));
			}
		}
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public static final Map<String, ?> getAll() {
		// Returns the entries of whichever file data currently names.
		return getDefaultSharedPreference().getAll();
	}

	public static void setDemoState() {
		data = DemoUserData;
	}

	public static void setCommonState() {
		data = UserData;
	}

	public static void save(String keyStr, long value) {
		SharedPreferences share = getDefaultSharedPreference();
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(keyStr, value);
		editor.commit();
	}

	public static void save(String keyStr, int value) {
		SharedPreferences share = getDefaultSharedPreference();
		SharedPreferences.Editor editor = share.edit();
		editor.putInt(keyStr, value);
		editor.commit();
	}

	public static void save(String keyStr, boolean value) {
		SharedPreferences share = getDefaultSharedPreference();
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(keyStr, value);
		editor.commit();
	}

	public static void save(String keyStr, String value) {
		SharedPreferences share = getDefaultSharedPreference();
		SharedPreferences.Editor editor = share.edit();
		editor.putString(keyStr, value);
		editor.commit();
	}
}
