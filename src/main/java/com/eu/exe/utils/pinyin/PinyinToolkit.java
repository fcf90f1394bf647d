/*
 * Turns Chinese text into pinyin through pinyin4j, using the first reading each character has and
 * keeping characters that have none.
 */
package com.eu.exe.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音
 */
public class PinyinToolkit {

	/**
	 * 每个字的拼音首字母，大写；非汉字原样（字母转大写）
	 */
	public static String cn2FirstSpell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 全拼，小写，不带声调
	 */
	public static String cn2Spell(String chinese) {
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// pinyin4j's default readings end in a tone digit, which is stripped here, so "zhong1"
			// becomes "zhong".
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("[0-9]", "") : String.valueOf(c));
		}
		return sb.toString().toLowerCase();
	}
}
