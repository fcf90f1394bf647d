/*
 * Callback that fetches data for a page, reporting through the task.
 */
package com.eu.exe.component.listView;

import com.eu.exe.datas.PageInfo;

public interface RefreshCommand {

	/**
	 * 当页面需要进程数据获得的时候会调用该回调
	 */
	public void onRefresh(EhrComponentTask task, PageInfo pageInfo);
}
