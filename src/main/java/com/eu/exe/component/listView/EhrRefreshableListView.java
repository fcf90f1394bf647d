/*
 * A RefreshableListView that, when given a RefreshCommand, installs a
 * RefreshableListViewController carrying it as the header controller. The command must be set
 * before setAdapter, because the controller is only created there.
 */
package com.eu.exe.component.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class EhrRefreshableListView extends RefreshableListView {

	public EhrRefreshableListView(Context context) {
		super(context);
	}

	public EhrRefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EhrRefreshableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private RefreshCommand RefreshCommand;

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A command set after setAdapter has no effect until setAdapter is called again.
		if (RefreshCommand != null) {
			// 添加自定义刷新命令
			RefreshableListViewController controller = new RefreshableListViewController();
			controller.setRefreshCommand(RefreshCommand);
			setRefreshableHeaderViewController(controller);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 统一处理刷新命令
	 * 
	 * @param command
	 */
	public void setRefreshCommand(RefreshCommand command) {
		this.RefreshCommand = command;
	}

}
