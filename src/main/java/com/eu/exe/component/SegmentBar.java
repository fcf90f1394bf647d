/*
 * Text segment bar built on SegmentBarView: setValue stores the labels and installs a LabelAdapter
 * that makes one centered TextView per label. Text size and colour are fields read on every bind,
 * so changing them and notifying the adapter restyles all segments.
 */
package com.eu.exe.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.widgets.SegmentBarView;

/**
 * 文字分段条：setValue 给出各段文字，选中一段时通知监听器
 */
public class SegmentBar extends SegmentBarView {

	public interface OnSegmentBarChangedListener {
		void onBarItemChanged(int segmentItemIndex);
	}

	/**
	 * Held by reference, not copied, so callers should not change the array after passing it.
	 */
	private String[] labels = new String[0];
	/**
	 * Size in sp, applied with COMPLEX_UNIT_SP.
	 */
	private int textSize = 14;
	private int textColor = Color.DKGRAY;

	public SegmentBar(Context context) {
		super(context);
	}

	public SegmentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(Context context, String[] labels) {
		this.labels = labels;
		setAdapter(new LabelAdapter());
	}

	public void setTextSize(int size) {
		textSize = size;
		refresh();
	}

	public void setTextColor(int color) {
		textColor = color;
		refresh();
	}

	private void refresh() {
		// When no adapter is set yet, the value is only stored and takes effect when setValue
		// installs one.
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	public void setDefaultBarItem(int index) {
		setSelectedState(index);
	}

	public void setOnSegmentBarChangedListener(final OnSegmentBarChangedListener listener) {
		setOnItemChangedListener(new SegmentBarView.OnItemChangedListener() {
			@Override
			public void onItemChanged(int position, View view, Object itemData) {
				listener.onBarItemChanged(position);
			}
		});
	}

	/** 每段一个居中的文字 */
	class LabelAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public Object getItem(int position) {
			return labels[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every property is set again on each call, because a recycled TextView may still
			// carry another segment's text or an older style.
			TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(labels[position]);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			item.setTextColor(textColor);
			item.setBackgroundResource(R.drawable.ehr_segment_item_selector);
			return item;
		}
	}
}
