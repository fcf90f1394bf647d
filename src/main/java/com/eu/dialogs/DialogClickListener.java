package com.eu.dialogs;

import java.io.Serializable;

/**
 * 对话框通用点击事件监听
 */
public interface DialogClickListener extends Serializable{
	/**
	 * 点击事件
	 * 
	 * @param position
	 */
	public void onClick(int position);
}
