/*
 * Expandable list adapter that binds group and child maps to row views through parallel from keys
 * and to view ids, and also feeds a pinned header. The shared bind step gives TextViews the
 * value's text and hands every other view to that level's optional ViewBinder. The key
 * GROUP_COLLAPSED is not read from the map; it is replaced by the row's collapsed state as text.
 */
package com.eu.exe.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eu.exe.component.listView.PinnedHeaderExpandableListView;

import java.util.List;
import java.util.Map;

/**
 * 分组列表适配器：按 from/to 把 Map 的值绑定到视图，文本由适配器设置，其他视图交给 ViewBinder。
 * 分组的 GROUP_COLLAPSED 值为 "true"/"false"，表示该组是否收起。
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter
		implements PinnedHeaderExpandableListView.PinnedHeaderExpandableAdapter {
	public static final String GROUP_COLLAPSED = "GROUP_COLLAPSED";

	public interface ViewBinder {
		void onBind(View view, Object data);
	}

	private final LayoutInflater inflater;
	private final List<? extends Map<String, ?>> groupData;
	private final int groupLayout;
	private final String[] groupFrom;
	private final int[] groupTo;
	private final List<? extends List<? extends Map<String, ?>>> childData;
	private final int childLayout;
	private final String[] childFrom;
	private final int[] childTo;
	private ViewBinder groupViewBinder;
	private ViewBinder childViewBinder;

	public CustomExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		this.inflater = LayoutInflater.from(context);
		this.groupData = groupData;
		this.groupLayout = groupLayout;
		this.groupFrom = groupFrom;
		this.groupTo = groupTo;
		this.childData = childData;
		this.childLayout = childLayout;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	public void setGroupViewBinder(ViewBinder binder) {
		groupViewBinder = binder;
	}

	public void setChildViewBinder(ViewBinder binder) {
		childViewBinder = binder;
	}

	/**
	 * Example: from {name, GROUP_COLLAPSED} with to {title, arrow} on a collapsed group sets title
	 * to the name and, if arrow is not a TextView, passes it to the binder with the value "true".
	 */
	private static void bind(View row, Map<String, ?> data, String[] from, int[] to, ViewBinder binder, boolean collapsed) {
		for (int i = 0; i < from.length; i++) {
			View view = row.findViewById(to[i]);
			// Ids missing from the row are skipped, so one from/to pair can serve layouts that
			// lack some views.
			if (view == null) {
				continue;
			}
			Object value = GROUP_COLLAPSED.equals(from[i]) ? String.valueOf(collapsed) : data.get(from[i]);
			// Button, CheckBox and EditText are TextViews too, so they get text and never reach
			// the binder; with no binder, other views keep whatever they showed, including content
			// from a recycled row.
			if (view instanceof TextView) {
				((TextView) view).setText(value == null ? "" : value.toString());
			} else if (binder != null) {
				binder.onBind(view, value);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Out-of-range groups, including the case where childData is shorter than groupData,
		// report no children instead of throwing.
		return groupPosition >= 0 && groupPosition < childData.size() ? childData.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(groupLayout, parent, false);
		// Groups pass !isExpanded, so GROUP_COLLAPSED reads "true" while the group is closed;
		// children always get "false".
		bind(row, groupData.get(groupPosition), groupFrom, groupTo, groupViewBinder, !isExpanded);
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(childLayout, parent, false);
		bind(row, childData.get(groupPosition).get(childPosition), childFrom, childTo, childViewBinder, false);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getPinnedHeaderView() {
		// Inflated without a parent, so layout params from the XML root are not applied; the
		// header is bound later in configurePinnedHeader.
		return inflater.inflate(groupLayout, null);
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
		// Positions outside the groups, such as -1, leave the header as it was; a bound header
		// always reads GROUP_COLLAPSED as "false".
		if (groupPosition >= 0 && groupPosition < groupData.size()) {
			bind(header, groupData.get(groupPosition), groupFrom, groupTo, groupViewBinder, false);
		}
	}
}
