package com.eu.exe.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表工具
 */
public class ArrayUtils {

	/**
	 * 按比较器原地排序
	 */
	public static <T> void SortList(List<T> list, Comparator<? super T> comparator) {
		Collections.sort(list, comparator);
	}
}
