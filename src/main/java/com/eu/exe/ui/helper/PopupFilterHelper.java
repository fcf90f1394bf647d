/*
 * Shows a dropdown PopupWindow listing filter items and reports the chosen one back. The
 * constructor stores the items, the preselected item and a listener. showDialog inflates the list,
 * sizes the window from its first row and anchors it below the given view. Tapping a row replaces
 * the selected item and dismisses the window, and the dismiss listener then hands the selected
 * item to the listener. An outside tap therefore reports the previous selection unchanged.
 */
package com.eu.exe.ui.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.ui.adapter.popupfilter.PopupFilterAdapter;
import com.eu.exe.ui.adapter.popupfilter.PopupItemData;

import java.util.List;

/**
 * 用于展示PopupFilter
 *
 */
public class PopupFilterHelper {

    private ListView lv_datas ;
    private PopupFilterAdapter lvAdapter ;
    private Context context;
    private OnFilterSelectedListener itemListener ;
    private PopupItemData selected_item_data ;
    private List<PopupItemData> lvData ;

    public PopupFilterHelper(Context context , OnFilterSelectedListener listener ,
                             List<PopupItemData> popupItemList , PopupItemData selectedPopupItemData) {
        this.context = context ;
        this.itemListener = listener ;
        this.selected_item_data = selectedPopupItemData ;
        this.lvData = popupItemList ;
    }

    public interface OnFilterSelectedListener {
        public void onItemFilterget(PopupItemData filterID) ;
    }




    /**
     * 用于计算ListView高度
     */
    private int getListViewHeight(ListView mListView) {
        // Measures only the first row and multiplies by the count, so every row is assumed to be
        // as tall as the first. Example: 4 rows of 40px with 1px dividers give (40+1+20)*4 =
        // 244px. An empty adapter gives 0.
        int listviewHeight = 0;
        ListAdapter adapter = mListView.getAdapter();
        int count = adapter.getCount();
        if (count > 0) {
            View item = adapter.getView(0, null, null);// 获取listview的item
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));// 测量item
            //20--间隔距离
            int currentheight = (item.getMeasuredHeight()+mListView.getDividerHeight()+20)*count ;
            listviewHeight = currentheight ;
        }
        return listviewHeight;
    }

    private int getListViewWidth(ListView mListView) {
        int listviewWidth = 0;
        ListAdapter adapter = mListView.getAdapter();
        int count = adapter.getCount();
        if (count > 0) {
            View item = adapter.getView(0, null, null);// 获取listview的item
            item.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));// 测量item
            // The width comes from the first row alone plus 30px, and it is 0 when there are no
            // items.
            listviewWidth = item.getMeasuredWidth()+30 ;
        }
        return listviewWidth;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     * 根据当前手机分辨率从dip的单位 成 px(像素)
     */
    private float getPixelBaseOnDip(Context context, float dip) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        //得到像素密度
        return dm.density*dip ;
    }

    public void showDialog(View v) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_list_popupfilter, null);

        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        lvAdapter = new PopupFilterAdapter(context, lvData, selected_item_data);
        lv_datas = (ListView) layout.findViewById(R.id.lv_datas);
        lv_datas.setAdapter(lvAdapter);

        int height = getListViewHeight(lv_datas);
        int minImageHeihg = (int) getPixelBaseOnDip(v.getContext() , 50);
        // Clamps the height to at least 50dp so that an empty or short list still shows a visible
        // window; on a screen with density 2 that is 100px.
        height = height < minImageHeihg ? minImageHeihg : height ;
        int width = getListViewWidth(lv_datas);

        // The window is made 20% wider than the measured row width, so a 200px row gives a 240px
        // window.
        final PopupWindow pwMyPopWindow = new PopupWindow(layout, (int) (width*1.2), height);
        pwMyPopWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.center_popup_bg));// 设置背景
        // Being focusable and outside-touchable, with a background set, lets a tap outside close
        // the window, and that close also fires the dismiss listener.
        pwMyPopWindow.setFocusable(true);
        pwMyPopWindow.setOutsideTouchable(true);

        pwMyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                if(itemListener!= null){
                    //当退出的时候，将当前的selected_item_data对象传递出去
                    itemListener.onItemFilterget(selected_item_data);
                }
            }
        });

        lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                // The clicked row's data is read from the tag on its tv_name view, which the
                // adapter has to set. The field is updated before dismiss so that the dismiss
                // listener reports the new choice.
                selected_item_data = (PopupItemData) tv_name.getTag();
                pwMyPopWindow.dismiss();
            }
        });
        if (v != null) {
            // Shifts the popup left by half the anchor's width and down by a third of its height
            // from the default drop-down position.
            pwMyPopWindow.showAsDropDown(v, -v.getWidth() / 2, v.getHeight() / 3);
        }

    }

}
