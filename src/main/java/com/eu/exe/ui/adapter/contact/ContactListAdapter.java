/*
 * Feeds a contact list whose rows are grouped by each contact's firstPinyin letter and which shows
 * a pinned header and a section index. Whenever the data set changes, a registered observer
 * rebuilds the letter of every row and the start position of every group. bindView, the
 * pinned-header callbacks and the SectionIndexer methods all read these arrays, so they are filled
 * only after at least one change notification.
 */
package com.eu.exe.ui.adapter.contact;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.R;
import com.eu.exe.beans.ContactData;
import com.eu.exe.widgets.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends AbstractAdapter<ContactData, ContactViewHolder> implements
		PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer {

	/** 分组标识字符 */
	private char[] group;
	/** 获取分组索引 */
	int[] groupIndex;
	/** 缓存分组显示值 */
	private Object[] section;

	private View.OnClickListener addEmployeeListener;

	public ContactListAdapter(Context context, List<ContactData> data,
			View.OnClickListener addEmployeeListener) {
		super(context, data);
		this.addEmployeeListener = addEmployeeListener;
		this.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				formgroupAndSection();
				super.onChanged();
			}
		});
	}

	@Override
	protected ContactViewHolder getNewHolder() {
		return new ContactViewHolder();
	}

	@Override
	protected int getItemLayout() {
		return R.layout.layout_list_item_for_contact;
	}

	@Override
	public void bindView(ContactViewHolder holder, ContactData data,
			int position) {
		holder.tv_name.setText(data.name);
		holder.tv_phone.setText(data.mobile);
		holder.tv_group.setText(String.valueOf(data.firstPinyin));

		// The letter label appears only on the first row of a run of equal letters, so letters
		// A,A,B show it at rows 0 and 2.
		if (position == 0 || group[position] != group[position - 1]) {
			holder.tv_group.setVisibility(ViewGroup.VISIBLE);
		} else {
			holder.tv_group.setVisibility(ViewGroup.GONE);
		}
		if (data.isAdded) {
			holder.tv_added.setVisibility(View.VISIBLE);
			holder.btn_add.setVisibility(View.GONE);
		} else {
			holder.tv_added.setVisibility(View.GONE);
			holder.btn_add.setVisibility(View.VISIBLE);
		}
		holder.btn_add.setOnClickListener(addEmployeeListener);
		// The button's tag carries its contact, which lets the one shared listener tell rows
		// apart.
		holder.btn_add.setTag(getItem(position));

	}

	/**
	 * 缓存分组
	 */
	private void formgroupAndSection() {
		int count = getCount();
		// On an empty list the arrays keep their previous contents.
		if (count > 0) {
			group = new char[count];
			for (int i = 0; i < count; i++) {
				group[i] = getItem(i).firstPinyin;
			}
			List<Integer> indexList = new ArrayList<Integer>();
			indexList.add(0);
			// Records each index where the letter changes, so A,A,B,C,C gives starts 0,2,3 and
			// sections A,B,C.
			for (int i = 1; i < count; i++) {
				if (group[i] != group[i - 1]) {
					indexList.add(i);
				}
			}
			int grouplen = indexList.size();

			groupIndex = new int[grouplen];
			section = new Object[grouplen];

			for (int i = 0; i < grouplen; i++) {
				groupIndex[i] = indexList.get(i);
				section[i] = group[indexList.get(i)];
			}
			indexList.clear();
		}
	}

	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		char current = group[realPosition];
		char cur = 0;
		// The last row has no successor, so cur stays 0 and the state is 2; for letters A,A,B, row
		// 1 gives 2 and row 0 gives 1.
		if (realPosition < getCount() - 1) {
			cur = group[realPosition + 1];
		}
		// 2: 分组末项，标签被上推；1: 标签正常显示
		return cur == 0 || current != cur ? 2
				: 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		if (header instanceof TextView) {
			((TextView) header).setText(String.valueOf(group[realPosition]));
		}
	}

	/**
	 * 获取置顶的小标签
	 */
	@Override
	public View getHeadView() {
		ViewGroup view = (ViewGroup) layoutInflater.inflate(
				R.layout.layout_list_item_for_contact, null);
		TextView tv_group = (TextView) view.findViewById(R.id.tv_group);
		// Detaching the label from its inflated parent lets the list hold it as a standalone
		// header; this relies on tv_group being a direct child of the layout root.
		view.removeView(tv_group);
		return tv_group;
	}

	@Override
	public Object[] getSections() {
		return section;
	}

	@Override
	public int getPositionForSection(int section) {
		return groupIndex == null || groupIndex.length <= section ? -1
				: groupIndex[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (groupIndex != null) {
			int count = groupIndex.length;
			for (int i = 0; i < count; i++) {
				// Returns the group before the first one that starts past position; with starts
				// 0,2,5, position 3 gives 1 and position 7 falls through to 2.
				if (groupIndex[i] > position) {
					return i - 1;
				}
			}
			return groupIndex.length - 1;
		}
		return -1;
	}
}
