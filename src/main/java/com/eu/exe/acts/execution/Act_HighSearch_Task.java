/*
 * Collects task search filters (progress state, overdue and finished flags, executor, launcher,
 * task, project, department and a date range) and hands them to the result screen. Most filters
 * open a picker activity for a result, and the two dates open a date dialog. Each choice is kept
 * as an id and label pair in fields: onActivityResult stores the pair by request code, and
 * updateUI copies every label into its TextView. Reset puts every pair back to its empty or -1
 * default. A search is blocked only when both dates are set and the end is not later than the
 * start.
 */
package com.eu.exe.acts.execution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.acts.workbench.Act_Choose_Employee;
import com.eu.exe.acts.workbench.Act_Choose_Projects;
import com.eu.exe.acts.workbench.Act_Choose_Task;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.utils.metaData.StaticKey;
import com.umeng.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Act_HighSearch_Task extends BaseActivity {
	/**
	 * Extra keys read by Act_Common_Select: the screen title, the list of option labels, and
	 * whether more than one option may be picked.
	 */
	public static final String TITLE = "TITLE";
	public static final String DATA_SOURCE = "DATA_SOURCE";
	public static final String IS_MULTISELECT = "ISMULTISELECT";

	/**
	 * Key under which Act_Common_Select returns the chosen option positions as an Integer list;
	 * onActivityResult uses only position 0.
	 */
	public static final String SELECTED_IDS = "SELECTED_IDS";

	/**
	 * Bundle keys for the search request sent to Act_Task_Result; generateSearchCondition fills
	 * all twelve of them on every search.
	 */
	public static final String SEARCH_KEY_TASK_NAME = "search_key_task_name";
	public static final String SEARCH_KEY_PROJECT_ID = "search_key_project_id";
	public static final String SEARCH_KEY_PROJECT_NAME = "search_key_project_name";
	public static final String SEARCH_KEY_ORIGINATOR_NAME = "search_key_originator_name";
	public static final String SEARCH_KEY_EXECUTOR_NAME = "search_key_ececutor_name";
	public static final String SEARCH_KEY_EXECUTOR_ID = "search_key_executor_id";
	public static final String SEARCH_KEY_START_DATE = "search_key_start_date";
	public static final String SEARCH_KEY_END_DATE = "search_key_end_date";
	public static final String SEARCH_KEY_IS_EXCEED = "search_key_is_exceed";
	public static final String SEARCH_KEY_IS_FINISH = "search_key_is_finish";
	public static final String SEARCH_KEY_EXECUTE_STATE = "search_key_execute_state";
	public static final String SEARCH_KEY_ORGNAME = "search_key_is_orgname";


	private ViewHolder viewHolder;
	/**
	 * An empty string means no executor is chosen; generateSearchCondition then sends 0 as the
	 * executor id.
	 */
	private String executorId = "";
	private String executorName = "";

	private String launcherId = "";
	private String launcherName = "";

	private String taskId = "";
	private String taskName = "";

	private String projectId = "";
	private String projectName = "";

	/**
	 * -1 means no progress state is chosen. Only executeStateName goes into the search bundle; the
	 * id is kept here but not sent.
	 */
	private int executeStateId = -1;
	private String executeStateName = "";

	/**
	 * -1 means the overdue filter is unset, and that -1 is sent as is under SEARCH_KEY_IS_EXCEED.
	 */
	private int overDateId = -1;
	private String overDateName = "";

	/**
	 * Same -1 convention for the finished filter; isFinish holds its label, not a boolean.
	 */
	private int isFinishId = -1;
	private String isFinish = "";

	/**
	 * orgNameId is only sent back to the department picker so it can show the current choice; the
	 * search uses orgName.
	 */
	private String orgNameId = "";
	private String orgName = "";

	/**
	 * Dates as yyyy-MM-dd strings from sdf, or empty when unset.
	 */
	private String startTime = "";
	private String endTime = "";

	/**
	 * Request codes that onActivityResult uses to tell which picker replied; each must be
	 * distinct.
	 */
	private final static int REQUEST_CODE_PROGRESS = 11;
	private final static int REQUEST_CODE_OVER_DATE = 12;
	private final static int REQUEST_CODE_CHOOSE_EXECUTOR = 13; //挑选执行人
	private final static int REQUEST_CODE_CHOOSE_LAUNCHER = 14; //挑选发起人
	private final static int REQUEST_CODE_CHOOSE_TASK = 15; //选择任务
	private final static int REQUEST_CODE_CHOOSE_PROJECTS = 16; //选择项目
	private final static int REQUEST_CODE_IS_FINISH=17;//是否完成
	private final static int REQUEST_CODE_CHOOSE_ORGNAME=18;//选择部门
	
	/**
	 * Extra keys shared with Act_Choose_Task, used both to send the current task id and to read
	 * the picked id and name back.
	 */
	private static final String INTENT_TASK_ID = "intent_task_id";

	private static final String INTENT_TASK_NAME = "intent_task_name";
	
	/**
	 * Shared formatter for both parsing and formatting dates, so every date here has day precision
	 * and the time of day is dropped.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	/**
	 * Tells the date dialog callback which of the two date fields to update.
	 */
	private final static int TIME_TYPE_STAET_TIME = 0;//开始时间选择
	private final static int TIME_TYPE_END_TIME = 1;//结束时间选择


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before iniComponent, whose findViewById calls would otherwise
		// return nothing, and views must exist before iniListener attaches to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_highsearch_task);
		viewHolder = new ViewHolder();
		iniComponent();
		iniListener();
	}

	private void iniComponent() {
		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.etSearchBox = (EditText) findViewById(R.id.et_searchbox);
		// The text box is disabled, so typed text is never a filter; the task name comes only from
		// the task picker.
		viewHolder.etSearchBox.setEnabled(false);
		viewHolder.llProgress = (LinearLayout) findViewById(R.id.ll_progress);
		viewHolder.llOverDate = (LinearLayout) findViewById(R.id.ll_over_date);
		viewHolder.llExecutor = (LinearLayout) findViewById(R.id.ll_executor);
		viewHolder.llIsFinish = (LinearLayout) findViewById(R.id.ll_is_finish);
		viewHolder.llLauncher = (LinearLayout) findViewById(R.id.ll_launcher);
		viewHolder.llTask = (LinearLayout) findViewById(R.id.ll_taskname);
		viewHolder.llProject = (LinearLayout) findViewById(R.id.ll_projectname);
		viewHolder.llOrgName=(LinearLayout)findViewById(R.id.ll_orgname);
		viewHolder.llStartTime = (LinearLayout) findViewById(R.id.ll_starttime);
		viewHolder.llEndTime = (LinearLayout) findViewById(R.id.ll_endtime);
		viewHolder.tvProgress = (TextView) findViewById(R.id.tv_progress);
		viewHolder.tvOverDate = (TextView) findViewById(R.id.tv_over_date);
		viewHolder.tvExecutor = (TextView) findViewById(R.id.tv_executor);
		viewHolder.tvLauncher = (TextView) findViewById(R.id.tv_launcher);
		viewHolder.tvTask = (TextView) findViewById(R.id.tv_taskname);
		viewHolder.tvProject = (TextView) findViewById(R.id.tv_projectname);
		viewHolder.tvIsFinish = (TextView) findViewById(R.id.tv_is_finish);
		viewHolder.tvOrgName=(TextView)findViewById(R.id.tv_orgname);
		viewHolder.tvStartDate = (TextView) findViewById(R.id.tv_starttime);
		viewHolder.tvEndDate = (TextView) findViewById(R.id.tv_endtime);
		viewHolder.btnReset = (Button) findViewById(R.id.btn_reset);
		viewHolder.btnSearch = (Button) findViewById(R.id.btn_search);
	}

	private void iniListener() {
		// Every clickable row and button shares one listener, which switches on the view id.
		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.llProgress.setOnClickListener(clickListener);
		viewHolder.llOverDate.setOnClickListener(clickListener);
		viewHolder.llIsFinish.setOnClickListener(clickListener);
		viewHolder.llExecutor.setOnClickListener(clickListener);
		viewHolder.llLauncher.setOnClickListener(clickListener);
		viewHolder.llTask.setOnClickListener(clickListener);
		viewHolder.llProject.setOnClickListener(clickListener);
		viewHolder.llOrgName.setOnClickListener(clickListener);
		viewHolder.llStartTime.setOnClickListener(clickListener);
		viewHolder.llEndTime.setOnClickListener(clickListener);
		viewHolder.btnReset.setOnClickListener(clickListener);
		viewHolder.btnSearch.setOnClickListener(clickListener);
	}

	/**
	 * 当数据改变时更新UI
	 */
	private void updateUI() {
		// Labels that are empty strings, such as after a reset, clear the matching TextView.
		viewHolder.tvProgress.setText(executeStateName);
		viewHolder.tvOverDate.setText(overDateName);
		viewHolder.tvIsFinish.setText(isFinish);
		viewHolder.tvExecutor.setText(executorName);
		viewHolder.tvLauncher.setText(launcherName);
		viewHolder.tvTask.setText(taskName);
		viewHolder.tvProject.setText(projectName);
		viewHolder.tvStartDate.setText(startTime);
		viewHolder.tvEndDate.setText(endTime);
		viewHolder.tvOrgName.setText(orgName);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A fresh Intent is built on every click; the picker cases fill it, while back and
			// search do not use it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:// 返回
				finish();
				break;

			case R.id.ll_progress:// 进度
				intent.setClass(Act_HighSearch_Task.this,
						Act_Common_Select.class);
				intent.putExtra(TITLE, "选择进度");
				// Single selection, so the returned position list is expected to hold one entry.
				intent.putExtra(IS_MULTISELECT, false);
				intent.putStringArrayListExtra(DATA_SOURCE,
						StaticKey.ExecuteStateName);
				startActivityForResult(intent, REQUEST_CODE_PROGRESS);
				break;

			case R.id.ll_over_date:// 是否超期
				intent.setClass(Act_HighSearch_Task.this,
						Act_Common_Select.class);
				// The same yes/no list serves the finished filter; the returned position maps into
				// StaticKey.YES_OR_NO_ID.
				intent.putStringArrayListExtra(DATA_SOURCE,
						StaticKey.YES_OR_NO_NAME);
				startActivityForResult(intent, REQUEST_CODE_OVER_DATE);
				break;

			case R.id.ll_executor:// 执行人
				// The current executor id is sent as a one-element list. With nothing chosen, that
				// list holds one empty string.
				ArrayList<String> s = new ArrayList<String>();
				s.add(executorId);
				intent.putStringArrayListExtra("intent_ids", s);
				intent.putExtra("intent_title", "挑选执行人");
				intent.setClass(Act_HighSearch_Task.this,
						Act_Choose_Employee.class);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_EXECUTOR);
				break;

			case R.id.ll_launcher:// 发起人
				ArrayList<String> s1 = new ArrayList<String>();
				s1.add(launcherId);
				intent.putStringArrayListExtra("intent_ids", s1);
				intent.putExtra("intent_title", "挑选发起人");
				intent.setClass(Act_HighSearch_Task.this,
						Act_Choose_Employee.class);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_LAUNCHER);
				break;

			case R.id.btn_reset:// 重置
				// Clears the fields first, then redraws, since resetAllData does not touch any
				// view.
				resetAllData();
				updateUI();
				break;

			case R.id.btn_search:// 搜索
				// 结束时间是否大于开始时间
				if (!startTime.equals("") && !endTime.equals("")) {
					// judgeTime is true only when the end is strictly after the start. A range
					// whose start and end are the same day gives equal millisecond values, so it
					// is rejected with the toast.
					boolean timeResult = judgeTime(startTime, endTime);
					if (timeResult == false) {
						Toast.makeText(Act_HighSearch_Task.this,
								"开始时间要小于结束时间！",
								Toast.LENGTH_SHORT).show();
						// Leaves the switch, so no search screen is started.
						break;
					}
				}
				Log.d("AAAAAAAAAAAA", startTime + "\t\t" +endTime);
				// Started without a result request, so this screen keeps its filters when the user
				// comes back.
				Intent intentForSearch = generateSearchCondition();
				intentForSearch.setClass(Act_HighSearch_Task.this,
						Act_Task_Result.class);
				startActivity(intentForSearch);
				break;

			case R.id.ll_is_finish:// 是否完成
				intent.setClass(Act_HighSearch_Task.this,
						Act_Common_Select.class);
				intent.putStringArrayListExtra(DATA_SOURCE,
						StaticKey.YES_OR_NO_NAME);
				startActivityForResult(intent, REQUEST_CODE_IS_FINISH);
				break;
			case R.id.ll_taskname:// 选择任务
				intent.setClass(Act_HighSearch_Task.this, Act_Choose_Task.class);
				// The task id is sent only once a task has been picked.
				if (taskId != null && !taskId.equals("")) {
					intent.putExtra(INTENT_TASK_ID, taskId);
				}
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_TASK);
				break;
			case R.id.ll_projectname:// 选择项目
				intent.setClass(Act_HighSearch_Task.this,
						Act_Choose_Projects.class);
				// Unlike the task case, the project id is sent even when it is empty.
				intent.putExtra("intent_project_id", projectId);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_PROJECTS);
				break;

			case R.id.ll_orgname://所属部门
				ArrayList<String> ss = new ArrayList<String>();
				ss.add(orgNameId);
				intent.putStringArrayListExtra("intent_ids", ss);
				intent.putExtra("intent_title", "挑选部门");
				intent.setClass(Act_HighSearch_Task.this,
						Act_Choose_OrgName.class);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_ORGNAME);
				break;

			case R.id.ll_starttime://开始时间
				// Passes the current date text so the dialog can open on the date already chosen.
				showDateTimeDialog(viewHolder.tvStartDate,startTime,TIME_TYPE_STAET_TIME);
				break;

			case R.id.ll_endtime://结束时间
				showDateTimeDialog(viewHolder.tvEndDate,endTime,TIME_TYPE_END_TIME);
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * 重置所有数据信息
	 */
	private void resetAllData() {
		// Restores the same defaults the fields start with: -1 for ids that are ints, and empty
		// strings for all other ids and labels.
		executeStateId = -1;
		executeStateName = "";
		overDateId = -1;
		overDateName = "";
		isFinishId = -1;
		isFinish = "";
		executorId = "";
		executorName = "";
		launcherId = "";
		launcherName = "";

		taskId = "";
		taskName = "";
		projectId = "";
		projectName = "";

		startTime = "";
		endTime = "";
		
		orgNameId="";
		orgName="";
	}

	/**
	 * 判断结束时间是否大于开始时间
	 */
	private boolean judgeTime(String myStartTiem, String myEndTime) {
		// Both strings come from sdf.format in the date dialog, so they match the yyyy-MM-dd
		// pattern that sdf.parse expects here. The result compares midnight-to-midnight epoch
		// milliseconds.
		boolean flag = false;
		Date dateStart = null;
		Date dateEnd = null;
		try {
			dateStart = sdf.parse(myStartTiem);
			dateEnd = sdf.parse(myEndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Log.e("++++++++++dateEnd", dateEnd.getTime() + "");
		Log.e("++++++++++dateStart", dateStart.getTime() + "");
		// Strictly greater: an end equal to the start counts as invalid.
		if (dateEnd.getTime() > dateStart.getTime()) {

			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * 获取当前的系统时间
	 * 
	 * @return String 当前的系统时间
	 */
	private String getCurrentSysTime() {
		// Formats the current moment with sdf, giving today's date as a yyyy-MM-dd string with no
		// time part.
		String time = "";
		Date date = new Date(System.currentTimeMillis());// 获取当前的系统时间
		time = sdf.format(date);

		return time;
	}

	/**
	 * 显示时间选择对话框
	 */
	private void showDateTimeDialog(final View view, String myTime,final int timeType) {

		// 当前时间或者以前的时间
		Date currentDate = null;

		// An unset date is an empty string, and sdf.parse on it throws a ParseException that is
		// caught below. currentDate then stays null and is passed to the dialog as is.
		if (myTime != null) {
			try {
				currentDate = sdf.parse(myTime);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		CustomDateTimeDialog d = new CustomDateTimeDialog(view.getContext(),
				currentDate, false);
		d.show();
		// The listener is attached after show(); the picked Date is reformatted to yyyy-MM-dd,
		// which drops any time of day.
		d.addEventListener(new DateTimeListener() {

			@Override
			public void onDateTimeSelected(Date dateTime) {
				// This local hides the myTime parameter; it holds the newly picked date.
				String myTime = sdf.format(dateTime);
				((TextView) view).setText(myTime);
				// timeType, not the view argument, decides which field stores the value.
				if(timeType==TIME_TYPE_STAET_TIME){
					startTime = myTime;
					viewHolder.tvStartDate.setText(startTime);
				}else if(timeType==TIME_TYPE_END_TIME){
					endTime = myTime;
					viewHolder.tvEndDate.setText(endTime);
				}
			}
		});
	}

	/**
	 * 生成搜索条件
	 */
	private Intent generateSearchCondition() {
		// String ids become longs. An empty id is sent as 0; otherwise Long.valueOf parses it, so
		// "42" is sent as 42L. Any non-numeric id would throw NumberFormatException.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString(SEARCH_KEY_TASK_NAME, taskName);
		if (projectId.equals("")) {
			bundle.putLong(SEARCH_KEY_PROJECT_ID, 0);
		} else {
			bundle.putLong(SEARCH_KEY_PROJECT_ID, Long.valueOf(projectId));
		}
		bundle.putString(SEARCH_KEY_PROJECT_NAME, projectName);
		bundle.putString(SEARCH_KEY_START_DATE, startTime);
		bundle.putString(SEARCH_KEY_END_DATE, endTime);
		bundle.putString(SEARCH_KEY_ORIGINATOR_NAME, launcherName);
		bundle.putString(SEARCH_KEY_EXECUTOR_NAME, executorName);
		if (executorId.equals("")) {
			bundle.putLong(SEARCH_KEY_EXECUTOR_ID, 0);
		} else {
			bundle.putLong(SEARCH_KEY_EXECUTOR_ID, Long.valueOf(executorId));
		}
		// Unset yes/no filters go out as -1.
		bundle.putInt(SEARCH_KEY_IS_EXCEED, overDateId);
		bundle.putInt(SEARCH_KEY_IS_FINISH, isFinishId);
		// The department is sent by name, not by orgNameId.
		bundle.putString(SEARCH_KEY_ORGNAME, orgName);
		
		// Progress is sent by its label, not by executeStateId.
		bundle.putString(SEARCH_KEY_EXECUTE_STATE, executeStateName);
		intent.putExtras(bundle);
		Log.e("++++++++++++:startTime", startTime + "");
		Log.e("++++++++++++:endTime", endTime + "");
		return intent;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on requestCode. A result other than RESULT_OK, such as a cancelled picker,
		// leaves that filter's fields unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PROGRESS) {// 执行状态(进度)
			if (resultCode == RESULT_OK) {
				List<Integer> selectedIds = data
						.getIntegerArrayListExtra(SELECTED_IDS);
				// The position indexes two lists that must share an order. For example, position 1
				// takes ExecuteStateId.get(1), parsed to an int, and ExecuteStateName.get(1) as
				// the label.
				int selectedId = selectedIds.get(0);
				executeStateId = Integer
						.parseInt(StaticKey.ExecuteStateId.get(selectedId));
				executeStateName = StaticKey.ExecuteStateName.get(selectedId);
			}
		} else if (requestCode == REQUEST_CODE_OVER_DATE) {// 是否逾期
			if (resultCode == RESULT_OK) {
				List<Integer> selectedIds = data
						.getIntegerArrayListExtra(SELECTED_IDS);
				int selectedId = selectedIds.get(0);
				// The id list holds strings, so each id is parsed to an int before it is stored.
				overDateId = Integer
						.parseInt(StaticKey.YES_OR_NO_ID.get(selectedId));
				overDateName = StaticKey.YES_OR_NO_NAME.get(selectedId);
			}
		}
		 else if (requestCode == REQUEST_CODE_IS_FINISH) {// 是否完成
			 if (resultCode == RESULT_OK) {
				List<Integer> selectedIds = data
						.getIntegerArrayListExtra(SELECTED_IDS);
				int selectedId = selectedIds.get(0);
				isFinishId = Integer
						.parseInt(StaticKey.YES_OR_NO_ID.get(selectedId));
				isFinish = StaticKey.YES_OR_NO_NAME.get(selectedId);
			}
		}
		else if (requestCode == REQUEST_CODE_CHOOSE_EXECUTOR) {// 执行人
			if (resultCode==RESULT_OK) {
				Intent intent = data;
				ArrayList<String> ids = intent
						.getStringArrayListExtra("intent_ids");
				ArrayList<String> names = intent
						.getStringArrayListExtra("intent_names");

				// Takes the first id and the first name, so the picker's two lists must line up by
				// position.
				executorId = ids.get(0);
				executorName = names.get(0);
				Log.e("++++++++++++++", "get it" + executorName);
			}
		} else if (requestCode == REQUEST_CODE_CHOOSE_LAUNCHER) {// 发起人
			if (resultCode==RESULT_OK) {
				Intent intent = data;
				ArrayList<String> ids = intent
						.getStringArrayListExtra("intent_ids");
				ArrayList<String> names = intent
						.getStringArrayListExtra("intent_names");

				launcherId = ids.get(0);
				launcherName = names.get(0);
				Log.e("++++++++++++++", "get it" + launcherName);
			}
		} else if (requestCode == REQUEST_CODE_CHOOSE_TASK) {// 选择任务
			if (resultCode==RESULT_OK) {
				Intent intent = data;
				// Reads the picked task back under the same keys that were used to send the
				// current one.
				taskId = intent.getStringExtra(INTENT_TASK_ID);
				taskName = intent.getStringExtra(INTENT_TASK_NAME);
			}
		} else if (requestCode == REQUEST_CODE_CHOOSE_PROJECTS) {// 选择项目
			if (resultCode==RESULT_OK) {
				Intent intent = data;
				// The project id stays a string here and is converted to a long only in
				// generateSearchCondition.
				projectId = intent.getStringExtra("intent_project_id");
				projectName = intent.getStringExtra("intent_project_name");
			}
		}else if(requestCode ==REQUEST_CODE_CHOOSE_ORGNAME){//部门名称
			if (resultCode==RESULT_OK) {
				Intent intent = data;
				// Stored so the next picker launch can preselect this department; only the name
				// goes into the search.
				orgNameId = intent.getStringExtra("intent_org_id");
				orgName = intent.getStringExtra("intent_org_name");
				Log.e("++++++++++++++:orgNameId", orgNameId+"");
				Log.e("++++++++++++++:orgName", orgName+"");
				Log.e("++++++++++++++:orgNameId", orgNameId+"");
				Log.e("++++++++++++++:orgName", orgName+"");
			}
		}

		// Runs after every result, including cancelled ones, so all labels are redrawn from the
		// fields each time.
		updateUI();
	}

	/**
	 * 用于缓存view的内部类
	 */
	class ViewHolder {
		/**
		 * Filled once in iniComponent. The ll fields are the tap targets, and the tv fields show
		 * the current labels.
		 */
		private Button btnBack;
		private EditText etSearchBox;
		private LinearLayout llProgress;
		private LinearLayout llOverDate;
		private LinearLayout llExecutor;
		private LinearLayout llLauncher;
		private LinearLayout llTask;
		private LinearLayout llProject;
		private LinearLayout llOrgName;
		private LinearLayout llIsFinish;
		private LinearLayout llStartTime;
		private LinearLayout llEndTime;
		private TextView tvProgress;
		private TextView tvOverDate;
		private TextView tvExecutor;
		private TextView tvLauncher;
		private TextView tvTask;
		private TextView tvProject;
		private TextView tvOrgName;
		private TextView tvIsFinish;
		private TextView tvStartDate;
		private TextView tvEndDate;
		private Button btnReset;
		private Button btnSearch;
	}

}
