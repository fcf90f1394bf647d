package com.eu.exe.component.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 菜单列表：每行显示 "name"，行的 id 取 "id"（没有时为行号）
 */
public class MenuListItemAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, Object>> data;

	public MenuListItemAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		Object id = data.get(position).get("id");
		return id instanceof Number ? ((Number) id).longValue() : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		row.setText(String.valueOf(data.get(position).get("name")));
		return row;
	}
}
