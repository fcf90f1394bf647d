/*
 * A PullingListView whose header is the layout_add_clock view, shown by pulling down. The header
 * moves only through its top padding. On entering the refreshing state it calls onRefreshComplete
 * straight away, so the header is hidden again before the base class calls onRefresh and the
 * listener.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.eu.exe.R;

/**
 * new Class:  PullToAddClockListView
 * Description: 下拉后加入一个打卡按钮
 */
public class PullToAddClockListView extends PullingListView {

    /**
     * Filled by getHeadView while the superclass constructor runs. These fields have no
     * initializers, so those values survive the rest of construction.
     */
    private View headView;
    private View add_clock_tv;
    private long taskId;

    public PullToAddClockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToAddClockListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getHeadView(Context context) {
        // Inflated without a parent, so the base measureView supplies default layout params when
        // measuring it.
        headView = LayoutInflater.from(context).inflate(R.layout.layout_add_clock, null);
        add_clock_tv = headView.findViewById(R.id.add_clock_tv);
        return headView;
    }

    @Override
    protected void setReleaseToRefreshState() {

    }

    @Override
    protected void setDoneState() {

    }

    @Override
    protected void setRefreshingState() {
        // Moves the state to DONE, which hides the header at once. The base class calls onRefresh
        // only after this returns.
        onRefreshComplete();
    }

    @Override
    protected void setPullToRefreshState() {
    }

    @Override
    protected void updateHeadViewPadding(int padding) {
        // Padding of minus the header height hides it fully; 0 shows it at its natural top.
        headView.setPadding(headView.getPaddingLeft(), padding, headView.getPaddingRight(), headView.getPaddingBottom());
        headView.invalidate();
    }

    @Override
    protected void setNoneState() {

    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    protected void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
