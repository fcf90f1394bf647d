/*
 * Gathers validation and digest helpers by passing them on to MatchUtil, StringUtils and
 * com.eu.remote.Algorithm. It also works out a page size and page number so that a single page
 * request covers a given row range.
 */
package com.eu.exe.utils.math;

import com.eu.exe.datas.PageInfo;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.StringUtils;

/**
 * 算法与格式校验
 */
public class Algorithm {

	/**
	 * 与 {@link com.eu.remote.Algorithm#getMD5Str(String)} 相同的摘要
	 */
	public static String getMD5Str(String str) {
		return com.eu.remote.Algorithm.getMD5Str(str);
	}

	public static boolean checkEmail(String email) {
		return MatchUtil.checkEmail(email);
	}

	public static boolean checkPhoneNumberValid(String phone) {
		return MatchUtil.isPhoneNumberValid(phone);
	}

	/**
	 * 企业简称只能包含字母与数字
	 */
	public static boolean checkValidShortName(String name) {
		return StringUtils.isWordString(name);
	}

	/**
	 * 一页就能取到 [startRow, endRow) 这些行的分页，行号从0开始
	 */
	public static PageInfo getAdequatePageInfo(int startRow, int endRow) {
		// Starts from the range length and grows the page size until the first and last rows fall
		// on one page. For rows 5 to 8: size 3 puts row 5 on page 1 and row 7 on page 2, while
		// size 4 puts both on page 1, so the result is page 2 of 4 rows.
		int pageRows = Math.max(1, endRow - startRow);
		while (startRow / pageRows != (endRow - 1) / pageRows) {
			pageRows++;
		}
		return new PageInfo(startRow / pageRows + 1, 0, pageRows, 0);
	}
}
