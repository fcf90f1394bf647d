/*
 * Shows the results of a task search. On creation the activity starts an AsyncTask that reads
 * search criteria from the launching intent's extras, sends an "inquireTask" query through
 * EhrServiceCenter, and, when the returned flag is "SUCCESS", stores the rows in the shared list
 * field. The task then attaches a MyAdapter that reads that field to fill the ListView. Tapping a
 * row copies its map into a TaskBean with ReflectUtils and opens Act_Task_Detail. A RESULT_OK
 * return for request code RETURN_DETAIL runs the query again.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.workbench.Act_Add_Task;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Task_Result extends BaseActivity{

	private ViewHolder viewHolder;
	private ListHolder listHolder;
	/**
	 * Parses each row's "startTime" and "endTime" strings on the UI thread; text in any other
	 * layout fails parsing and leaves that date null.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private List<Map<String, Object>> list;
	/**
	 * Request code shared by startActivityForResult in btnClick and the check in onActivityResult;
	 * both must use this same value or the refresh never runs.
	 */
	private int RETURN_DETAIL = 1;

	//项目参数
	private long executorId = 0;
	private String executorName = "";
	private String launcherId = "";
	private String launcherName = "";
	private String taskId = "";
	private String taskName = "";
	private long projectId = 0;
	private String projectName = "";
	private int executeStateId = -1;
	private String executeStateName = "";
	private int overDateId = -1;
	private int isFinishId = -1;
	private String orgNameId = "";
	private String orgName = "";
	private String startTime = "";
	private String endTime = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_task);
		initComponent();
		//获取搜索结果
		InquireTask inquire = new InquireTask();
		inquire.execute((Void)null);
	}


	private void initComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btn_back = (Button) findViewById(R.id.btn_back);
		viewHolder.btn_back.setText("返 回");
		viewHolder.btn_add = (Button) findViewById(R.id.btn_add);
		// The add button stays in the layout but is hidden, and only the back button receives the
		// click listener below.
		viewHolder.btn_add.setVisibility(View.INVISIBLE);
		viewHolder.lvTask = (ListView ) findViewById(R.id.lv_task_content);
		viewHolder.loading = findViewById(R.id.rl_loading);

		btnClick btnclikc = new btnClick();
		viewHolder.btn_back.setOnClickListener(btnclikc);
	}

	class ViewHolder {
		Button btn_add;
		Button btn_back;
		ListView lvTask;
		View loading;
	}

	private class btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == viewHolder.btn_add) {//跳转到新增任务界面
				Intent intent = new Intent();
				intent.setClass(Act_Task_Result.this, Act_Add_Task.class);
				startActivityForResult(intent, RETURN_DETAIL);

			} else if (v == viewHolder.btn_back) {//返回上一个界面
				Act_Task_Result.this.finish();
			}

		}
	}

	//返回数据刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled child returns a different result code, and only the
		// RETURN_DETAIL request should trigger a reload.
		if (resultCode == RESULT_OK && requestCode == RETURN_DETAIL) {
			//重新刷新列表
			InquireTask inquire = new InquireTask();
			inquire.execute((Void)null);
		}
	}

	/**
	 * 异步查询数据 
	 *
	 */
	private class InquireTask extends AsyncTask<Void, String, Map>{
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireTask";
			Map<String, Object> map = new HashMap<String, Object>();			
			
			//获取传递的参数值
			Bundle bundle =  Act_Task_Result.this.getIntent().getExtras(); 
			// Every field read here is later compared against its "not set" value, so a missing
			// string extra would make the equals calls below throw.
			taskName  = bundle.getString("search_key_task_name");

			projectId  = bundle.getLong("search_key_project_id");
			projectName  = bundle.getString("search_key_project_name");
			startTime  = bundle.getString("search_key_start_date");
			endTime  = bundle.getString("search_key_end_date");
			launcherName = bundle.getString("search_key_originator_name");
			executorName = bundle.getString("search_key_ececutor_name");
			executorId = bundle.getLong("search_key_executor_id");
			overDateId  = bundle.getInt("search_key_is_exceed");
			isFinishId = bundle.getInt("search_key_is_finish");
			orgName = bundle.getString("search_key_is_orgname");
			executeStateName = bundle.getString("search_key_execute_state");			
			
			//添加参数值
			if(!taskName.equals(""))
			{
				map.put("taskName", taskName);
			}
			else if(!projectName.equals(""))
			{
				
				map.put("projectName", projectName);
			}
			else if(!startTime.equals(""))
			{
				
				Log.d("startTime++++++++++", startTime);
				map.put("startDate", startTime);
			}
			else if(!endTime.equals(""))
			{
				Log.d("endTime++++++++++", endTime);
				map.put("endDate", endTime);
			}
			else if(!launcherName.equals(""))
			{
				
				map.put("originatorName", launcherName);
			}
			else if(!executorName.equals(""))
			{
				
				map.put("executorName", executorName);
			}
			else if(!orgName.equals(""))
			{
				
				map.put("orgName", orgName);
			}
			else if (projectId != 0) {
				map.put("projectId", projectId);
			}else if(executorId != 0) {
				map.put("executorId", executorId);
			}
			else if(overDateId != -1)
			{
				map.put("isExceed", overDateId);
			}
			else if(isFinishId != -1)
			{
				map.put("isFinish", isFinishId);
			}
			
			// Runs on the background thread; the returned map is handed to onPostExecute on the UI
			// thread.
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading overlay is visible for
			// the whole query and is hidden again in onPostExecute.
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			viewHolder.loading.setVisibility(View.GONE);
			// Rows are shown only when handleError returns true and the flag is "SUCCESS". Any
			// other flag leaves the old adapter in place and shows a toast.
			if(ServiceResultResolver.handleError(Act_Task_Result.this, null,result)){				
				//刷新结果
				//执行结果判断：
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if("SUCCESS".equals(flg)){
					list = ServiceResultResolver.getDataFromResult(result);
					// The adapter keeps no copy of the rows; every call reads the outer list
					// field, which was just assigned above.
					MyAdapter adapter = new MyAdapter(Act_Task_Result.this);
					viewHolder.lvTask.setAdapter(adapter);
				}
				else{
					Toast.makeText(Act_Task_Result.this, "没有查询到任何任务",5000).show();
				}
			}
		}

	}

	public class MyAdapter extends BaseAdapter{

		LayoutInflater inflater ; 
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			if(convertView==null){
				// The holder is kept as the view's tag, so a recycled convertView gets its child
				// views back without another findViewById. listHolder itself is a shared outer
				// field that is reassigned on every bind.
				listHolder = new ListHolder();
				convertView = inflater.inflate(R.layout.list_item_task, null);
				listHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_taskfrag_content);
				listHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_taskfrag_start); 
				listHolder.tv_exday = (TextView) convertView.findViewById(R.id.tv_taskfrag_exday);
				listHolder.tv_day = (TextView) convertView.findViewById(R.id.tv_taskfrag_day);
				listHolder.tv_aftday = (TextView) convertView.findViewById(R.id.tv_taskfrag_aftday);
                listHolder.tv_taskfrag_executor = (TextView) convertView.findViewById(R.id.tv_taskfrag_executor);

				listHolder.iv_finish = (ImageView) convertView.findViewById(R.id.btn_task_finished);
				convertView.setTag(listHolder);
			}else{
				listHolder = (ListHolder)convertView.getTag();
			}
            listHolder.tv_taskfrag_executor.setText(String.valueOf(list.get(pos).get("executorIdDic")));
			int isExceed;
			// The casts need the row map to hold an Integer for "isExceed" and "executiveProgress"
			// and a Double for "remainDays"; any other boxed type throws ClassCastException.
			isExceed =((Integer)(list.get(pos).get("isExceed")));
			// Both views are made visible on every bind because a recycled view may still be
			// hidden from an earlier finished, on-time row.
			listHolder.tv_aftday.setVisibility(View.VISIBLE);
			listHolder.tv_day.setVisibility(View.VISIBLE);
			// A progress of exactly 100 counts as finished. If such a task has isExceed 0, it
			// shows "未超期" and hides the day count. Any other isExceed value shows "超期" with the
			// count in red.
			if(((Integer)(list.get(pos).get("executiveProgress"))) == 100){//任务已完成的情况
				listHolder.iv_finish.setVisibility(View.VISIBLE);

				if((isExceed +"").equals("0"))
				{
					listHolder.tv_exday.setText("未超期");
					listHolder.tv_aftday.setVisibility(View.GONE);
					listHolder.tv_day.setVisibility(View.GONE);

				}
				else
				{
					listHolder.tv_exday.setText("超期");
					listHolder.tv_day.setTextColor(getResources().getColor(R.color.project_danger_red));

				}
				double day=(Double) (list.get(pos).get("remainDays"));
				// Math.abs drops the sign and the double prints with a decimal, so a remainDays of
				// -3.0 displays as "3.0".
				listHolder.tv_day.setText(Math.abs(day)+"");

			}else{	//任务进行中
				//隐藏结束图标
				listHolder.iv_finish.setVisibility(View.GONE);
				// An unfinished task with isExceed 0 shows the days left in green. Otherwise the
				// same number is the overdue count, shown in red.
				if((isExceed +"").equals("0"))
				{
					listHolder.tv_exday.setText("剩余");
					listHolder.tv_day.setTextColor(getResources().getColor(R.color.project_care_green));
				}
				else
				{
					listHolder.tv_exday.setText("超期");
					listHolder.tv_day.setTextColor(getResources().getColor(R.color.project_danger_red));
				}

				double day=(Double) (list.get(pos).get("remainDays"));
				listHolder.tv_day.setText(Math.abs(day)+"");
			}

			listHolder.tv_content.setText((list.get(pos).get("taskName")).toString());
			Date startDate=null, endDate=null;
			try {
				// If startTime fails to parse, endTime is never parsed, so both dates reach
				// EhrTextUtils.format as null.
				startDate = sdf.parse((list.get(pos).get("startTime")).toString());
				endDate = sdf.parse((list.get(pos).get("endTime")).toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			listHolder.tv_start.setText(Html.fromHtml(EhrTextUtils.format(startDate, endDate)));

			// The listener is reattached on every bind so a recycled view opens the row at its
			// current pos and not the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TaskBean temp = new TaskBean();
					//进行数据转换
					ReflectUtils.switchMaptoObject(list.get(pos), temp);

					Intent intent = new Intent();

					// putExtra with a bean only compiles if TaskBean is Serializable or
					// Parcelable; the detail screen reads it back under the "TASK" key.
					intent.putExtra("TASK", temp);
					intent.setClass(Act_Task_Result.this, Act_Task_Detail.class);
					startActivity(intent);				
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the child views of one inflated row; it is created once per row view and stored in
	 * that view's tag.
	 */
	private class ListHolder{
		TextView tv_content;
		TextView tv_day;
		TextView tv_start;
		TextView tv_exday;
		TextView tv_aftday;
		TextView tv_taskfrag_executor;

		ImageView iv_finish;
	}

}
