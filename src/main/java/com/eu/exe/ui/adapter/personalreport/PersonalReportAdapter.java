/*
 * Backs a list of personal report rows, each showing a head text, a number and a tail text from a
 * PersonalReportItemData through a PersonalReportViewHolder, with row backgrounds alternating
 * between two colours.
 */
package com.eu.exe.ui.adapter.personalreport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.R;

import java.util.List;

public class PersonalReportAdapter extends AbstractAdapter<PersonalReportItemData, PersonalReportViewHolder> {

	/**
	 * Colour resources cycled by row position: even positions get the odd-row colour and odd
	 * positions get white.
	 */
	private static int mColors[] = new int[] { R.color.odd_row_color,
			R.color.white };

	public PersonalReportAdapter(Context context, List<PersonalReportItemData> data) {
		super(context, data);
	}

	@Override
	protected PersonalReportViewHolder getNewHolder() {
		return new PersonalReportViewHolder();
	}

	@Override
	protected int getItemLayout() {
		return R.layout.layout_list_item_for_personalreport;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The position modulo the array length picks the colour, so position 3 gives 3 % 2 = 1,
		// which is white. The background is set on every call, so a recycled view never keeps its
		// previous row's colour.
		view.setBackgroundResource(mColors[position % mColors.length]);
		return view;
	}

	@Override
	public void bindView(PersonalReportViewHolder holder,
			PersonalReportItemData data, int position) {
		holder.tv_headtext.setText(data.headText);
		holder.tv_num.setText(data.num + "");
		holder.tv_tailtext.setText(data.tailText);
	}
}
