/*
 * Shows an adapter's rows in a drop-down PopupWindow anchored under a view. The popup is sized
 * from the measured list, reports the tapped row to an optional listener, and then closes. A new
 * view tree and popup are built on every showPopWindow call, so the adapter is the only thing
 * shared between calls.
 */
package com.eu.exe.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eu.exe.R;

/**
 * 弹出ListView的pop
 */

public class ListViewPopupVindow {
    private static final String TAG = "ListViewPopupVindow";
    private Context context;
    private ListAdapter adapter;
    /**
     * May be null. A tap then only dismisses the popup.
     */
    private OnItemSelectedListener listener;

    public ListViewPopupVindow(Context context, ListAdapter adapter) {
        this(context, adapter, null);
    }


    public ListViewPopupVindow(Context context, ListAdapter adapter, OnItemSelectedListener listener) {
        this.adapter = adapter;
        this.context = context;
        this.listener = listener;
    }

    /**
     * The height is one measured row times the item count plus dividers, raised to at least 50dp,
     * then scaled by 1.2. For example, 3 rows of 40px with 1px dividers give 123; at density 2 the
     * minimum is 100, so 123 stays and the popup is 147px tall.
     */
    public void showPopWindow(View v) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.listview_for_popupwindow, null);
        final ListView lvPopupList = (ListView) popupView.findViewById(R.id.lv_popup_list);

        lvPopupList.setAdapter(adapter);
        // A spec of 0 means UNSPECIFIED with size 0, so the measured width is the width the list
        // asks for.
        lvPopupList.measure(0, 0);

        int height = getListViewHeight(lvPopupList);
        int minHeihg = (int) getPixelBaseOnDip(v.getContext(), 50);
        if (height < minHeihg) {
            height = minHeihg;
        }

        // The width is twice the list's measured width plus 20px, so 80px becomes 180px.
        final PopupWindow pwMyPopWindow = new PopupWindow(popupView, lvPopupList.getMeasuredWidth() * 2 + 20, (int)(height * 1.2));
        pwMyPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.right_popup_bg));
        // Focus together with outside touch lets a tap outside close the popup. The background
        // drawable is set first.
        pwMyPopWindow.setFocusable(true);
        lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The listener receives the position and the adapter item at it; dismissal
                    // follows in both cases.
                    listener.onItemSelected(position, parent.getItemAtPosition(position));
                }
                pwMyPopWindow.dismiss();
            }
        });
        pwMyPopWindow.setOutsideTouchable(true);
        if (v != null)
            pwMyPopWindow.showAsDropDown(v);
    }

    /**
     * 获得List View 的正确高度
     */
    private int getListViewHeight(ListView list) {
        // Every row is assumed to be as tall as row 0. An empty adapter gives 0, which
        // showPopWindow then raises to the minimum.
        ListAdapter adapter = list.getAdapter();
        int listviewHeight = 0;
        int itemCount = adapter.getCount();
        if (itemCount > 0) {
            View listItem = adapter.getView(0, null, null);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            listviewHeight = (listItem.getMeasuredHeight() * itemCount) + (list.getDividerHeight() * itemCount);
        }
        Log.d(TAG, "listviewHeight:" + listviewHeight);
        return listviewHeight;
    }

    private float getPixelBaseOnDip(Context context, float dip) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // Converts dp to px, e.g. 50dp at density 1.5 gives 75px.
        return (dip * dm.density);
    }

    /**
     * 弹出框item监听接口 获取item同时获取对应item index
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index, Object item);
    }
}
