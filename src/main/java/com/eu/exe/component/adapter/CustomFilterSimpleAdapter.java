/*
 * List adapter that binds each map to a row through parallel from keys and to view ids, letting a
 * ViewBinder claim a view before the default text binding.
 */
package com.eu.exe.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器：按 from/to 绑定 Map 的值；ViewBinder 先处理，没处理的文本视图显示值的文字
 */
public class CustomFilterSimpleAdapter extends BaseAdapter {

	public interface ViewBinder {
		/**
		 * @return true 表示已经绑定
		 */
		boolean setViewValue(View view, Object data, int position, Map fullData, String textRepresentation);
	}

	private final LayoutInflater inflater;
	private List<? extends Map<String, ?>> data;
	private final int resource;
	private final String[] from;
	private final int[] to;
	private ViewBinder viewBinder;

	public CustomFilterSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setData(List<Map<String, Object>> data) {
		// The list is swapped without notifying; call notifyDataSetChanged afterwards so the list
		// redraws.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
		Map<String, ?> item = data.get(position);
		for (int i = 0; i < from.length; i++) {
			View view = row.findViewById(to[i]);
			Object value = item.get(from[i]);
			// Null values become an empty string for both the binder and the TextView fallback.
			String text = value == null ? "" : value.toString();
			// The binder is skipped for ids missing from the row. When it returns false, a
			// TextView falls back to the text, and any other view is left as it was.
			boolean bound = viewBinder != null && view != null && viewBinder.setViewValue(view, value, position, item, text);
			if (!bound && view instanceof TextView) {
				((TextView) view).setText(text);
			}
		}
		return row;
	}
}
