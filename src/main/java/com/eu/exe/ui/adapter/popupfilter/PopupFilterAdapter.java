/*
 * Lists filter choices as name and type texts and marks as selected the row whose type equals the
 * default item's type. Each name view carries its item as a tag.
 */
package com.eu.exe.ui.adapter.popupfilter;

import android.content.Context;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.R;

import java.util.List;

public class PopupFilterAdapter extends AbstractAdapter<PopupItemData, PopupFilterViewHolder> {

	/**
	 * This item is fixed at construction, and bindView reads its type for every row, so it must
	 * not be null.
	 */
	private PopupItemData selected_item_data;

	public PopupFilterAdapter(Context context, List<PopupItemData> data, PopupItemData data_default) {
		super(context, data);
		selected_item_data = data_default;
	}

	@Override
	protected PopupFilterViewHolder getNewHolder() {
		return new PopupFilterViewHolder();
	}

	@Override
	protected int getItemLayout() {
		return R.layout.layout_list_item_for_popupfilter;
	}

	@Override
	public void bindView(PopupFilterViewHolder holder, PopupItemData data, int position) {
		holder.tv_name.setText(data.getName());
		holder.tv_type.setText(data.getType() + "");
		// Rows are matched by type alone, so every item sharing the default's type shows as
		// selected.
		if (data.getType() == selected_item_data.getType()) {
			holder.tv_name.setSelected(true);
		} else {
			holder.tv_name.setSelected(false);
		}
		// The tag lets a click handler get the bound item back from the view.
		holder.tv_name.setTag(data);
	}

}
