package com.eu.exe.component.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 分页列表：init() 加载第一页，滚到底部时加载下一页
 */
public class RefreshableListView extends ListView {
	private RefreshableListViewController controller;

	public RefreshableListView(Context context) {
		super(context);
		listenForEnd();
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listenForEnd();
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		listenForEnd();
	}

	private void listenForEnd() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (controller != null && total > 0 && first + visible >= total) {
					controller.loadNextPage();
				}
			}
		});
	}

	public void setRefreshableHeaderViewController(RefreshableListViewController controller) {
		this.controller = controller;
	}

	/**
	 * 加载第一页
	 */
	public void init() {
		if (controller != null) {
			controller.loadFirstPage();
		}
	}
}
