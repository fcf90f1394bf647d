/*
 * ViewFlipper that survives an IllegalArgumentException thrown while it is detached from the
 * window.
 */
package com.eu.exe.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper：离开窗口时有的系统会因重复注销广播接收器而抛异常，这里忽略它并停止翻页
 */
public class AdapteBugViewFlipper extends ViewFlipper {

	public AdapteBugViewFlipper(Context context) {
		super(context);
	}

	public AdapteBugViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// Only this exception type is caught; stopping here keeps the flipper from flipping on
			// after the failed detach.
			stopFlipping();
		}
	}
}
