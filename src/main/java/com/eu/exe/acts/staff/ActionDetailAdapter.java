/*
 * A SimpleAdapter over raw maps that passes layout, keys and view ids straight through; the cast
 * lets a raw List<Map> reach SimpleAdapter.
 */
package com.eu.exe.acts.staff;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 员工记录列表：StaffInfo 给出行布局和 键→视图 的对应
 */
public class ActionDetailAdapter extends SimpleAdapter {

	/**
	 * @param fromCache 数据是否来自缓存，不影响显示
	 */
	@SuppressWarnings("unchecked")
	public ActionDetailAdapter(Context context, List<Map> data, int itemLayout, String[] keys, int[] items,
			boolean fromCache) {
		super(context, (List) data, itemLayout, keys, items);
	}
}
