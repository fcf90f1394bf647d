/*
 * Binds a list of string maps to single-choice rows. Each row shows the value under nameKey and is
 * checked when the value under selectedKey equals selectedValue. Subclasses pass their own keys
 * through the package-private constructor; the public one uses the project keys.
 */
package com.eu.exe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;
import java.util.Map;

/**
 * 选择项目：每行一个项目名，选中的行打勾
 */
public class ListViewChooseProjectAdapter extends BaseAdapter {
	static final String NAME = "task_key_map_project_name";
	static final String SELECTED = "task_key_map_project_selected";
	static final String SELECTED_TRUE = "task_key_map_project_selected_true";

	private final Context context;
	/**
	 * The list is held, not copied; after changing it, call notifyDataSetChanged so the rows
	 * rebind.
	 */
	private final List<? extends Map<String, String>> mapList;
	private final String nameKey;
	private final String selectedKey;
	private final String selectedValue;

	public ListViewChooseProjectAdapter(Context context, List<? extends Map<String, String>> mapList) {
		this(context, mapList, NAME, SELECTED, SELECTED_TRUE);
	}

	ListViewChooseProjectAdapter(Context context, List<? extends Map<String, String>> mapList, String nameKey,
			String selectedKey, String selectedValue) {
		this.context = context;
		this.mapList = mapList;
		this.nameKey = nameKey;
		this.selectedKey = selectedKey;
		this.selectedValue = selectedValue;
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform single-choice row is a CheckedTextView, so new and recycled rows are cast
		// alike.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		Map<String, String> map = mapList.get(position);
		row.setText(map.get(nameKey));
		// Compared from selectedValue, so a missing or null flag just leaves the row unchecked.
		row.setChecked(selectedValue.equals(map.get(selectedKey)));
		return row;
	}
}
