package com.eu.exe.component.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 分组列表，顶部固定当前分组的头；头部视图由 setPinnedHeaderView 给出，分组状态由适配器给出
 */
public class PinnedHeaderListView extends com.eu.exe.widgets.PinnedHeaderListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private PinnedHeaderAdapter pinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected int getPinnedHeaderState(int position) {
		PinnedHeaderAdapter adapter = pinnedAdapter();
		return adapter == null ? PINNED_HEADER_GONE : adapter.getPinnedHeaderState(position);
	}

	@Override
	protected void configurePinnedHeader(View header, int position, int alpha) {
		pinnedAdapter().configurePinnedHeader(header, position, alpha);
	}
}
