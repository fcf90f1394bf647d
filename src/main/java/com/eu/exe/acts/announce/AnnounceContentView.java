/*
 * A FrameLayout that inflates view_announce_content and adds it as its only child filling the
 * frame, whichever constructor is used.
 */
package com.eu.exe.acts.announce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eu.exe.R;

public class AnnounceContentView extends FrameLayout {

	public AnnounceContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ini();
	}

	public AnnounceContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}

	public AnnounceContentView(Context context) {
		super(context);
		ini();
	}

	private void ini() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's own layout params, so fill-parent params
		// are set before the view is added.
		View v = inflater.inflate(R.layout.view_announce_content, null);
		v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		addView(v);
	}
}
