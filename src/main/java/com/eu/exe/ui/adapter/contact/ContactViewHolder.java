/*
 * Holds the views of one contact row, each field tagged with the id of its view in the row layout
 * so it can be looked up by that id.
 */
package com.eu.exe.ui.adapter.contact;

import android.widget.TextView;

import com.eu.exe.R;

import roboguice.inject.InjectView;

public class ContactViewHolder {

	/**
	 * name
	 */
	@InjectView(R.id.tv_name)
	TextView tv_name;
	/**
	 * phone
	 */
	@InjectView(R.id.tv_phone)
	TextView tv_phone;
	/**
	 * 分组字母
	 */
	@InjectView(R.id.tv_group)
	TextView tv_group;
	/**
	 * 添加
	 */
	@InjectView(R.id.btn_add)
	TextView btn_add;
	/**
	 * 显示已添加状态
	 */
	@InjectView(R.id.tv_added)
	TextView tv_added;
}
