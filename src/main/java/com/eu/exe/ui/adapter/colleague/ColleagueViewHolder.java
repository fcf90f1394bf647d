/*
 * Holds the views of one flat colleague row (letter heading, signature, name, avatar and pick
 * check), each tied to a layout id by its annotation.
 */
package com.eu.exe.ui.adapter.colleague;

import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;

import roboguice.inject.InjectView;

public class ColleagueViewHolder {
	@InjectView(R.id.tv_group)
	public TextView tv_group;
	
	@InjectView(R.id.tv_listitem_colleague_signatures)
	public TextView tvSignatures;

	@InjectView(R.id.tv_listitem_colleague_username)
	public TextView tvUserName;

	@InjectView(R.id.iv_listitem_colleague_userhead)
	public ImageView ivUserHead;
	
	@InjectView(R.id.iv_check_icon)
	public ImageView iv_check_icon;
}
