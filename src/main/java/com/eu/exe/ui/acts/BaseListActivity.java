/*
 * Provides a list screen that subclasses shape by overriding hooks. onCreate inflates the shared
 * layout, then asks for a click listener, an adapter and an empty-state image, and skips any hook
 * that returns null or a negative id. After a subclass changes its data it calls
 * notifyDataSetChanged, which switches between the list and the empty-state image before
 * refreshing the adapter.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.BaseActivity;
import com.eu.exe.R;

import roboguice.inject.InjectView;

public class BaseListActivity<T,K> extends BaseActivity {
	@InjectView(R.id.lvCommon)
	ListView lvCommon;
	@InjectView(R.id.no_data_show)
	ImageView no_data_show;
	private AbstractAdapter<T, K> adapter;

	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_data_list);
		AdapterView.OnItemClickListener onItemClickListener = getOnItemClickListener();
		if (onItemClickListener != null){
			lvCommon.setOnItemClickListener(onItemClickListener);
		}
		adapter = getAdatper();
		if (adapter != null){
			lvCommon.setAdapter(adapter);
		}
		int noDataBg = getNoDataBg();
		// A negative resource id turns off the empty-state image here and in notifyDataSetChanged.
		if (noDataBg > -1){
			no_data_show.setImageResource(noDataBg);
		}
		tv_title.setText(getActivityTitle());
	}

	protected AbstractAdapter<T, K> getAdatper(){
		return null;
	}

	protected AdapterView.OnItemClickListener getOnItemClickListener(){
		return null;
	}


	protected String getActivityTitle(){
		return "请重载修正标题";
	}
	protected int getNoDataBg(){
		return R.drawable.alarm_no_data;
	}
	protected void notifyDataSetChanged(){
		if (adapter != null){
			// Example: with the default image and zero items, the list is hidden and the image is
			// shown.
			boolean isShowNoDataBg = (getNoDataBg() > -1 && adapter.isEmpty());
			lvCommon.setVisibility(isShowNoDataBg ? View.GONE : View.VISIBLE);
			no_data_show.setVisibility(isShowNoDataBg ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
		}
	}
}
