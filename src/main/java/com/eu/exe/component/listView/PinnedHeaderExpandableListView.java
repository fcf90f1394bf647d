/*
 * An ExpandableListView that draws a pinned copy of the current group's header over the top of the
 * list. The adapter must implement PinnedHeaderExpandableAdapter; it supplies the header view and
 * fills it in for the group at the first visible position. Each scroll requests a layout. onLayout
 * then works out the header state from the first visible position and positions the header, and
 * dispatchDraw draws it when it is visible. Touches inside the visible header are consumed and
 * turned into a click that toggles the group's expansion.
 */
package com.eu.exe.component.listView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView {

	private static final int MAX_ALPHA = 255;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private PinnedHeaderExpandableAdapter mAdapter;
	/**
	 * Last header state seen in onLayout; -1 matches no state, so the first layout always
	 * positions the header.
	 */
	private int mOldState = -1;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public interface PinnedHeaderExpandableAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		void configurePinnedHeader(View v, int groupPosition, int childPosition,
				int alpha);

		View getPinnedHeaderView();
	}

	private AbsListView.OnScrollListener mOnScrollListener;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException if the adapter does not implement
		// PinnedHeaderExpandableAdapter.
		mAdapter = (PinnedHeaderExpandableAdapter) adapter;
		mHeaderView = mAdapter.getPinnedHeaderView();

		if (mHeaderView != null) {
			ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
			// measureChild reads the header's layout params, so a full-width, wrap-height default
			// is supplied when none are set.
			if (lp == null) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mHeaderView.setLayoutParams(params);
			}
			setFadingEdgeLength(0);
			// An empty listener is installed only when none is set yet, so the overridden
			// setOnScrollListener still wraps it and scrolling triggers requestLayout.
			if (mOnScrollListener == null) {
				setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
			}
			mHeaderView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the group shown at the first visible position, then selects it so
					// that group sits at the top.
					int position = getFirstVisiblePosition();

					long packPosition = getExpandableListPosition(position);
					int groupPosition = getPackedPositionGroup(packPosition);
					if (isGroupExpanded(groupPosition)) {
						collapseGroup(groupPosition);
					} else {
						expandGroup(groupPosition);
					}
					setSelectedGroup(groupPosition);
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter != null) {
			// The header is reset to the top padding only when the state changes;
			// configureHeaderView then adjusts its position for the current scroll.
			int state = getPinnedHeaderState(getFirstVisiblePosition());
			if (mHeaderView != null && mAdapter != null
					&& state != mOldState) {
				mOldState = state;
				mHeaderView.layout(getPaddingLeft(), getPaddingTop() + 0,
						mHeaderViewWidth + getPaddingLeft(), mHeaderViewHeight
						+ getPaddingTop());
			}

			if (mHeaderView != null) {
				configureHeaderView(getFirstVisiblePosition());
			}
		}
	}

	public void configureHeaderView(int position) {
		int groupPosition;
		int childPosition;
		long packPosition = getExpandableListPosition(position);
		groupPosition = getPackedPositionGroup(packPosition);
		childPosition = getPackedPositionChild(packPosition);

		int state = getPinnedHeaderState(position);
		switch (state) {
		case PinnedHeaderExpandableAdapter.PINNED_HEADER_GONE: {
			mHeaderViewVisible = false;
			break;
		}
		case PinnedHeaderExpandableAdapter.PINNED_HEADER_VISIBLE: {
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(getPaddingLeft(), getPaddingTop() + 0,
						mHeaderViewWidth + getPaddingLeft(), mHeaderViewHeight
						+ getPaddingTop());
			}
			mHeaderViewVisible = true;
			mAdapter.configurePinnedHeader(mHeaderView, groupPosition,
					childPosition, MAX_ALPHA);
			break;
		}
		case PinnedHeaderExpandableAdapter.PINNED_HEADER_PUSHED_UP: {
			View firstView = getChildAt(0);
			int bottom = firstView.getBottom();
			int itemHeight = firstView.getHeight();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// The header is shifted up by how far the first row's bottom falls short of the header
			// height: a bottom of 20 and a header of 50 give y = -30, so only its lower 20 pixels
			// stay visible.
			if (bottom < headerHeight) {
				y = (bottom - headerHeight);
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
			}
			mAdapter.configurePinnedHeader(mHeaderView, groupPosition,
					childPosition, MAX_ALPHA);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(getPaddingLeft(), getPaddingTop() + y,
						mHeaderViewWidth + getPaddingLeft(), mHeaderViewHeight
						+ y + getPaddingTop());
			}
			mHeaderViewVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so the header covers them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Wraps the given listener so every scroll requests a layout; the given listener must not
		// be null, since both callbacks forward to it.
		mOnScrollListener = new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listener.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				PinnedHeaderExpandableListView.this.requestLayout();
				listener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		};
		super.setOnScrollListener(mOnScrollListener);
	}

	/**
	 * expListView中最后一个孩子的位置判断一会儿就能得到结论
	 */
	public int getPinnedHeaderState(int position) {
		int childPosition;
		int state = PinnedHeaderExpandableAdapter.PINNED_HEADER_VISIBLE;
		long packPosition = getExpandableListPosition(position);
		int groupPosition = getPackedPositionGroup(packPosition);
		childPosition = getPackedPositionChild(packPosition);
		int childrenCount = getExpandableListAdapter().getChildrenCount(
				groupPosition);
		Log.v("tag", "position:" + position + ",childPostion:" + childPosition
				+ ",childrenCount" + childrenCount
				+ ",sGroupExpanded(groupPosition):"
				+ isGroupExpanded(groupPosition));

		// A group's last child gives the pushed-up state, so the next group's row pushes the
		// header out; a collapsed group's own row gives gone; anything else is visible. For
		// example, child position 2 in a group with 3 children is pushed up.
		if (childPosition == childrenCount - 1) {// 最后一个孩子的位置时
			state = PinnedHeaderExpandableAdapter.PINNED_HEADER_PUSHED_UP;
		}
		if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
			state = PinnedHeaderExpandableAdapter.PINNED_HEADER_GONE;
		}
		return state;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float mDownX = ev.getX();
		float mDownY = ev.getY();
		// Down and up events inside the header are consumed so the list underneath does not react,
		// and the up event performs the header click.
		if (mHeaderViewVisible) {
			Rect rect = new Rect(mHeaderView.getLeft(), mHeaderView.getTop(),
					mHeaderView.getRight(), mHeaderView.getBottom());
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (rect.contains((int) mDownX, (int) mDownY)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (rect.contains((int) mDownX, (int) mDownY)) {
					mHeaderView.performClick();
					Log.v("tag", "mHeaderView.performClick();");
					return true;
				}
				break;
			}

		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 控制不能使用这个方法
	 */
	@Override
	public void setGroupIndicator(Drawable groupIndicator) {
		// Every call throws UnsupportedOperationException, so group indicators cannot be set from
		// code.
		throw new UnsupportedOperationException(getClass().getSimpleName()
				+ " is not allowed to setGroupIndicator");
	}
}
