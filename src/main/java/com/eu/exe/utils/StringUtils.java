/*
 * Static text checks and conversions: emptiness, letter-and-digit and integer patterns, a gender
 * label, and an int conversion that falls back to 0, with MD5 passed on to
 * com.eu.remote.Algorithm.
 */
package com.eu.exe.utils;

import com.eu.remote.Algorithm;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null、空白以及文本"null"都算空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	/**
	 * 只由英文字母和数字组成
	 */
	public static boolean isWordString(String s) {
		return s != null && s.matches("[A-Za-z0-9]+");
	}

	/**
	 * 整数文本（可带负号）
	 */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("-?[0-9]+");
	}

	/**
	 * 与登录所用的 {@link Algorithm#getMD5Str(String)} 相同的摘要
	 */
	public static String MD5(String s) {
		return Algorithm.getMD5Str(s);
	}

	/**
	 * 1 男，2 女，其他为空
	 */
	public static String getGenderName(int gender) {
		switch (gender) {
		case 1:
			return "男";
		case 2:
			return "女";
		default:
			return "";
		}
	}

	/**
	 * 转为整数，null或不是整数时为0
	 */
	public static int toInt(Object o) {
		if (o instanceof Number) {
			// Numbers are truncated by intValue, so 3.9 gives 3.
			return ((Number) o).intValue();
		}
		// null becomes the text "null" here, which fails isNumeric and so gives 0.
		String s = String.valueOf(o).trim();
		return isNumeric(s) ? Integer.parseInt(s) : 0;
	}
}
