/*
 * Shows a paged list of the logged-in user's tasks, filtered by a type picked from a popup under
 * the title. Each load first shows any cached copy of the requested page, then fetches the page
 * from the server in a BlockAsyncTask, registers task clocks and, on success, replaces or extends
 * the rows that TaskListAdapter draws. Rows are flattened into maps whose keys bindView reads
 * back. Scrolling to the footer raises pageIndex and loads again, with the list's tag marking
 * whether more can load (1) or a load is running (2). initData must run before initValue, because
 * it creates listData and the adapter.
 */
package com.eu.exe.ui.frags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.AppContext;
import com.eu.exe.BaseFragment;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.beans.TaskData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.acts.AddAndEditTaskActivity;
import com.eu.exe.ui.acts.TaskDetailActivity;
import com.eu.exe.ui.adapter.popupfilter.PopupItemData;
import com.eu.exe.ui.helper.PopupFilterHelper;
import com.eu.exe.utils.RecentDataUtils;
import com.eu.exe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class TaskFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * One-based page number. It is set to 1 by initData and refresh and raised only in
	 * onScrollStateChanged.
	 */
	private int pageIndex;
	/**
	 * Page size sent to the server; it is also part of the cache key.
	 */
	private int pageRows = 20;
	/**
	 * Display rows in list order, cleared and appended in place rather than replaced after
	 * initData.
	 */
	private List<Map<String, Object>> listData;
	@InjectView(R.id.list_comment)
	private ListView listViewComment;
	@InjectView(R.id.img_no_data)
	private View imgNodata;
	private TaskListAdapter taskListAdapter;
	private View lv_footer;
	private TextView lv_foot_more;
	private ProgressBar lv_foot_progress;
	/**
	 * totalRows of the last non-empty response; compared with listData.size() to tell whether more
	 * pages remain.
	 */
	private int total;
	private LoginData loginData;
	/**
	 * Selected filter. Its type goes to the server and into the cache key.
	 */
	private PopupItemData currentFilterTypeData;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tasklist;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv_title.setText(R.string.task_filter_all_task);
		iv_left.setOnClickListener(this);
		iv_right.setImageResource(R.drawable.btn_add_task_sel);
		head_progress.setVisibility(View.GONE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);
		listViewComment.setOnScrollListener(this);
		listViewComment.setOnItemClickListener(this);
		lv_footer = getActivity().getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lv_foot_more = (TextView) lv_footer
				.findViewById(R.id.listview_foot_more);
		lv_foot_progress = (ProgressBar) lv_footer
				.findViewById(R.id.listview_foot_progress);

		listViewComment.addFooterView(lv_footer);// 添加底部视图 必须在setAdapter前
		// 默认均不显示
		lv_foot_more.setVisibility(View.GONE);
		lv_foot_progress.setVisibility(View.GONE);

		AppContext appContext = (AppContext) getActivity().getApplication();
		loginData = appContext.getLoginInfo();
		// The default is the all-tasks entry, type 4, matching the first popup entry.
		currentFilterTypeData = new PopupItemData(getResources().getString(
				R.string.task_filter_all_task), 4);
		initData();
		initValue();
	}

	private void initData() {
		pageIndex = 1;
		listData = new ArrayList<Map<String, Object>>();
		taskListAdapter = new TaskListAdapter(getActivity(), listData);
		listViewComment.setAdapter(taskListAdapter);
		tv_title.setOnClickListener(this);
	}

	private void initValue() {
		// -1 only appears in the cache key when no filter is set.
		int type = -1;
		if (currentFilterTypeData != null) {
			type = currentFilterTypeData.getType();
		}
		// The parts are joined without separators, so type 4, page 1 and 20 rows give
		// "taskList_4120" before the login-specific wrapping.
		final String key = appContext.getKeyWithLoginData("taskList_" + type
				+ pageIndex + pageRows);
		// The cached page is drawn at once; refreshList clears listData before filling it.
		if (appContext.isReadDataCache(key)) {
			RemoteData<TaskData> resultData = (RemoteData<TaskData>) RecentDataUtils
					.readObject(appContext, key);
			if (resultData != null){
				refreshList(resultData);
			}
		}
		BlockAsyncTask<TaskData> task = new BlockAsyncTask<TaskData>(
				getActivity()) {
			@Override
			public RemoteData<TaskData> call()
					throws Exception {
				RemoteData<TaskData> resultData = new RemoteData<TaskData>();
				// When offline, a new RemoteData is returned and no request is made.
				if (appContext.isNetworkConnected()) {
					resultData = ApiClient.inquireTaskList(getActivity(),
							currentFilterTypeData.getType(), pageIndex,
							pageRows);
					// Clocks are added from the fetched tasks on the background thread, before the
					// UI is updated.
					appContext.getClockService().batchAddTaskClocks(
							resultData.data);
				}
				return resultData;
			}

			@Override
			protected void postExecute(
					final RemoteData<TaskData> result) {
				// A failed result leaves the rows, the footer and the cache unchanged.
				if (result.isSuccess()) {
					imgNodata.setVisibility(View.GONE);
					if (result.data != null && result.data.size() > 0) {
						// Only page 1 clears the rows and is written to the cache; later pages are
						// appended.
						if (pageIndex == 1) {
							listData.clear();
							RecentDataUtils.saveObject(appContext, result, key);
						}
						resultDataConvertToMap(result);
						// 1: more data can be loaded
						listViewComment.setTag(Integer.valueOf(1));
					} else if (pageIndex == 1 && listData.size() > 0
							&& result.data.size() <= 0) {
						listData.clear();
						RecentDataUtils.saveObject(appContext, result, key);
						lv_foot_more.setVisibility(View.GONE);
						lv_foot_progress.setVisibility(View.GONE);
						imgNodata.setVisibility(View.VISIBLE);
					} else if (listData.size() == 0 && result.data.size() <= 0) {
						lv_foot_more.setVisibility(View.GONE);
						lv_foot_progress.setVisibility(View.GONE);
						imgNodata.setVisibility(View.VISIBLE);
					}
					taskListAdapter.notifyDataSetChanged();
				}
			}
		};
		task.execute();
	}

	/**
	 * Appends one map per task to listData and sets total. Keys match those read by bindView and
	 * onItemClick.
	 */
	protected void resultDataConvertToMap(
			final RemoteData<TaskData> result) {
		List<TaskData> list = result.data;
		if (result != null && list.size() > 0) {
			total = result.totalRows;
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> itemMap = new HashMap<String, Object>();
				TaskData taskData = list.get(i);
				itemMap.put("description", taskData.desc);
				String creatorName;
				// An employee id equal to the login's is shown as "我". For example, a task created
				// by the user for someone else reads "我-" followed by that person's name.
				if (taskData.creatorEmpId == loginData.empId) {
					creatorName = "我";
				} else {
					creatorName = taskData.creatorEmpName;
				}
				String executorEmpName;
				if (taskData.executorEmpId == loginData.empId) {
					executorEmpName = "我";
				} else {
					executorEmpName = taskData.executorEmpName;
				}
				itemMap.put("creatorName", creatorName + "-" + executorEmpName);
				itemMap.put("taskId", taskData.taskId);
				itemMap.put("dayToExpired", taskData.dayToExpired);
				// The badge count is clamped to 0..99: 150 becomes 99, 5 stays 5, and 0 or below
				// becomes 0.
				if (taskData.unreadCount <= 99 && taskData.unreadCount > 0) {
					itemMap.put("text_task_unread_num", taskData.unreadCount);
				} else if (taskData.unreadCount > 99) {
					itemMap.put("text_task_unread_num", 99);
				} else {
					itemMap.put("text_task_unread_num", 0);
				}
				itemMap.put("finish", taskData.finish);
				listData.add(itemMap);
			}
		}
	}

	private void refreshList(final RemoteData<TaskData> resultData) {
		listData.clear();
		
		// With null or empty data the list is simply left cleared.
		if (resultData != null && resultData.data.size() > 0) {
			resultDataConvertToMap(resultData);
		}
		taskListAdapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer sits at index listData.size(), so this check ignores taps on it.
		if (position < listData.size()) {
			// The badge is cleared locally before the detail screen opens.
			listData.get(position).put("text_task_unread_num", 0);
			taskListAdapter.notifyDataSetChanged();
			Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
			// taskId is stored as an Object, so it goes through its string form into a long.
			intent.putExtra("taskId", Long.parseLong(listData
					.get(position).get("taskId") + ""));
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-enables the add button that onClick disabled, whatever the result.
		iv_right.setEnabled(true);
		// Both the detail and the add screens use request code 0; RESULT_OK on either reloads from
		// page 1.
		if (requestCode == 0) {
			if (getActivity().RESULT_OK == resultCode) {
				refresh();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!listData.isEmpty()) {
			boolean scrollEnd = false;
			// Any exception leaves scrollEnd false, so no page is requested.
			try {
				if (view.getPositionForView(lv_footer) == view
						.getLastVisiblePosition())
					scrollEnd = true;
			} catch (Exception e) {
			}

			// 1 lets a scroll load the next page; 2 blocks further loads until a non-empty page
			// sets it back to 1.
			int lvDataState = StringUtils.toInt(listViewComment.getTag());

			// For example, with total 45, 40 rows shown, the footer visible and tag 1, page 3 is
			// requested.
			if (scrollEnd && lvDataState == 1
					&& listData.size() < total) {
				// 2: next page is loading
				listViewComment.setTag(Integer.valueOf(2));
				lv_foot_progress.setVisibility(View.VISIBLE);
				pageIndex++;
				initValue();
			} else if (listData.size() == total) {
				lv_foot_more.setVisibility(View.VISIBLE);
				lv_foot_progress.setVisibility(View.GONE);
				lv_foot_more.setText(R.string.all_load_ing_done);
			} else {
				lv_foot_more.setVisibility(View.GONE);
				lv_foot_progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Resets paging and empties the list before reloading, so page 1 fills an empty list.
	 */
	private void refresh() {
		pageIndex = 1;
		listData.clear();
		taskListAdapter.notifyDataSetChanged();
		initValue();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title:
			showTaskFilterDialog(view);
			break;
		case R.id.iv_left:
			refresh();
			break;
		case R.id.iv_right:
			// Disabled so the add screen cannot be launched twice; onActivityResult enables it
			// again.
			iv_right.setEnabled(false);
			addTask();
			break;
		default:
			break;
		}
	}

	private void showTaskFilterDialog(final View v) {
		// Filter types offered: 4 all, 2 working, 3 ending today, 5 done.
		List<PopupItemData> reportTypeList = new ArrayList<PopupItemData>();
		reportTypeList.add(new PopupItemData(getResources().getString(
				R.string.task_filter_all_task), 4));
		reportTypeList.add(new PopupItemData(getResources().getString(
				R.string.task_filter_working_task), 2));
		reportTypeList.add(new PopupItemData(getResources().getString(
				R.string.task_filter_today_end_task), 3));
		reportTypeList.add(new PopupItemData(getResources().getString(
				R.string.task_filter_done_task), 5));
		v.setSelected(true);
		PopupFilterHelper helper = new PopupFilterHelper(getActivity(),
				new PopupFilterHelper.OnFilterSelectedListener() {
					public void onItemFilterget(
							PopupItemData selectedPopupItemData) {
						v.setSelected(false);
						// Picking the current filter again does nothing; a new one reloads from
						// page 1 and updates the title.
						if (currentFilterTypeData.getType() != selectedPopupItemData
								.getType()) {
							currentFilterTypeData = selectedPopupItemData;
							refresh();
							iniHeadText();
						}
					}
				}, reportTypeList, currentFilterTypeData);
		helper.showDialog(tv_title);
	}

	private void addTask() {
		Intent intent = new Intent(getActivity(), AddAndEditTaskActivity.class);
		startActivityForResult(intent, 0);
	}

	private void iniHeadText() {
		tv_title.setText(currentFilterTypeData.getName());
	}

	private class TaskListAdapter extends
			AbstractAdapter<Map<String, Object>, TaskViewHolder> {

		public TaskListAdapter(final Context context,
				final List<Map<String, Object>> data) {
			super(context, data);
		}

		@Override
		protected TaskViewHolder getNewHolder() {
			return new TaskViewHolder();
		}

		@Override
		protected int getItemLayout() {
			return R.layout.tasklist_row_view;
		}

		/**
		 * finish == 1 is checked first. Otherwise the sign of dayToExpired decides: 2.7 gives
		 * "超期2天", 0.5 gives "超期0.5天", -0.5 gives "还剩0.5天" and -3.2 gives "还剩3天". Exactly 0 matches
		 * no branch, so the text is set to null and the icon and colour are left unchanged.
		 */
		@Override
		public void bindView(final TaskViewHolder holder,
				final Map<String, Object> data, final int position) {
			holder.text_description.setText(data.get("description") + "");
			holder.text_title.setText(data.get("creatorName") + "");
			String expiredString = null;
			if (Integer.parseInt(data.get("finish") + "") == 1) {
				holder.img_task_state.setBackgroundResource(R.drawable.img_task_done);
				expiredString = "已完成";
				holder.text_task_extend.setTextColor(context
						.getResources().getColor(R.color.task_finish_text_color));
			} else if (!StringUtils.isEmpty(data.get("dayToExpired") + "")) {
				double expired = Double.parseDouble(data.get("dayToExpired")
						+ "");
				if (expired >= 1) {
					expiredString = "超期" + ((int) (expired)) + "天";
					holder.img_task_state
							.setBackgroundResource(R.drawable.img_task_extend);
					holder.text_task_extend.setTextColor(context
							.getResources().getColor(R.color.red));
				} else if (expired > 0 && expired < 1) {
					expiredString = "超期" + expired + "天";
					holder.img_task_state
							.setBackgroundResource(R.drawable.img_task_extend);
					holder.text_task_extend.setTextColor(context
							.getResources().getColor(R.color.red));
				} else if (expired < 0 && expired > -1) {
					expiredString = "还剩" + Math.abs(expired) + "天";
					holder.img_task_state
							.setBackgroundResource(R.drawable.img_task_unextend);
					holder.text_task_extend.setTextColor(context
							.getResources().getColor(R.color.green_text_color));
				} else if (expired <= -1) {
					expiredString = "还剩" + Math.abs((int) (expired)) + "天";
					holder.img_task_state
							.setBackgroundResource(R.drawable.img_task_unextend);
					holder.text_task_extend.setTextColor(context
							.getResources().getColor(R.color.green_text_color));
				}
			}
			holder.text_task_extend.setText(expiredString);
			// The stored count is already clamped to 99 or less, so the badge shows it directly
			// and hides at 0.
			int unread_num = Integer.parseInt(data.get("text_task_unread_num")
					+ "");
			if (unread_num > 0) {
				holder.text_task_unread_num.setVisibility(View.VISIBLE);
				holder.text_task_unread_num.setText(data
						.get("text_task_unread_num") + "");
			} else {
				holder.text_task_unread_num.setVisibility(View.GONE);
			}
		}
	}

	private class TaskViewHolder {
		@InjectView(R.id.text_title)
		TextView text_title;
		@InjectView(R.id.text_description)
		TextView text_description;
		@InjectView(R.id.img_task_state)
		ImageView img_task_state;
		@InjectView(R.id.text_task_extend)
		TextView text_task_extend;
		@InjectView(R.id.text_task_unread_num)
		TextView text_task_unread_num;
	}
}
