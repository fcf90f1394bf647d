/*
 * Shows a paged task list whose sort order or filter comes from a four-item segment bar. The
 * fragment arguments supply the service action name and the title. The selected index,
 * sessionIndex, is kept across recreation. The refreshable list calls the RefreshCommand, which
 * starts loadData on a new thread with a Handler made for that refresh. The thread converts each
 * result map into a TaskBean and sends the result back. The handler clears taskList when the
 * refresh has no page info, appends the beans and notifies the adapter. Switching tabs, or coming
 * back with RESULT_OK from the add, detail or feedback screens, scrolls to the top and calls init
 * on the list again.
 */
package com.eu.exe.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.workbench.Act_Add_Task;
import com.eu.exe.acts.workbench.Act_Feedback_Task;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.SegmentBar;
import com.eu.exe.component.listView.EhrComponentTask;
import com.eu.exe.component.listView.EhrRefreshableListView;
import com.eu.exe.component.listView.RefreshCommand;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Task extends Fragment {
	/**
	 * Argument key whose value becomes the service action name passed to every query.
	 */
	public static final String ACTION = "action";
	/**
	 * All three request codes lead to the same list reload in onActivityResult.
	 */
	public static final int REQUEST_ADD_FEEDBACK = 1001;
	private static final int REQUEST_ADD_TASK = 1002;
	private static final int REQUEST_TASK_DETAIL = 1003;
	/**
	 * Index of the selected segment, 0 to 3 in the label order; out-of-range values are reset to 0
	 * in iniComponent.
	 */
	private int sessionIndex = 0;
	public static final String TITLE = "title";

	private String action;
	private String title;

	private static SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private ViewHolder holder;

	/**
	 * Page info from the last successful load; before any load the detail screen gets a total of
	 * 0.
	 */
	private PageInfo pi;

	/**
	 * The adapter holds this same list object, so handler changes show after notifyDataSetChanged.
	 */
	private List<TaskBean> taskList;

	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to be created with an arguments bundle; a null bundle throws here.
		action = getArguments().getString(ACTION);
		title = getArguments().getString(TITLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved index is restored before iniComponent uses it as the bar's default item.
		if (null != savedInstanceState) {
			sessionIndex = savedInstanceState.getInt("sessionIndex");
		}
		EHRLog.v("onCreateView", "onCreateView:" + savedInstanceState
				+ ",sessionIndex:" + sessionIndex);
		if (null == container) {
			return null;
		}
		View layout = inflater.inflate(R.layout.frag_launch, container, false);
		iniComponent(layout);

		// holder is built inside iniComponent, so init can only run after it.
		holder.list.init();
		return layout;

	}

	private void iniComponent(View layout) {
		Button btnBack = (Button) layout.findViewById(R.id.btn_back);
		Button btnAdd = (Button) layout.findViewById(R.id.btn_add);

		btnBack.setOnClickListener(btnClickListener);
		btnAdd.setOnClickListener(btnClickListener);

		if (null != title) {
			TextView tv_taskTitle = (TextView) layout
					.findViewById(R.id.tv_taskTitle);
			tv_taskTitle.setText(title);
		}

		SegmentBar segmentBar = (SegmentBar) layout
				.findViewById(R.id.ll_segment_bar);
		segmentBar.setValue(
				getActivity(),
				new String[] {  "开始时间",
						"结束时间", "风险趋势", "未反馈" });
		segmentBar.setTextSize(11);
		segmentBar.setTextColor(getResources().getColor(
				R.color.title_color_white));
		// Clamps a bad saved value, so an index of 5 becomes 0.
		if (sessionIndex < 0 || sessionIndex >= 4) {
			sessionIndex = 0;
		}

		segmentBar.setDefaultBarItem(sessionIndex);

		segmentBar.setOnSegmentBarChangedListener(tabClickListener);

		holder = new ViewHolder();

		holder.list = (EhrRefreshableListView) layout.findViewById(R.id.list);

		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Act_Task_Detail.class);
				// Only a TaskBean item adds the TASK extra; position and total are always sent.
				Object obj = parent.getItemAtPosition(position);
				if (obj instanceof TaskBean) {
					intent.putExtra("TASK", (TaskBean) obj);
				}
				intent.putExtra("position", position);
				intent.putExtra("total", pi == null ? 0 : pi.getTotalRow());
				startActivityForResult(intent, REQUEST_TASK_DETAIL);
			}

		});
		// Each refresh gets its own Handler, bound to that refresh's page info and UI task.
		holder.list.setRefreshCommand(new RefreshCommand() {

			@Override
			public void onRefresh(EhrComponentTask task, PageInfo mpageInfo) {
				loadData(task, mpageInfo,
						getHandler(mpageInfo, task));
			}
		});
		taskList = new ArrayList<TaskBean>();
		adapter = new ListViewExecuteAdapter(getActivity(), taskList);
		holder.list.setAdapter(adapter);
	}

	private android.view.View.OnClickListener btnClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// 返回
				getActivity().finish();
				break;
			case R.id.btn_add:
				Intent intent=new Intent(getActivity(),Act_Add_Task.class);
				startActivityForResult(intent, REQUEST_ADD_TASK);
				break;

			default:
				break;
			}

		}

	};

	private void loadData(final EhrComponentTask uiTask,
			final PageInfo oldPageInfo, final Handler mHandler) {
		// Called on the caller's thread before the worker thread starts.
		uiTask.onPreWork();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map params = new HashMap();
				// Read on the worker thread when it runs: indices 0 to 2 send orderType 1 to 3,
				// index 3 sends noFeedBack 1, and any other index sends only paging.
				switch (sessionIndex) {
				case 0:
					params.put("orderType", 1);
					break;
				case 1:
					params.put("orderType", 2);
					break;
				case 2:
					params.put("orderType", 3);
					break;
				case 3:
					params.put("noFeedBack", 1);
					break;

				default:
					break;
				}

				// A refresh without page info asks for page 1 with 10 rows.
				if (null == oldPageInfo) {
					params.put("pageIndex", 1);
					params.put("pageRows", 10);
				} else {
					params.put("pageIndex", oldPageInfo.getPageIndex());
					params.put("pageRows", oldPageInfo.getPageRows());

				}

				Map result = EhrServiceCenter.getService().query(action, params);
				Message msg = new Message();
				// 0: error result, -1: converted data
				msg.what = 0;
				msg.obj = result;
				// Conversion happens only for a correct invocation flagged SUCCESS or NO_DATA;
				// otherwise the raw result goes out with what 0.
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {

					String flg = ServiceResultResolver.getFlagFromResult(result);

					if ("SUCCESS".equals(flg) || "NO_DATA".equals(flg)) {
						List list = ServiceResultResolver
								.getDataFromResult(result);

						List<TaskBean> tempBeanList = new ArrayList<TaskBean>(
								list.size());
						int len = list.size();
						for (int i = 0; i < len; i++) {
							TaskBean temp = new TaskBean();
							ReflectUtils
									.switchMaptoObject(
											(Map<String, ? extends Object>) list
													.get(i), temp);
							tempBeanList.add(temp);
						}
						// Puts the converted TaskBean list back into the result map, so the
						// handler reads beans from it.
						ServiceResultResolver.resetData(result, tempBeanList);
						msg.what = -1;
						msg.obj = result;
					}
				}
				// The Handler uses the looper of the thread that called getHandler, so
				// handleMessage runs there rather than on this worker thread.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private Handler getHandler(final PageInfo oldPageInfo,
			final EhrComponentTask uiTask) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					// Without page info the list is replaced; otherwise the page is appended, so
					// two pages of 10 give 20 rows.
					if (null == oldPageInfo) {
						taskList.clear();
					}
					Map<String, Object> result = (Map<String, Object>) msg.obj;
					taskList.addAll((List<TaskBean>) ServiceResultResolver
							.getDataFromResult(result));
					// pi is updated before the UI task is told the result.
					pi = ServiceResultResolver.getPageInfoFromResult(result);
					uiTask.onResult(pi);
					adapter.notifyDataSetChanged();
					break;

				case 0:
					// The error path leaves taskList untouched and never calls uiTask.onResult.
					ServiceResultResolver.handleError(getActivity(), null,
							(Map<String, Object>) msg.obj);
					break;

				default:
					break;
				}

			}
		};
	};

	private SegmentBar.OnSegmentBarChangedListener tabClickListener = new SegmentBar.OnSegmentBarChangedListener() {
		@Override
		public void onBarItemChanged(int segmentItemIndex) {
			// Stores the new index before init, so the next loadData sends the new sort or filter.
			sessionIndex = segmentItemIndex;
			holder.list.setSelection(0);
			holder.list.init();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EHRLog.e(this.getClass().getName(), "requestCode:" + requestCode
				+ ",resultCode:" + resultCode);
		// The first two cases fall through, so all three request codes share the RESULT_OK reload.
		switch (requestCode) {
		case REQUEST_ADD_FEEDBACK:

		case REQUEST_ADD_TASK:

		case REQUEST_TASK_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				// Posting defers the reload until the list's message queue runs it.
				holder.list.post(new Runnable() {

					@Override
					public void run() {
						holder.list.setSelection(0);
						holder.list.init();
					}
				});
			}
			break;
		}
	}

	class ViewHolder {
		EhrRefreshableListView list;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		EHRLog.v("onSaveInstanceState", "onSaveInstanceState:" + sessionIndex);
		// Read back in onCreateView to restore the selected segment.
		outState.putInt("sessionIndex", sessionIndex);
	}

	private class ListViewExecuteAdapter extends BaseAdapter {

		private Context context;

		private List<TaskBean> executeList;

		private ViewHolder viewHolder;

		private long executorId;

		public ListViewExecuteAdapter(Context context,
				List<TaskBean> executeList) {
			executorId = -1;
			this.context = context;
			this.executeList = executeList;
			// The current employee's id, compared with each task's executorId to decide whether
			// the feedback button appears.
			executorId = SharedPreferencesUtil.getEmployeeId(context);
		}

		@Override
		public int getCount() {
			return executeList.size();
		}

		@Override
		public Object getItem(int position) {
			return executeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_execute, null);
				viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tvTitleIcon = (ImageView) convertView
						.findViewById(R.id.tv_title_icon);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.tvDate1 = (TextView) convertView
						.findViewById(R.id.tv_data_one);
				viewHolder.btnUndone = (ImageView) convertView
						.findViewById(R.id.iv_right);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final TaskBean execute = executeList.get(position);
			// Only 0 and 1 set the title; for 1 with remainDays 2.5 the title reads 超期, then 2.5
			// in red, then 天.
			if (execute.isExceed == 0) {
				viewHolder.tvTitle.setText("未超期");
			} else if (execute.isExceed == 1) {
				float remainDays = execute.remainDays;
				viewHolder.tvTitle.setText(Html.fromHtml("超期<font color = red>"
						+ remainDays + "</font>天"));
			}

			// The new icon wins over the edit icon: isEdit 1 with isNew 1 shows new, isEdit 1
			// alone shows edit, and neither hides the icon.
			if (execute.isEdit == 1) {
				viewHolder.tvTitleIcon.setVisibility(View.VISIBLE);
				viewHolder.tvTitleIcon
						.setImageResource(R.drawable.listview_icon_edit);
			} else {
				viewHolder.tvTitleIcon.setVisibility(View.GONE);
			}
			if (execute.isNew == 1) {
				viewHolder.tvTitleIcon.setVisibility(View.VISIBLE);
				viewHolder.tvTitleIcon
						.setImageResource(R.drawable.listview_icon_new);
			} else if (execute.isEdit != 1) {
				viewHolder.tvTitleIcon.setVisibility(View.GONE);
			}

			viewHolder.tvContent.setText(execute.taskName);

			// The two dates are parsed separately, so a bad start time does not skip the end time.
			Date myStartDate = null;
			try {
				myStartDate = sdf2.parse(execute.startTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Date myEndDate = null;
			try {
				myEndDate = sdf2.parse(execute.endTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewHolder.tvDate1
					.setText(Html.fromHtml(EhrTextUtils.format(myStartDate,
							myEndDate)));

			// The button starts invisible. Progress of 100 or more shows the complete icon with no
			// listener. Otherwise, only a task whose executor is the current employee shows the
			// undone icon.
			viewHolder.btnUndone.setVisibility(View.INVISIBLE);
			if (execute.executiveProgress >= 100) {
				viewHolder.btnUndone
						.setImageResource(R.drawable.listview_btn_complete);
				viewHolder.btnUndone.setOnClickListener(null);
				viewHolder.btnUndone.setVisibility(View.VISIBLE);
			} else if (execute.executorId == executorId) {
				viewHolder.btnUndone
						.setImageResource(R.drawable.listview_btn_undone);
				viewHolder.btnUndone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context,Act_Feedback_Task.class);
						intent.putExtra("TASK", execute);
						// The feedback screen answers with REQUEST_ADD_FEEDBACK, and RESULT_OK
						// there reloads the list.
						startActivityForResult(intent, REQUEST_ADD_FEEDBACK);
					}
				});
				viewHolder.btnUndone.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle;
			ImageView tvTitleIcon;
			TextView tvContent;
			TextView tvDate1;
			ImageView btnUndone;
		}

	}

}
