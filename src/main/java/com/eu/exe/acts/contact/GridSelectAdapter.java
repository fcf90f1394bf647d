/*
 * Adapter for a grid of selectable contact cells, where each map in the list supplies a photo key,
 * an employee name and a selected flag. The constructor loads the checked, unchecked and
 * default-head drawables once, and every cell shares them. getView reuses or inflates a cell, then
 * fills in the photo, name and check icon from the map at that position.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.utils.image.ImageCenter;

import java.util.List;
import java.util.Map;

public class GridSelectAdapter extends BaseAdapter {
	private final List<Map<String, Object>> data;
	private final LayoutInflater mInflater;
	private final Context context;
	private final Drawable checked;
	private final Drawable unchecked;
	private final Drawable user_head;
	
	/**
	 * Holds the caller's list rather than a copy, so changes the caller makes to it appear on the
	 * next redraw.
	 */
	public GridSelectAdapter(Context context, List<Map<String, Object>> data) {
		this.data = data;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checked = context.getResources().getDrawable(R.drawable.ehr_icon_checked);
		unchecked  = context.getResources().getDrawable(R.drawable.ehr_icon_unchecked);
		user_head = context.getResources().getDrawable(R.drawable.ehr_user_head);
	}

	public void selectAll() {
	}

	public void deSelectAll() {
	}

	public void select(int position) {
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
		// The position doubles as the id, so ids are unstable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView != null ? convertView : mInflater.inflate(
				R.layout.grid_item_for_contact_select, null);
		final Map value = data.get(position);
		final ImageView photo = (ImageView) result.findViewById(R.id.iv_head);

		// A map without a "photo" entry passes null to the image loader. A null bitmap from the
		// loader falls back to the shared default head.
		final Bitmap bm = ImageCenter.getNormalImageOperator(context).getImage(
				value.get("photo") != null ? value.get("photo").toString()
						: null);
		if (bm == null) {
			photo.setImageDrawable(user_head);
		} else {
			photo.setImageBitmap(bm);
		}

		TextView name = (TextView) result.findViewById(R.id.name);
		name.setText(value.get("employeeName") == null ? "" : value.get(
				"employeeName").toString());
		
		ImageView cb = (ImageView)result.findViewById(R.id.select);
		// The check icon is made visible on every bind, including recycled cells.
		cb.setVisibility(View.VISIBLE);
		Object selected = value.get("selected");
		// Boolean.valueOf only accepts "true", ignoring case. So "TRUE" shows the checked icon,
		// while "1" or "yes" shows unchecked.
		if(selected != null && (boolean)Boolean.valueOf(selected.toString())){
			cb.setImageDrawable(checked);
		}else{
			cb.setImageDrawable(unchecked);
		}
		return result;
	}
}
