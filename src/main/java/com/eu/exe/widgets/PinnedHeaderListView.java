/*
 * A ListView that draws one extra header view over its top rows after its own children, so the
 * header stays pinned while the list scrolls. An adapter implementing PinnedHeaderAdapter supplies
 * that view in setAdapter, reports a state per position and fills the header; a
 * HeaderViewListAdapter wrapper is unwrapped first. On every dispatchDraw the header is placed
 * again from the first visible data row. It is then shown at the top, slid up and faded as the
 * next group arrives, or hidden.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的头固定显示在列表顶部，下一组到达时被推上去。
 * 头部视图与分组状态由实现了 {@link PinnedHeaderAdapter} 的适配器提供。
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Any state other than VISIBLE and PUSHED_UP, including GONE, hides the header.
     */
    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    public interface PinnedHeaderAdapter {
        /**
         * 该位置的头部状态：1 显示，2 该位置是本组最后一项（头被推上去）
         */
        int getPinnedHeaderState(int position);

        /**
         * 用该位置的分组更新头部
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /**
         * 固定在顶部的头部视图
         */
        View getHeadView();
    }

    private View mHeaderView;
    /**
     * Set only by configureHeaderView, and read by dispatchDraw to decide whether to draw the
     * header this frame.
     */
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // A zero fading edge keeps the list from drawing a top fade where the header sits.
            setFadingEdgeLength(0);
        }
        // The header is measured and laid out along with the list, so a new one needs a layout
        // pass.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof PinnedHeaderAdapter) {
            setPinnedHeaderView(((PinnedHeaderAdapter) adapter).getHeadView());
        }
    }

    private ListAdapter getInnerAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView makes ListView wrap the adapter, so the PinnedHeaderAdapter is looked for
        // inside the wrapper.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * 该位置的头部状态，取自适配器
     */
    protected int getPinnedHeaderState(int position) {
        ListAdapter adapter = getInnerAdapter();
        return adapter instanceof PinnedHeaderAdapter
                ? ((PinnedHeaderAdapter) adapter).getPinnedHeaderState(position) : PINNED_HEADER_GONE;
    }

    /**
     * 用该位置的分组更新头部，交给适配器
     */
    protected void configurePinnedHeader(View header, int position, int alpha) {
        ((PinnedHeaderAdapter) getInnerAdapter()).configurePinnedHeader(header, position, alpha);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is never added as a child, so it is measured here by hand with the list's
            // own specs; otherwise its measured size stays 0.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Placed at the top here; configureHeaderView moves it up while it is being pushed.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    /**
     * 按第一个可见项放置头部
     */
    private void configureHeaderView() {
        // Subtracting the list's header rows turns the first visible position into an adapter
        // position. While a list header row is the first visible one, this is negative and nothing
        // is pinned.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        ListAdapter adapter = getInnerAdapter();
        // Cleared first so that every early return leaves the header undrawn.
        mHeaderVisible = false;
        if (mHeaderView == null || adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        int height = mHeaderView.getMeasuredHeight();
        int top = 0;
        int alpha = 255;
        switch (getPinnedHeaderState(position)) {
        case PINNED_HEADER_VISIBLE:
            break;
        case PINNED_HEADER_PUSHED_UP:
            View first = getChildAt(0);
            // In PUSHED_UP state the first visible row ends its group. With header height 40 and
            // row bottom 30, top is -10 and alpha is 255*30/40 = 191, so the header is shifted up
            // 10 pixels and faded.
            int bottom = first == null ? height : first.getBottom();
            // While the row still reaches below the header's height, the header stays fully at the
            // top and opaque.
            if (bottom < height) {
                top = bottom - height;
                alpha = 255 * (height + top) / height;
            }
            break;
        default:
            return;
        }
        // The adapter fills the header for this position's group on each frame before it is
        // placed.
        configurePinnedHeader(mHeaderView, position, alpha);
        // Layout is called only when the offset changes, not on every draw.
        if (mHeaderView.getTop() != top) {
            mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + height);
        }
        mHeaderVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first and the header after them, so it covers the top rows.
        super.dispatchDraw(canvas);
        configureHeaderView();
        if (mHeaderVisible) {
            // drawChild draws the header even though it was never added as a child, using the
            // list's drawing time.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
