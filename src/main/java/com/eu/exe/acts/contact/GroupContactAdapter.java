/*
 * Adapter for a contact list grouped by the uppercase first pinyin letter, with a pinned section
 * header. Filtering and item lookup come from AbstractFilterAdapter, which gets the same
 * DataProvider this class keeps for getDataProvider. getView calls createViewFromResource, which
 * inflates a row or reuses one and sets the shared viewHolder field. bindView then reads that
 * field, so it must run right after the holder is assigned. Rows whose hasTrueData equals
 * ContactViewUtil.VALUE_DONE show full details, and other rows are blanked and show a loading
 * indicator.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.component.listView.PinnedHeaderListView;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;

import java.util.Map;

@SuppressWarnings("unchecked")
public class GroupContactAdapter extends AbstractFilterAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter {
	private final static String TAG = GroupContactAdapter.class.getSimpleName();
	private final LayoutInflater mInflater;
	private final int layout;
	private final DataProvider dp;
	private final Bitmap user_head;
	/**
	 * Points at the holder of the row being bound, and is overwritten on every getView call.
	 */
	private ViewHolder viewHolder;

	public GroupContactAdapter(Context context, DataProvider dp, int layout) {
		super(dp);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout = layout;
		this.dp = dp;
		user_head = ((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.ehr_user_head)).getBitmap();
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent) {
		View result;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row the parent's layout
			// params.
			result = mInflater.inflate(layout, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.orgName = ((TextView) result.findViewById(R.id.orgName));
			viewHolder.post = ((TextView) result.findViewById(R.id.post));
			viewHolder.name = ((TextView) result.findViewById(R.id.name));
			viewHolder.mobile = ((TextView) result.findViewById(R.id.mobile));
			viewHolder.employeesCode = ((TextView) result
					.findViewById(R.id.staffcode));
			viewHolder.email = ((TextView) result.findViewById(R.id.email));
			viewHolder.group = ((TextView) result.findViewById(R.id.group));
			viewHolder.photo = ((ImageView) result
					.findViewById(R.id.user_head));
			viewHolder.loading = result.findViewById(R.id.loading);
			result.setTag(viewHolder);
		} else {
			result = convertView;
			viewHolder = (ViewHolder) result.getTag();
		}
		bindView(result, position);
		return result;
	}

	private void bindView(View view, final int position) {
		EHRLog.v(TAG, "position: " + position);
		EHRLog.v(TAG, "positionMap: " + positionMap[position]);
		// When getItem returns null the row is left as it was, so a recycled row keeps its old
		// content.
		Map map = (Map) getItem(position);
		if (map != null) {
			Map map_temp = null;
			if (position > 0) {
				map_temp = (Map) getItem(position - 1);
			}
			// Each item needs a non-null "first_pinyin_upper". For example, if the previous item
			// is "A" and this one is "B", the label shows "B". If both are "B", the label is
			// hidden so the letter appears only above the first row of its group.
			if (map_temp == null
					|| !map.get("first_pinyin_upper").equals(
							map_temp.get("first_pinyin_upper"))) {
				viewHolder.group.setVisibility(View.VISIBLE);
				Log.e("TAG",map.toString());
				viewHolder.group.setText(map.get("first_pinyin_upper")
						.toString());
			}else viewHolder.group.setVisibility(View.GONE);

			// String.valueOf turns a missing key into the text "null".
			viewHolder.orgName.setText(String.valueOf(map.get("orgName")));
			viewHolder.name.setText(String.valueOf(map.get("employeeName")));
			viewHolder.employeesCode
					.setText(String.valueOf(map.get("employeeCode")));

			Object obj = map.get("hasTrueData");

			// hasTrueData is parsed from its string form, so a non-numeric value throws
			// NumberFormatException.
			if (obj != null
					&& Integer.valueOf(obj.toString()).intValue() == ContactViewUtil.VALUE_DONE) {
				viewHolder.post.setText(String.valueOf(map.get("posName")));

				obj = map.get("mobile");
				// A missing or empty mobile number is replaced with a placeholder message.
				if (obj == null || obj.toString().length() == 0)
					obj = "电话号码暂缺";
				viewHolder.mobile.setText(obj.toString());
				viewHolder.email.setText(String.valueOf(map.get("empEmail")));

				if (viewHolder.loading != null)
					viewHolder.loading.setVisibility(View.GONE);

				obj = map.get("photo");
				ComponentUtils.bindImageViewWithUrl(viewHolder.photo,
						obj == null ? null : obj.toString(),
						R.drawable.ehr_user_head, 0);
			} else {
				// Clearing these fields stops a recycled row from showing the previous contact's
				// details while data loads.
				viewHolder.post.setText("");
				viewHolder.mobile.setText("");
				viewHolder.email.setText("");
				viewHolder.photo.setImageBitmap(user_head);
				if (viewHolder.loading != null)
					viewHolder.loading.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent);
	}

	@Override
	protected DataProvider getDataProvider() {
		return dp;
	}

	// 1: header visible, 2: header pushed up by the next group
	@Override
	public int getPinnedHeaderState(int position) {
		Map map_cur = (Map) getItem(position);
		Map map_pre = null;
		Map map_next = null;
		if (position > 0) {
			map_pre = (Map) getItem(position - 1);
		}

		// The last item has no next item, so it gets state 2. For items A, A, B: position 0 gives
		// 1, position 1 gives 2 because the next letter differs, and position 2 gives 2.
		if (position < getCount() - 1) {
			map_next = (Map) getItem(position + 1);
		}

		if (map_next != null) {
			if (map_cur.get("first_pinyin_upper").equals(
					map_next.get("first_pinyin_upper"))) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 2;
		}
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Only TextView headers are updated, and their text comes from the letter of the given
		// position.
		if (header instanceof TextView) {
			Map map = (Map) getItem(position);
			TextView header_tv = (TextView) header;
			header_tv.setText(map.get("first_pinyin_upper").toString());
		}
	}

	@Override
	protected void moreWorkAfterFitler() {

	}

	/**
	 * Caches each row's child views after one lookup per inflated row. loading may be null when
	 * the layout has no such view, which is why bindView checks it.
	 */
	public class ViewHolder {
		public TextView orgName;
		public TextView post;
		public TextView email;
		public TextView name;
		public TextView mobile;
		public TextView employeesCode;
		public TextView group;
		public ImageView photo;
		public View loading;
	}

}
