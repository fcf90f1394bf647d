/*
 * Checks phone and email text with regular expressions and turns a string's first character into
 * an upper-case pinyin initial through pinyin4j. List sorting is passed on to ArrayUtils, and no
 * method keeps state.
 */
package com.eu.exe.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Comparator;
import java.util.List;

/**
 * 格式校验与拼音首字母
 */
public class MatchUtil {

	/**
	 * 11位手机号，1开头
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// matches needs the whole string to fit, so twelve digits or a surrounding space fail.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isAlpha(char c) {
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	/**
	 * 首字的拼音首字母（大写）；英文取首字母；为空时为'#'
	 */
	public static char getFirstPinyin(String str) {
		if (str == null || str.trim().length() == 0) {
			return '#';
		}
		char first = str.trim().charAt(0);
		String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
		if (pinyins != null && pinyins.length > 0) {
			first = pinyins[0].charAt(0);
		}
		// A character with no pinyin reading, such as a Latin letter or a digit, is kept and only
		// upper-cased, so "abc" gives 'A' and "7x" gives '7'.
		return Character.toUpperCase(first);
	}

	/**
	 * 同 {@link ArrayUtils#SortList(List, Comparator)}
	 */
	public static <T> void SortList(List<T> list, Comparator<? super T> comparator) {
		ArrayUtils.SortList(list, comparator);
	}
}
