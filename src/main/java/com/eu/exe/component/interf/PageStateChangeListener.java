/*
 * Receives a PageInfo so page state is handled in one place.
 */
package com.eu.exe.component.interf;

import com.eu.exe.datas.PageInfo;

public interface PageStateChangeListener {

	/**
	 * 在此 对页面状态进行统一处理
	 * 
	 * @param pageInfo
	 */
	public void onPageStateChanged(PageInfo pageInfo);
}
