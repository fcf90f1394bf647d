/*
 * Holds the views of one chat message row, used by ImDetailCurosrAdapter for both the left and the
 * right layout.
 */
package com.eu.exe.ui.adapter.im;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eu.exe.R;

import roboguice.inject.InjectView;

public class ImDetailViewHolder {

	@InjectView(R.id.iv_userhead)
	public ImageView iv_userhead;

	@InjectView(R.id.tv_content)
	public TextView tv_content;

	@InjectView(R.id.tv_date)
	public TextView tv_date;
	
	/**
	 * Shown only when message_send_state is 2.
	 */
	@InjectView(R.id.iv_retry)
	public ImageView iv_retry;
	
	/**
	 * Shown only while message_send_state is 0.
	 */
	@InjectView(R.id.pb_sending)
	public ProgressBar pb_sending;
}
