package com.eu.exe.component.listView;

import com.eu.exe.datas.PageInfo;

/**
 * 分页加载：第一页以 null 的 PageInfo 请求，之后每次请求下一页，直到最后一页。
 * 一次请求没有结果时，下一次首页加载仍然可以进行。
 */
public class RefreshableListViewController implements EhrComponentTask {
	private RefreshCommand refreshCommand;
	private PageInfo page;
	private boolean loading;

	public void setRefreshCommand(RefreshCommand refreshCommand) {
		this.refreshCommand = refreshCommand;
	}

	/**
	 * 加载第一页
	 */
	public void loadFirstPage() {
		page = null;
		loading = false;
		if (refreshCommand != null) {
			refreshCommand.onRefresh(this, null);
		}
	}

	/**
	 * 还有下一页且没有在加载时，加载下一页
	 */
	public void loadNextPage() {
		if (refreshCommand != null && !loading && hasNextPage()) {
			refreshCommand.onRefresh(this, page.nextPage());
		}
	}

	public boolean hasNextPage() {
		return page != null && !page.isLastPage();
	}

	@Override
	public void onPreWork() {
		loading = true;
	}

	@Override
	public void onResult(Object result) {
		loading = false;
		if (result instanceof PageInfo) {
			page = (PageInfo) result;
		}
	}
}
