/*
 * A horizontal bar of segments built from a BaseAdapter, where one child view is selected at a
 * time. setAdapter builds one weighted child per adapter item and registers an observer, so later
 * data changes rebuild the bar. A click or setSelectedState clears the previously selected child,
 * marks the new one and reports its position, view and adapter item to an optional listener.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段条控件
 */
public class SegmentBarView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the children in adapter order, so a clicked view's position in this list is its
     * segment index.
     */
    private List<View> items = new ArrayList<>();
    /**
     * -1 means nothing is selected.
     */
    private int lastButton = -1;
    private BaseAdapter mAdapter;
    private OnItemChangedListener onItemChangedListener;

    public SegmentBarView(Context context) {
        super(context);
        init();
    }

    public SegmentBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {

    }

    @Override
    public void onClick(View v) {
        // A view that is not in items gives index -1, which makes setSelectedState throw.
        setNormalState(lastButton);
        setSelectedState(items.indexOf(v));
    }

    /**
     * Indices outside 0..size-1 throw. Selecting the already selected index notifies the listener
     * again. A listener needs an adapter, since the item comes from mAdapter.
     */
    public void setSelectedState(int index) {
        if (index < 0 || index >= items.size()) {
            throw new RuntimeException("the value of default bar item can not bigger than string array's length");
        }
        setNormalState(lastButton);
        View view = items.get(index);
        view.setSelected(true);
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged(index, view, mAdapter.getItem(index));
        }
        lastButton = index;
    }

    private void setNormalState(int lastButton) {
        if (lastButton < 0 || lastButton >= items.size()) {
            return;
        }
        items.get(lastButton).setSelected(false);
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Detaches from the old adapter so its changes no longer rebuild this bar.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        doLayout();
    }

    private void doLayout() {
        final int itemCount = mAdapter.getCount();
        // An empty adapter removes the current child views and clears the selection.
        if (itemCount == 0) {
            items.clear();
            removeAllViews();
            lastButton = -1;
        }
        if (itemCount > 0) {
            if (items == null)
                items = new ArrayList<>(itemCount);
            else
                items.clear();
            List<View> tempItems = new ArrayList<>(itemCount);
            removeAllViews();
            int count = items.size();
            int len = mAdapter.getCount();
            LayoutParams lp;
            for (int i = 0; i < len; i++) {
                View child = null;
                if (i < count) {
                    child = items.get(i);
                }
                child = mAdapter.getView(i, child, null);
                // With weight 1 on every child, leftover width is split equally among the
                // segments.
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                child.setLayoutParams(lp);
                addView(child);
                // Each rebuilt child routes clicks back to onClick.
                child.setOnClickListener(this);
                tempItems.add(child);
            }
            items.clear();
            items.addAll(tempItems);
            tempItems.clear();
            invalidate();
            requestLayout();
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Both changed and invalidated notifications rebuild every segment from the adapter.
     */
    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (SegmentBarView.this) {
            }
            doLayout();
        }

        @Override
        public void onInvalidated() {
            // Clear all layout records and recompute the layout
            doLayout();
        }

    };

    public interface OnItemChangedListener {
        void onItemChanged(int position, View view, Object itemData);
    }
}
