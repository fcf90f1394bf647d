/*
 * Segment bar with three fixed labels that forwards the selected index, 0 to 2, to one
 * OnItemChangedListener.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 执行能力的底部栏：项目、任务、搜索
 */
public class BottomBarForExeAbility extends SegmentBar {

	public interface OnItemChangedListener {
		void onItemChanged(int index);
	}

	public BottomBarForExeAbility(Context context, AttributeSet attrs) {
		super(context, attrs);
		setValue(context, new String[] { "项目", "任务", "搜索" });
	}

	public void setOnItemChangedListener(final OnItemChangedListener listener) {
		setOnSegmentBarChangedListener(new OnSegmentBarChangedListener() {
			@Override
			public void onBarItemChanged(int index) {
				// The listener is called without a null check, so it must not be null.
				listener.onItemChanged(index);
			}
		});
	}
}
