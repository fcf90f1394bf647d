/*
 * Task chooser identical to the project chooser, using the same name and selected keys and true
 * value.
 */
package com.eu.exe.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 选择任务：每行一个任务名，选中的行打勾（与选择项目用同样的键）
 */
public class ListViewChooseTaskAdapter extends ListViewChooseProjectAdapter {

	public ListViewChooseTaskAdapter(Context context, List<? extends Map<String, String>> taskList) {
		super(context, taskList);
	}
}
