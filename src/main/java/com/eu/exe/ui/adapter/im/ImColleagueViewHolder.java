/*
 * Holds the views of one colleague chat row, namely avatar, name, last message, its time and the
 * new-message icon and count, each tagged with its view id in the row layout.
 */
package com.eu.exe.ui.adapter.im;

import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;

import roboguice.inject.InjectView;

/**
 * Its fields are public, so code outside this package can read and set them directly.
 */
public class ImColleagueViewHolder {

	/**
	 * 用户头像
	 */
	@InjectView(R.id.iv_userhead)
	public ImageView iv_userhead;

	/**
	 * 用户名
	 */
	@InjectView(R.id.tv_username)
	public TextView tv_username;

	/**
	 * 最后一条聊天内容
	 */
	@InjectView(R.id.tv_lastcontent)
	public TextView tv_lastcontent;

	/**
	 * 最后一条聊天时间
	 */
	@InjectView(R.id.tv_lastdate)
	public TextView tv_lastdate;

	/**
	 * 新消息图标
	 */
	@InjectView(R.id.iv_new_message)
	public ImageView iv_new_message;

	/**
	 * 新消息数目
	 */
	@InjectView(R.id.tv_new_message_num)
	public TextView tv_new_message_num;
}
