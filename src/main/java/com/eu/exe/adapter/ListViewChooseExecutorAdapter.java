/*
 * Binds a list of untyped maps to executor rows in a ListView, one map per row. getView reads the
 * keys employeeCode, employeeName, empEmail, SELECTED and photo from the map at the given
 * position. Row views are inflated once and then reused through a ViewHolder kept in the view's
 * tag. Because of that reuse, each branch of getView sets every widget it touches, so a recycled
 * row never keeps another employee's email, check state or photo.
 */
package com.eu.exe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.utils.component.ComponentUtils;

import java.util.List;
import java.util.Map;

public class ListViewChooseExecutorAdapter extends BaseAdapter{

	/**
	 * Map key whose value's string form is parsed as a boolean to decide whether the row's check
	 * image is drawn as selected; it is public so callers can put values under the same key.
	 */
	public static final String SELECTED="SELECTED";
	private Context context;
	private List<Map> mapList;
	
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it only has
	 * meaning within a single call.
	 */
	private ViewHolder viewHolder;
	
	/**
	 * 依赖注入构造方法
	 */
	public ListViewChooseExecutorAdapter(Context context,List<Map> mapList) {
		this.context = context;
		this.mapList = mapList;
	}

	@Override
	public int getCount() {
		// mapList must not be null; an empty list gives no rows.
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_for_executor, null);
			
			viewHolder = new ViewHolder();
			viewHolder.tv_executor_name = (TextView)convertView.findViewById(R.id.tv_executor_name);
			viewHolder.tv_executor_code = (TextView)convertView.findViewById(R.id.tv_executor_code);
			viewHolder.tv_executor_email = (TextView) convertView.findViewById(R.id.tv_executor_email);
			viewHolder.iv_executor_checked = (ImageView)convertView.findViewById(R.id.iv_executor_checked);
			viewHolder.iv_executor_photo = (ImageView) convertView.findViewById(R.id.iv_executor_photo);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Map map = mapList.get(position);
		// String.valueOf turns a missing key into the text "null" instead of throwing.
		viewHolder.tv_executor_code.setText(String.valueOf(map.get("employeeCode")));
		viewHolder.tv_executor_name.setText(String.valueOf(map.get("employeeName")));
		Object temp = map.get("empEmail");
		// The email line is hidden only when the key is absent or null; an empty string still
		// shows an empty line.
		if(temp == null){
			viewHolder.tv_executor_email.setVisibility(View.GONE);
		}else{
			viewHolder.tv_executor_email.setVisibility(View.VISIBLE);
			viewHolder.tv_executor_email.setText(temp.toString());
		}
		// Defaults to unselected. A missing SELECTED entry makes toString throw, and the catch
		// swallows it. Any text other than "true", ignoring case, parses as false.
		boolean selected = false;
		try{
			selected = Boolean.valueOf(map.get(SELECTED).toString());
		}catch(Throwable e){}
		viewHolder.iv_executor_checked.setSelected(selected);
		
		temp = map.get("photo");
		// A null or empty photo shows the default head image; otherwise the image is loaded from
		// the URL, with the same image as placeholder.
		if(temp == null || temp.toString().length()<=0){
			viewHolder.iv_executor_photo.setImageResource(R.drawable.ehr_user_head);
		}else{
			ComponentUtils.bindImageViewWithUrl(viewHolder.iv_executor_photo,temp.toString(),R.drawable.ehr_user_head,0);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_executor_name;
		TextView tv_executor_code;
		TextView tv_executor_email;
		ImageView iv_executor_checked;
		ImageView iv_executor_photo;
	}

}
