/*
 * Shows a task's feedback entries as list rows. Each row holds progress, an execution-state label,
 * a time, an optional note and an optional strip of attached bitmaps. getView recycles rows
 * through a ViewHolder in the view tag. For entries with attachments, it installs a fresh inner
 * ImageAdater on the row's Gallery. Tapping any thumbnail hands the whole attachment array to
 * BitmapDatas and then starts Act_ImageViewer, so that static hand-off is set before the activity
 * starts.
 */
package com.eu.exe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.util.Act_ImageViewer;
import com.eu.exe.acts.util.BitmapDatas;
import com.eu.exe.bean.TaskDetailFeedbackBean;

import java.util.List;

public class ListViewDetailTaskAdapter extends BaseAdapter{
	private Context context;
	private List<TaskDetailFeedbackBean> feedBackList;

	/**
	 * Reassigned on each getView call to the holder of the row currently being bound.
	 */
	private ViewHolder viewHolder;
	
	/**
	 * 依赖注入构造函数
	 * @param context
	 * @param feedBackList
	 */
	public ListViewDetailTaskAdapter(Context context,List<TaskDetailFeedbackBean> feedBackList){
		this.context = context;
		this.feedBackList = feedBackList;
	}
	@Override
	public int getCount() {
		// feedBackList must not be null; an empty list shows no rows.
		return feedBackList.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_for_detail_task, null);
			
			viewHolder = new ViewHolder();
			viewHolder.btnDoneScale = (TextView)convertView.findViewById(R.id.btn_done_scale);
			viewHolder.tvDoneType = (TextView)convertView.findViewById(R.id.tv_done_type);
			viewHolder.tvFeedbackTime = (TextView)convertView.findViewById(R.id.tv_done_time);
			viewHolder.tvReason = (TextView)convertView.findViewById(R.id.tv_note);
			viewHolder.gvPics = (Gallery)convertView.findViewById(R.id.gv_pic);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//装载数据
		final TaskDetailFeedbackBean obj = feedBackList.get(position);
		// Progress is shown as a bare number, e.g. a progress of 80 becomes the text "80".
		viewHolder.btnDoneScale.setText(String.valueOf(obj.progress));
		/**
		 * 执行形态: 提前, 准时, 延时，严重超期
			-1:'',0:'', 1:'提前', 2:'按时', 3:'延时', 4:'严重超期'
		*/
		int exeState = obj.executeState;
		// States 1 and 2 use normal gray, 3 uses warning yellow and 4 uses danger red. Any other
		// value, including -1 and 0, leaves an empty label. The colour is set only for states 1 to
		// 4, so a recycled row showing another state keeps the colour it last had, though its text
		// is empty.
		String exeStateStr = "";
		if(exeState == -1){
			exeStateStr = "";
		}
		if(exeState == 1){
			exeStateStr = "提前";
			viewHolder.tvDoneType.setTextColor(context.getResources().getColor(R.color.project_normal_gray));
		}
		if(exeState == 2){
			exeStateStr = "按时";
			viewHolder.tvDoneType.setTextColor(context.getResources().getColor(R.color.project_normal_gray));
		}
		if(exeState == 3){
			exeStateStr = "延时";
			viewHolder.tvDoneType.setTextColor(context.getResources().getColor(R.color.project_warn_yellow));
		}
		if(exeState == 4){
			exeStateStr = "严重超期";
			viewHolder.tvDoneType.setTextColor(context.getResources().getColor(R.color.project_danger_red));
		}
		viewHolder.tvDoneType.setText(exeStateStr);
		
		viewHolder.tvFeedbackTime.setText(obj.createTime);
		// A null or empty note hides the note line. Visibility is set in both branches because the
		// row may be a recycled one.
		if(obj.note==null || obj.note.length()==0){
			viewHolder.tvReason.setVisibility(View.GONE);
		}else{
			viewHolder.tvReason.setVisibility(View.VISIBLE);
			viewHolder.tvReason.setText(obj.note);
		}
		
		// Checks null as well as zero length, since TaskDetailFeedbackBean starts attachment as
		// null.
		if(obj.attachment==null || obj.attachment.length==0){
			viewHolder.gvPics.setVisibility(View.GONE);
		}else{
			viewHolder.gvPics.setVisibility(View.VISIBLE);
			viewHolder.gvPics.setAdapter(new ImageAdater(context,obj.attachment));
		
			// The listener ignores which thumbnail was tapped. BitmapDatas is set just before the
			// Intent, so the viewer receives this entry's full bitmap array.
			viewHolder.gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//传参数
					BitmapDatas.set(obj.attachment);
					//查看大图
					Intent t = new Intent(context,Act_ImageViewer.class);
					context.startActivity(t);
				}
			});
		}
	
		return convertView;
	}
	
	class ViewHolder{
		TextView btnDoneScale;
		TextView tvDoneType;
		TextView tvFeedbackTime;
		TextView tvReason;
		Gallery gvPics;
		
	}
	
	/**
	 * Gallery adapter over a bitmap array; each cell is a plain ImageView created in code rather
	 * than inflated.
	 */
	private class ImageAdater extends BaseAdapter{
		private Context context;
		private Bitmap[] list;
		public ImageAdater(Context context,Bitmap[] list){
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			// A null array gives zero cells, so the Gallery shows nothing instead of failing.
			return list==null ? 0 : list.length;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				ImageView temp = new ImageView(context);
				// Each cell is a fixed 60 by 60 pixels, and FIT_XY stretches each bitmap to fill
				// it regardless of aspect ratio.
				temp.setLayoutParams(new Gallery.LayoutParams(60, 60));
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				convertView = temp;
			}
			ImageView iv = (ImageView)convertView;
			// The bitmap is set on every call, so a reused cell always shows the bitmap for the
			// current position.
			iv.setImageBitmap(list[position]);
			return convertView;
		}
		
	}
}
