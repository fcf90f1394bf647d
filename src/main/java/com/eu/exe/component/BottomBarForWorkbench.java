/*
 * Five-label segment bar that forwards the selected index, 0 to 4, to a listener; the first label
 * can show a new-task count.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 工作台的底部栏：我执行的、我发起的、团队任务、搜索、设置；第一项可显示新任务数
 */
public class BottomBarForWorkbench extends SegmentBar {
	/**
	 * showIndicate starts from LABELS[0], so counts never stack: 3 adds (3), then 0 restores the
	 * bare label.
	 */
	private static final String[] LABELS = { "我执行的", "我发起的", "团队任务", "搜索", "设置" };

	public interface OnItemChangedListener {
		void onItemChanged(int index);
	}

	public BottomBarForWorkbench(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passes a copy, since SegmentBar keeps the array it receives.
		setValue(context, LABELS.clone());
	}

	public void setOnItemChangedListener(final OnItemChangedListener listener) {
		setOnSegmentBarChangedListener(new OnSegmentBarChangedListener() {
			@Override
			public void onBarItemChanged(int index) {
				listener.onItemChanged(index);
			}
		});
	}

	/**
	 * 第一项显示新任务数，0 时不显示
	 */
	public void showIndicate(int count) {
		((TextView) getChildAt(0)).setText(count > 0 ? LABELS[0] + "(" + count + ")" : LABELS[0]);
	}
}
