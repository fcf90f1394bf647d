/*
 * Reads search conditions from the launching Intent, runs an "inquireTask" query on a background
 * thread, and shows the matching tasks in a list. onCreate must fill searchConditionBean and the
 * view references before the thread starts, because the worker builds its parameter map from the
 * bean and the handler writes to the views. The worker fills listOfSearchResult and sends a
 * Message whose what code (-1 failure, 0 results, 1 no data) the main-thread handler turns into a
 * toast and a summary line. On success the handler also binds the adapter. Tapping a row opens the
 * task detail screen with that task and its position.
 */
package com.eu.exe.acts.execution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.SearchConditionBean;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.LoadingDialog;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.umeng.common.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Show_Task_Search_Result extends BaseActivity {

	/**
	 * search condition keys
	 */
	private static final String SEARCH_KEY_TASK_NAME = "search_key_task_name";
	/**
	 * The two int keys and the project id key are read with a default of -1, which
	 * getSearchConditionMap treats as an unset condition.
	 */
	private static final String SEARCH_KEY_EXECUTE_STATE = "search_key_execute_state";
	private static final String SEARCH_KEY_IS_EXCEED = "search_key_is_exceed";
	private static final String SEARCH_KEY_EXECUTOR_NAME = "search_key_ececutor_name";
	private static final String SEARCH_KEY_ORIGINATOR_NAME = "search_key_originator_name";
	private static final String SEARCH_KEY_PROJECT_ID = "search_key_project_id";
	private static final String SEARCH_KEY_PROJECT_NAME = "search_key_project_name";
	private static final String SEARCH_KEY_START_DATE = "search_key_start_date";
	private static final String SEARCH_KEY_END_DATE = "search_key_end_date";
	//--- search condition keys

	private ViewHolder viewHolder;

	/**
	 * Assigned by the worker thread only when the query flag is SUCCESS, so it stays null after a
	 * failed or empty search; the adapter and the item-click listener both read it.
	 */
	private ArrayList<TaskBean> listOfSearchResult;

	/**
	 * Built once in getDataFromIntent; null strings and -1 numbers mean that condition was not
	 * given.
	 */
	private SearchConditionBean searchConditionBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_show_task_search_result);

		// get params from intent
		getDataFromIntent();

		// initialize components:
		iniComponent();

		// initialize listeners:
		iniListener();

		// search
		Handler handler = getSearchHandler();

		// Shown before the thread starts and hidden at the end of handleMessage, whatever the
		// outcome code.
		LoadingDialog.show(this, null);

		// The handler was created above on the main thread, so its messages are handled there and
		// may update views.
		loadSearchResult(handler);
	}

	/**
	 * get intent data
	 */
	@SuppressWarnings("deprecation")
	private void getDataFromIntent() {
		Intent intent = getIntent();
		searchConditionBean = new SearchConditionBean();
		searchConditionBean.taskName = intent.getStringExtra(SEARCH_KEY_TASK_NAME);
		// Missing int and long extras default to -1, the same value getSearchConditionMap uses to
		// leave a condition out.
		searchConditionBean.executeState = intent.getIntExtra(SEARCH_KEY_EXECUTE_STATE, -1);
		searchConditionBean.isExceed = intent.getIntExtra(SEARCH_KEY_IS_EXCEED, -1);
		searchConditionBean.executorName = intent.getStringExtra(SEARCH_KEY_EXECUTOR_NAME);
		searchConditionBean.originatorName = intent.getStringExtra(SEARCH_KEY_ORIGINATOR_NAME);
		searchConditionBean.projectId = intent.getLongExtra(SEARCH_KEY_PROJECT_ID, -1);
		searchConditionBean.projectName = intent.getStringExtra(SEARCH_KEY_PROJECT_NAME);
		searchConditionBean.startDate = intent.getStringExtra(SEARCH_KEY_START_DATE);
		searchConditionBean.endDate = intent.getStringExtra(SEARCH_KEY_END_DATE);
	}

	/**
	 * Component Initialization
	 */
	private void iniComponent() {

		// Activity-level holder for the fixed views, separate from the adapter's own row holder
		// class.
		viewHolder = new ViewHolder();

		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.tvShowSearchResult = (TextView) findViewById(R.id.tv_search_result);
		viewHolder.lvSearchResult = (ListView) findViewById(R.id.lv_search_result);

	}

	/**
	 * listener
	 */
	@SuppressWarnings("rawtypes")
	private void iniListener() {

		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Act_Show_Task_Search_Result.this, Act_Task_Detail.class);
				// position indexes listOfSearchResult directly, which matches the rows because
				// getCount and getView use the same list in the same order; tapping the third row
				// sends position 2 and total equal to the list size.
				intent.putExtra("TASK", (Serializable) listOfSearchResult.get(position));
				intent.putExtra("total", listOfSearchResult.size());
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * clicking listener of this Activity
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button uses this listener, so any other id falls through to default.
			switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * handle data
	 */
	private void loadSearchResult(final Handler handler) {
		new Thread() {
			public void run() {
				super.run();

				Message msg = new Message();
				// Stays -1, the failure code, unless the result passes isCorrectInvokeResult and
				// carries a SUCCESS or NO_DATA flag; any other flag is also reported as failure.
				msg.what = -1;// initial value

				// invoke query service
				String actionOfInquireTask = "inquireTask";

				// condition map
				Map params = getSearchConditionMap();

				Map resultOfInquireTask = EhrServiceCenter.getService().query(actionOfInquireTask, params);

				if (ServiceResultResolver.isCorrectInvokeResult(resultOfInquireTask)) {

					String flg = ServiceResultResolver.getFlagFromResult(resultOfInquireTask);

					if ("SUCCESS".equals(flg)) {
						// success
						msg.what = 0;

						// generate the search result list
						listOfSearchResult = new ArrayList<TaskBean>();
						List list = ServiceResultResolver.getDataFromResult(resultOfInquireTask);
						int sizeOfList = list.size();

						for (int i = 0; i < sizeOfList; i++) {// build task list from service data
							TaskBean tempBean = new TaskBean();
							// Copies the service row's map into the new bean's fields, so each
							// list entry becomes one TaskBean in service order.
							ReflectUtils.switchMaptoObject((Map) list.get(i), tempBean);

							listOfSearchResult.add(tempBean);
						}

					}

					// Checked separately from SUCCESS; since the flag is a single string, at most
					// one of the two branches changes what.
					if ("NO_DATA".equals(flg)) {
						msg.what = 1;
					}

				}

				// Sent in every case, so the handler always runs and always hides the loading
				// dialog.
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * get search condition map
	 */
	private Map getSearchConditionMap() {

		// Only supplied conditions are added; an intent carrying just a task name and a project id
		// of 7 gives a map with taskName and projectId=7. An empty map is still passed to the
		// query.
		Map params = new HashMap();

		if (searchConditionBean.taskName != null) {
			params.put("taskName", searchConditionBean.taskName);
		}

		if (searchConditionBean.executeState != -1) {
			params.put("executeState", searchConditionBean.executeState);
		}

		if (searchConditionBean.isExceed != -1) {
			params.put("isExceed", searchConditionBean.isExceed);
		}

		if (searchConditionBean.executorName != null) {
			params.put("executorName", searchConditionBean.executorName);
		}

		if (searchConditionBean.originatorName != null) {
			params.put("originatorName", searchConditionBean.originatorName);
		}

		if (searchConditionBean.projectId != -1) {
			params.put("projectId", searchConditionBean.projectId);
		}

		if (searchConditionBean.projectName != null) {
			params.put("projectName", searchConditionBean.projectName);
		}

		if (searchConditionBean.startDate != null) {
			params.put("startDate", searchConditionBean.startDate);
		}

		if (searchConditionBean.endDate != null) {
			params.put("endDate", searchConditionBean.endDate);
		}

		// Logging only; the map is returned either way.
		if (params.isEmpty()) {
			Log.e("+++++++++++++", "search condition is null");
		} else {
			Log.e("+++++++++++++", "search condition is :" + params);
		}

		return params;
	}

	/**
	 * handler to handle message complete
	 */
	private Handler getSearchHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Codes come from loadSearchResult: -1 failure, 0 results, 1 no data. Each branch
				// shows a toast and sets the summary text.
				if (msg.what == -1) {// failed
					Toast.makeText(Act_Show_Task_Search_Result.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					viewHolder.tvShowSearchResult.setText("获取数据失败，请重试");
				}

				if (msg.what == 0) {// search complete
					Toast.makeText(Act_Show_Task_Search_Result.this, "成功获取数据", Toast.LENGTH_SHORT).show();

					// show the list of search result
					viewHolder.lvSearchResult.setAdapter(adapter);

					// With 5 tasks found, the summary shows the count 5 between its fixed text.
					viewHolder.tvShowSearchResult.setText("已搜索到" + listOfSearchResult.size() + "条记录");
				}

				if (msg.what == 1) {
					Toast.makeText(Act_Show_Task_Search_Result.this, "没有搜索到记录", Toast.LENGTH_SHORT).show();
					viewHolder.tvShowSearchResult.setText("没有搜索到记录");
				}

				LoadingDialog.hide();
			}

		};
	}

	/**
	 * adapter of the list view
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		private ViewHolder viewHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated and its TextViews cached in the tag only when no recycled view is
			// offered; recycled rows reuse the cached holder instead of searching the layout
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(Act_Show_Task_Search_Result.this).inflate(
						R.layout.list_item_for_search_result, null);

				viewHolder = new ViewHolder();

				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tvExDay = (TextView) convertView.findViewById(R.id.tv_taskfrag_exday);
				viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tv_taskfrag_day);
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			TaskBean task = listOfSearchResult.get(position);

			viewHolder.tvName.setText(task.executorIdDic);
			viewHolder.tvContent.setText(task.taskName);

			// 0 shows the remaining label with the absolute value of remainDays in green; 1 shows
			// the overdue label with remainDays as stored in red. Other values set neither,
			// leaving a recycled row's earlier text and color.
			int isExceed = task.isExceed;
			if (isExceed == 0) {
				viewHolder.tvExDay.setText("剩余");
				viewHolder.tvDay.setText(Math.abs(task.remainDays) + "");
				viewHolder.tvDay.setTextColor(getResources().getColor(R.color.green_color));
			} else if (isExceed == 1) {
				viewHolder.tvExDay.setText("超期");
				viewHolder.tvDay.setText(task.remainDays + "");
				viewHolder.tvDay.setTextColor(getResources().getColor(R.color.red_color));
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// getItemId returns 0 and getItem returns null; the item-click listener reads
			// listOfSearchResult by position instead.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			// Row count is the result list's size; this adapter is set only after a successful
			// search.
			return listOfSearchResult.size();
		}

		class ViewHolder {
			TextView tvName;
			TextView tvContent;
			TextView tvExDay;
			TextView tvDay;
		}
	};

	/**
	 * Fields are filled once in iniComponent and used by the listeners and the search handler.
	 */
	class ViewHolder {

		private Button btnBack;

		private TextView tvShowSearchResult;

		private ListView lvSearchResult;
	}
}
