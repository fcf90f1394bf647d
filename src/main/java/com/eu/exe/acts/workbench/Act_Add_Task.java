/*
 * Runs the screen that creates a task, which can go to one or more executors. Each form row opens
 * a chooser or editor with startActivityForResult, using request codes 0 and 11 to 15, and
 * onActivityResult writes the answer back into the shared fields (taskType,
 * chosenIdList/chosenNameList, startTime/endTime, projectId) and the views. Pressing done
 * validates the form, copies it into a DataMeta, and posts one insertTask request per executor on
 * a background thread. The combined outcome reaches a Handler on the UI thread, which shows a
 * toast or dialog and finishes with RESULT_OK. onSaveInstanceState and onRestoreInstanceState
 * carry the same fields across recreation.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.execution.Act_Edit;
import com.eu.exe.component.LoadingDialog;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.NotifyUtils;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;
import com.umeng.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增任务activity
 * 
 */
public class Act_Add_Task extends BaseActivity {
	/**
	 * Intent extra key; when the caller supplies a string under it, getIntentData shows it as the
	 * screen title.
	 */
	public static final String KEY_TITLE = "key_title";

	/**
	 * Bundle keys for the saved instance state; each is written in onSaveInstanceState and read
	 * back under the same key in onRestoreInstanceState.
	 */
	private static final String GET_BACK_START_TIME = "get_back_start_time";
	private static final String GET_BACK_END_TIME = "get_back_end_time";
	private static final String GET_BACK_PROJECT_ID = "get_back_project_id";
	private static final String GET_BACK_PROJECT_DIC = "get_back_project_dic";
	private static final String GET_BACK_GOAL = "get_back_goal";
	private static final String GET_BACK_PLACE = "get_back_place";
	private static final String GET_BACK_REASON = "get_back_reason";
	private static final String GET_BACK_TASK_TYPE = "get_back_task_type";
	private static final String GET_BACK_TASK_TYPE_DIC = "get_back_task_type_dic";
	private static final String GET_BACK_EXECUTOR_NAMES = "get_back_execotor_names";
	private static final String GET_BACK_EXECUTOR_IDS = "get_back_executor_ids";
	private static final String GET_BACK_TASK_NAME = "get_back_task_name";

	private ViewHolder viewHolder;
	/**
	 * Passed to showDateTimeDialog so the picker callback knows whether to update startTime or
	 * endTime.
	 */
	private static final int TIME_TYPE_START_TIME = 0;
	private static final int TIME_TYPE_END_TIME = 1;
	/**
	 * Shared minute-precision format; startTime, endTime and both time views hold strings in this
	 * form, and judgeTime parses them back with it.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm"); // 24小时制
	String projectId = "";
	String projectName = "";
	/**
	 * setTaskType treats 1 as a private task with the current employee as sole executor and 2 as a
	 * work task; 2 is the starting value.
	 */
	int taskType = 2;
	private String startTime = "";
	private String endTime = "";
	private DataMeta dataMeta;
	private Handler handler;
	/**
	 * Parallel to chosenIdList: index i holds the display name of the executor whose id is at
	 * index i. Both stay null until one of the setup or result paths fills them.
	 */
	private ArrayList<String> chosenNameList;
	private ArrayList<String> chosenIdList;
	private boolean isExecutorFromInvite = false;
	/**
	 * Extras returned by the employee chooser with result code 998 (employeeId, employeeName,
	 * employeeCode, smsContent), read after a successful insert to offer an invitation SMS.
	 */
	private Bundle inviteExecutorBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_add_task);
		// Order matters: views must be bound before anything touches viewHolder; iniData sets
		// default times and may force a private task, getIntentData then applies a preset project,
		// and setTaskType finally shows whatever taskType holds.
		iniComponent();
		iniListener();
		iniData();
		getIntentData();
		setTaskType();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null){
			outState.putString(GET_BACK_TASK_NAME, viewHolder.etTaskName.getText().toString());
			outState.putInt(GET_BACK_TASK_TYPE, taskType);
			outState.putString(GET_BACK_TASK_TYPE_DIC, viewHolder.tvTaskType.getText().toString());
			outState.putStringArrayList(GET_BACK_EXECUTOR_IDS, chosenIdList);
			outState.putStringArrayList(GET_BACK_EXECUTOR_NAMES, chosenNameList);
			outState.putString(GET_BACK_START_TIME, viewHolder.tvStartTime.getText().toString());
			outState.putString(GET_BACK_END_TIME, viewHolder.tvEndTime.getText().toString());
			outState.putString(GET_BACK_PROJECT_ID, projectId);
			outState.putString(GET_BACK_PROJECT_DIC, viewHolder.tvProject.getText().toString());
			outState.putString(GET_BACK_GOAL, viewHolder.tvGoal.getText().toString());
			outState.putString(GET_BACK_PLACE, viewHolder.tvPlace.getText().toString());
			outState.putString(GET_BACK_REASON, viewHolder.tvReason.getText().toString());
			// putAll copies the invite keys to the top level of the saved bundle, which is why
			// onRestoreInstanceState reads "employeeId" and the others directly.
			if(inviteExecutorBundle != null)
				outState.putAll(inviteExecutorBundle);
		}
	}
	@Override 
	public void onRestoreInstanceState(Bundle inState){
		super.onRestoreInstanceState(inState);
		Log.e("++++++++++++++inState:","");
		if(inState != null){
			viewHolder.etTaskName.setText(inState.getString(GET_BACK_TASK_NAME));
			taskType = inState.getInt(GET_BACK_TASK_TYPE);
			viewHolder.tvTaskType.setText(inState.getString(GET_BACK_TASK_TYPE_DIC));
			chosenIdList = inState.getStringArrayList(GET_BACK_EXECUTOR_IDS);
			chosenNameList = inState.getStringArrayList(GET_BACK_EXECUTOR_NAMES);
			updateExecutors();
			String myStartTime = inState.getString(GET_BACK_START_TIME);
			String myEndTime = inState.getString(GET_BACK_END_TIME);
			startTime = myStartTime;
			endTime = myEndTime;
			viewHolder.tvStartTime.setText(startTime);
			viewHolder.tvEndTime.setText(endTime);
			projectId = inState.getString(GET_BACK_PROJECT_ID);
			projectName = inState.getString(GET_BACK_PROJECT_DIC);
			viewHolder.tvProject.setText(projectName);
			viewHolder.tvGoal.setText(inState.getString(GET_BACK_GOAL));
			viewHolder.tvPlace.setText(inState.getString(GET_BACK_PLACE));
			viewHolder.tvReason.setText(inState.getString(GET_BACK_REASON));
			// getLong gives 0 when no invite was saved, so the invite bundle is rebuilt only if
			// one existed.
			long employeeId = inState.getLong("employeeId");
			if(employeeId > 0){
				inviteExecutorBundle = new Bundle();
				inviteExecutorBundle.putLong("employeeId", employeeId);
				inviteExecutorBundle.putString("employeeName", inState.getString("employeeName"));
				inviteExecutorBundle.putString("employeeCode", inState.getString("employeeCode"));
				inviteExecutorBundle.putString("smsContent", inState.getString("smsContent"));
			}
		}
	}
	private void getIntentData() {
		// A missing extra becomes the string "-1" rather than null, so only projectName decides
		// whether the project row is locked; getInputData later maps "-1" to no project.
		projectId = String.valueOf(getIntent().getLongExtra("project_id", -1));
		projectName = getIntent().getStringExtra("project_name");
		if (projectId != null && projectName != null) {
			// A project passed in by the caller is fixed: the row stops responding to clicks and
			// its arrow is hidden.
			viewHolder.rlProject.setClickable(false);
			viewHolder.ivProjectMore.setVisibility(View.INVISIBLE);
			viewHolder.tvProject.setText(projectName);
		}
		String title = getIntent().getStringExtra(KEY_TITLE);
		if (title != null) {
			viewHolder.tvTitle.setText(title);
		}
	}

	/**
	 * Looks up every view once and stores it in viewHolder; all other methods reach views only
	 * through this holder.
	 */
	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
		viewHolder.tvTitle = (TextView) findViewById(R.id.tv_title);
		viewHolder.etTaskName = (EditText) findViewById(R.id.et_task_name);
		viewHolder.rlTaskType = (RelativeLayout) findViewById(R.id.rl_task_type);
		viewHolder.rlExecutor = (RelativeLayout) findViewById(R.id.rl_executor);
		viewHolder.rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
		viewHolder.rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);
		viewHolder.tvTaskType = (TextView) findViewById(R.id.tv_task_type);
		viewHolder.ivTaskTypeRightIcon = (ImageView) findViewById(R.id.iv_right_icon_task_type);
		viewHolder.tvExecutor = (TextView) findViewById(R.id.tv_executor);
		viewHolder.ivExecutorRightIcon = (ImageView) findViewById(R.id.iv_right_icon_executor);
		viewHolder.tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		viewHolder.tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		viewHolder.rlProject = (RelativeLayout) findViewById(R.id.rl_project);
		viewHolder.rlGoal = (RelativeLayout) findViewById(R.id.rl_goal);
		viewHolder.rlPlace = (RelativeLayout) findViewById(R.id.rl_place);
		viewHolder.rlReason = (RelativeLayout) findViewById(R.id.rl_reason);

		viewHolder.ivProjectMore = (ImageView) findViewById(R.id.iv_project_more);
		viewHolder.tvProject = (TextView) findViewById(R.id.tv_project);
		viewHolder.tvGoal = (TextView) findViewById(R.id.tv_goal);
		viewHolder.tvPlace = (TextView) findViewById(R.id.tv_place);
		viewHolder.tvReason = (TextView) findViewById(R.id.tv_reason);
	}

	// ini listener
	private void iniListener() {
		// All rows and buttons share one listener that dispatches on the clicked view's id.
		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.btnDone.setOnClickListener(btnClickListener);
		viewHolder.rlTaskType.setOnClickListener(btnClickListener);
		viewHolder.rlExecutor.setOnClickListener(btnClickListener);
		viewHolder.rlStartTime.setOnClickListener(btnClickListener);
		viewHolder.rlEndTime.setOnClickListener(btnClickListener);
		viewHolder.rlProject.setOnClickListener(btnClickListener);
		viewHolder.rlGoal.setOnClickListener(btnClickListener);
		viewHolder.rlPlace.setOnClickListener(btnClickListener);
		viewHolder.rlReason.setOnClickListener(btnClickListener);
	}

	// ini data
	private void iniData() {
		// Start and end both begin at the current minute, so pressing done without changing a time
		// fails judgeTime, because the end must be strictly later.
		startTime = getCurrentSysTime();
		endTime = startTime;
		viewHolder.tvStartTime.setText(startTime);
		viewHolder.tvEndTime.setText(endTime);
		// For accounts that are not paid, the type and executor rows are locked, the type is
		// forced to 1, and both executor lists are reset to the current employee's id and name.
		if(!PrivilegeUtils.isPay(this)){
			//限制执行人
			viewHolder.ivTaskTypeRightIcon.setVisibility(View.INVISIBLE);
			viewHolder.rlTaskType.setClickable(false);
			taskType = 1;// 私人任务
			viewHolder.tvTaskType.setText("私人任务");
			viewHolder.rlExecutor.setClickable(false);
			viewHolder.ivExecutorRightIcon.setVisibility(View.INVISIBLE);
			String employeeName = SharedPreferencesUtil.getEmployeeName(this);
			viewHolder.tvExecutor.setText(employeeName);
			if (chosenIdList == null)
				chosenIdList = new ArrayList<String>();
			if (chosenNameList == null)
				chosenNameList = new ArrayList<String>();
			chosenIdList.clear();
			chosenNameList.clear();
			chosenIdList.add(String.valueOf(SharedPreferencesUtil.getEmployeeId(this)));
			chosenNameList.add(employeeName);
		}
	}

	/**
	 * 显示时间选择
	 * 
	 * @param view
	 */
	private void showDateTimeDialog(final View view, String currentTime,
			final int timeType) {
		// A parse failure is only printed, and the dialog then receives a null date.
		Date date = null;
		try {
			date = sdf.parse(currentTime);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		CustomDateTimeDialog d = new CustomDateTimeDialog(view.getContext(),
				date, true);
		d.show();
		d.addEventListener(new DateTimeListener() {
			@Override
			public void onDateTimeSelected(Date date) {
				// The picked date is formatted back to the shared pattern so the shown text and
				// the stored field always match what judgeTime parses.
				String myTime = sdf.format(date);
				((TextView) view).setText(myTime);
				if (timeType == TIME_TYPE_START_TIME)
					startTime = myTime;
				else if (timeType == TIME_TYPE_END_TIME)
					endTime = myTime;
			}
		});
	}

	/**
	 * ONCLICK
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			// The request codes here (0 type, 11 executor, 12 project, 13 goal, 14 place, 15
			// reason) must match the branches in onActivityResult.
			switch (id) {
			case R.id.btn_back:
				Act_Add_Task.this.finish();
				break;
			case R.id.btn_done:
				getInputData();
				break;
			case R.id.rl_task_type:
				Intent intent = new Intent();
				intent.setClass(Act_Add_Task.this, Act_Choose_Task_Type.class);
				intent.putExtra(StaticValues.TASK_TYPE, taskType);
				Act_Add_Task.this.startActivityForResult(intent, 0);
				break;
			case R.id.rl_executor:
				Intent intentForExecutor = new Intent();
				intentForExecutor.setClass(Act_Add_Task.this,
						Act_Choose_Employee.class);
				// The current ids are passed so the chooser can start with the existing selection.
				intentForExecutor
						.putStringArrayListExtra("intent_ids", chosenIdList);
				intentForExecutor.putExtra("intent_is_multi", true);
				
				// Inviting a new person is offered only to admins on paid accounts; the chooser
				// reports such a pick with result code 998.
				if(PrivilegeUtils.isAdmin(Act_Add_Task.this) && PrivilegeUtils.isPay(Act_Add_Task.this)){
					intentForExecutor.putExtra("ALLOWED_INVITE", true);
				}
				Act_Add_Task.this.startActivityForResult(intentForExecutor, 11);
				break;
			case R.id.rl_start_time:
				// The row's second child is expected to be the time TextView; showDateTimeDialog
				// casts it and writes the picked time into it.
				RelativeLayout rlStartTime = (RelativeLayout) v;
				showDateTimeDialog(rlStartTime.getChildAt(1), startTime,
						TIME_TYPE_START_TIME);
				break;
			case R.id.rl_end_time:
				RelativeLayout rlEndTime = (RelativeLayout) v;
				showDateTimeDialog(rlEndTime.getChildAt(1), endTime,
						TIME_TYPE_END_TIME);
				break;
			case R.id.rl_project:
				Intent intentForProject = new Intent();
				intentForProject.setClass(Act_Add_Task.this,
						Act_Choose_Projects.class);
				intentForProject.putExtra("intent_project_id", projectId);
				Act_Add_Task.this.startActivityForResult(intentForProject, 12);
				break;
			case R.id.rl_goal:
				Intent intentForGoal = new Intent();
				intentForGoal.setClass(Act_Add_Task.this, Act_Edit.class);
				intentForGoal.putExtra(StaticValues.TITLE, "目标");
				// The current text is sent so the editor opens with the existing value; the edited
				// value returns under RETURN_INFORMATION.
				intentForGoal.putExtra(Act_Edit.content,
						viewHolder.tvGoal.getText());
				Act_Add_Task.this.startActivityForResult(intentForGoal, 13);
				break;
			case R.id.rl_place:
				Intent intentForPlace = new Intent();
				intentForPlace.setClass(Act_Add_Task.this, Act_Edit.class);
				intentForPlace.putExtra(StaticValues.TITLE, "场所");
				intentForPlace.putExtra(Act_Edit.content,
						viewHolder.tvPlace.getText());
				Act_Add_Task.this.startActivityForResult(intentForPlace, 14);
				break;
			case R.id.rl_reason:
				Intent intentForReason = new Intent();
				intentForReason.setClass(Act_Add_Task.this, Act_Edit.class);
				intentForReason.putExtra(StaticValues.TITLE, "原因");
				intentForReason.putExtra(Act_Edit.content,
						viewHolder.tvReason.getText());
				Act_Add_Task.this.startActivityForResult(intentForReason, 15);
				break;
			default:
				break;
			}
		}
	};

	private void getInputData() {
		// Trimmed, so a name of only spaces counts as empty.
		String taskName = viewHolder.etTaskName.getText().toString().trim();
		if (taskName.equals("")) {
			Toast.makeText(this, "对不起，任务名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a start and end of the same minute fail, while an end one minute later
		// passes.
		if (!judgeTime(startTime, endTime)) {
			Toast.makeText(this, "对不起，结束时间需要大于开始时间",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The form is copied into a DataMeta so the background thread reads plain fields instead
		// of views.
		dataMeta = new DataMeta();
		dataMeta.taskName = taskName;
		dataMeta.taskType = taskType;
		dataMeta.startTime = startTime;
		dataMeta.endTime = endTime;
		long myProjectId = 0;
		// A null, empty or "-1" projectId becomes 0, and addTask leaves projectId out of the
		// request when it is 0.
		if (projectId != null && !projectId.equals("") && !projectId.equals("-1"))
			myProjectId = Long.parseLong(projectId);
		dataMeta.projectId = myProjectId;
		dataMeta.target = viewHolder.tvGoal.getText().toString();
		dataMeta.place = viewHolder.tvPlace.getText().toString();
		dataMeta.note = viewHolder.tvReason.getText().toString();
		// A new Handler is made on the UI thread for each submission, so its handleMessage runs
		// there.
		handler = getHandler();
		// An empty but non-null list still goes to addTask; no request is sent, msg.what stays 0,
		// and the handler only hides the loading dialog.
		if (chosenIdList != null){
			LoadingDialog.show(this, null);
			addTask(handler, chosenIdList);
		}
		else
			Toast.makeText(this, "您还未选择执行人", Toast.LENGTH_SHORT).show();
	}

	private void addTask(final Handler handler,
			final ArrayList<String> chosenIdList) {
		// One insertTask request is posted per chosen executor, reusing the same map with only
		// executorId replaced on each pass. msg.what becomes -1 after any invalid result and stays
		// -1; otherwise a SUCCESS flag sets it to 1. Any other flag leaves the previous value,
		// which is 0 if nothing set it. The handler hides the loading dialog unless it is 1.
		new Thread() {
			@Override
			public void run() {
				super.run();
				// A single Message collects the outcome of every request and is sent once, after
				// the loop.
				Message msg = new Message();
				String action = "insertTask";
				Map map = new HashMap();
				map.put("taskName", dataMeta.taskName);
				map.put("taskType", dataMeta.taskType);
				map.put("startTime", dataMeta.startTime);
				map.put("endTime", dataMeta.endTime);
				if (dataMeta.projectId != 0)
					map.put("projectId", dataMeta.projectId);
				map.put("target", dataMeta.target);
				map.put("place", dataMeta.place);
				map.put("note", dataMeta.note);
				for (String s : chosenIdList) {
					// Ids are kept as strings in the lists and converted to Long only for the
					// request.
					map.put("executorId", Long.valueOf(s));
					Map result = EhrServiceCenter.getService().post(action, map);
					if (ServiceResultResolver.isCorrectInvokeResult(result)) {
						if (ServiceResultResolver.getFlagFromResult(result)
								.equals("SUCCESS")) {
							if (msg.what != -1)
								msg.what = 1;
						}
					} else {
						msg.what = -1;
					}
				}
				// Posts the combined outcome to the UI thread, where the Handler from getHandler
				// processes it.
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Builds the UI-thread receiver for addTask's outcome. On 1 the loading dialog stays up,
	 * because every success path later calls returnResultOk, which hides it.
	 */
	private Handler getHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what != 1)
					LoadingDialog.hide();
				if (msg.what == -1) {
					Toast.makeText(Act_Add_Task.this, "任务添加失败",
							Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 1) {
					// 任务新增成功，更新任务提醒
					NotifyUtils.resetTaskNotify(Act_Add_Task.this);
					Toast.makeText(Act_Add_Task.this, "任务新增成功",
							Toast.LENGTH_SHORT).show();
					
					final StringBuilder sb = new StringBuilder();
					// The count is the size of the executor list, one task per executor; for
					// example, three executors give "共添加3条任务".
					sb.append("共添加").append(chosenIdList.size()).append("条任务");
					if(inviteExecutorBundle != null){
						final long employeeId = inviteExecutorBundle.getLong("employeeId");
						final String employeeName = inviteExecutorBundle.getString("employeeName");
						boolean isExistInviteEmployee = false;
						// Ids are compared as strings, so the invited employeeId is turned into
						// its decimal string first.
						for(String s:chosenIdList){
							if(s.equals(String.valueOf(employeeId))){
								isExistInviteEmployee = true;
								break;
							}
						}
						if(isExistInviteEmployee){
							sb.append("其中-").append(employeeName).append("为邀约对象,是否发送短信进行通知？");
							DialogCenter.showMessageDialog(Act_Add_Task.this, "任务添加成功", sb.toString(), new String[]{"马上发送","不用了"},new DialogListener(){

								@Override
								public void onConfirm() {
									// employeeCode is passed to sendMessage as the phone number,
									// with the stored invitation text.
									String phone = inviteExecutorBundle.getString("employeeCode");
									String message = inviteExecutorBundle.getString("smsContent");
									DialMessageUtil.sendMessage(Act_Add_Task.this	, phone, message);
									
									Statistics.onEvent(Act_Add_Task.this, "inviteSmsSuccess", EhrDateUtils.getToday());//发送邀约短信成功时
									Statistics.onEvent(Act_Add_Task.this, "inviteSMS", EhrDateUtils.getToday());//发送邀约短信时
									returnResultOk();
								}

								@Override
								public void onConcel() {
									returnResultOk();
								}});
							// Returns so that the plain success dialog below is not shown as well.
							return;
						}
					}
					// Shown when there was no invite or the invited person was not among the
					// executors; only the confirm path finishes the screen.
					DialogCenter.showMessageDialog(Act_Add_Task.this, "任务添加成功", sb.toString(), null, new DialogListener(){

								@Override
								public void onConfirm() {
									returnResultOk();
								}

								@Override
								public void onConcel() {
								}});
				}
			}
		};
	}
	/**
	 * Hides the loading dialog left open on success, reports RESULT_OK with an empty Intent, and
	 * closes the screen.
	 */
	private void returnResultOk(){
		LoadingDialog.hide();
		Intent intent = new Intent();
		Act_Add_Task.this.setResult(RESULT_OK, intent);
		Act_Add_Task.this.finish();
	}

	/**
	 * Parses both strings with the shared format and returns true only when the end is strictly
	 * later than the start.
	 */
	private boolean judgeTime(String startTime, String endTime) {
		Date dateStart = null;
		Date dateEnd = null;
		try {
			dateStart = sdf.parse(startTime);
			dateEnd = sdf.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateEnd.getTime() > dateStart.getTime();
	}

	/**
	 * Formats the current time with the shared pattern, dropping seconds, so the value matches
	 * what the time picker produces.
	 */
	private String getCurrentSysTime() {
		Date date = new Date(System.currentTimeMillis());
		String time = sdf.format(date);
		return time;
	}

	/**
	 * Snapshot of the form built by getInputData and read by addTask's background thread; a
	 * projectId of 0 means no project and is left out of the request.
	 */
	class DataMeta {
		String taskName = "";
		int taskType = 0;
		String startTime = "";
		String endTime = "";
		String target = "";
		String place = "";
		String note = "";
		long projectId = 0;
		long executorId = 0;
	}

	/**
	 * Holds the view references that iniComponent fills once in onCreate.
	 */
	class ViewHolder {
		Button btnBack;
		Button btnDone;
		TextView tvTitle;
		EditText etTaskName;
		RelativeLayout rlTaskType;
		RelativeLayout rlExecutor;
		RelativeLayout rlStartTime;
		RelativeLayout rlEndTime;
		TextView tvTaskType;
		ImageView ivTaskTypeRightIcon;
		TextView tvExecutor;
		ImageView ivExecutorRightIcon;
		TextView tvStartTime;
		TextView tvEndTime;
		RelativeLayout rlProject;
		RelativeLayout rlGoal;
		RelativeLayout rlPlace;
		RelativeLayout rlReason;
		ImageView ivProjectMore;
		TextView tvProject;
		TextView tvGoal;
		TextView tvPlace;
		TextView tvReason;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is checked separately; codes 0, 12, 13, 14 and 15 act only on
		// RESULT_OK.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data == null)
				return;
			// Falls back to -1 when the extra is missing; setTaskType changes nothing for values
			// other than 1 and 2.
			taskType = data.getIntExtra(StaticValues.TASK_TYPE, -1);
			setTaskType();
		}
		// The executor chooser has two outcomes: RESULT_OK for a normal selection and 998 for an
		// invited person.
		if (requestCode == 11) {
			if(resultCode == RESULT_OK){
				isExecutorFromInvite = false;
				if(chosenIdList != null && !chosenIdList.isEmpty()){
					chosenIdList.clear();
				}
				if(chosenNameList != null && !chosenNameList.isEmpty())
					chosenNameList.clear();
				// The returned lists replace the old ones, so the selection is exactly what the
				// chooser sent back.
				chosenIdList = data.getStringArrayListExtra("intent_ids");
				chosenNameList = data.getStringArrayListExtra("intent_names");
				Log.e("chosenIdList:", "" + chosenIdList);
				Log.e("chosenNameList:", "" + chosenNameList);
				updateExecutors();
			}
			// 选择了邀约对象
			if (resultCode == 998) {
				// An invite replaces any earlier selection with just the invited employee.
				isExecutorFromInvite = true;
				inviteExecutorBundle = data.getExtras();
				long employeeId = inviteExecutorBundle.getLong("employeeId");
				String employeeName = inviteExecutorBundle.getString("employeeName");
				if(chosenIdList == null)
					chosenIdList = new ArrayList<String>();
				else
					chosenIdList.clear();
				if(chosenNameList == null)
					chosenNameList = new ArrayList<String>();
				else
					chosenNameList.clear();
				chosenIdList.add(String.valueOf(employeeId));
				chosenNameList.add(employeeName);
				updateExecutors();
			}
		}
		if (requestCode == 12) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The project id comes back as a string and is kept as one; getInputData converts
				// it to a long.
				projectId = bundle.getString("intent_project_id");
				viewHolder.tvProject.setText(bundle
						.getString("intent_project_name"));
			}
		}
		if (requestCode == 13) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// Goal, place and reason all come back from Act_Edit under the same key and go
				// straight into their text views.
				viewHolder.tvGoal.setText(bundle
						.getString(StaticValues.RETURN_INFORMATION));
			}
		}
		if (requestCode == 14) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				viewHolder.tvPlace.setText(bundle
						.getString(StaticValues.RETURN_INFORMATION));
			}
		}
		if (requestCode == 15) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				viewHolder.tvReason.setText(bundle
						.getString(StaticValues.RETURN_INFORMATION));
			}
		}

	}

	/**
	 * Joins the chosen names with commas, so ["A","B","C"] becomes "A,B,C"; an empty list gives an
	 * empty string, and a null list leaves the text unchanged.
	 */
	private void updateExecutors() {
		String executorStr = "";
		if (chosenNameList != null) {
			int sizeOfChosenExecutor = chosenNameList.size();
			for (int i = 0; i < sizeOfChosenExecutor; i++) {
				executorStr += chosenNameList.get(i);
				if (i != sizeOfChosenExecutor - 1)
					executorStr += ",";
			}
			viewHolder.tvExecutor.setText(executorStr);
		}
	}

	private void setTaskType() {
		// A private task always has the current employee as its only executor, so both lists are
		// reset to that one entry and the executor row is locked.
		if (taskType == 1) {
			viewHolder.tvTaskType.setText("私人任务");
			viewHolder.rlExecutor.setClickable(false);
			String employeeName = SharedPreferencesUtil
					.getEmployeeName(Act_Add_Task.this);
			viewHolder.tvExecutor.setText(employeeName);
			if (chosenIdList == null)
				chosenIdList = new ArrayList<String>();
			if (chosenNameList == null)
				chosenNameList = new ArrayList<String>();
			chosenIdList.clear();
			chosenNameList.clear();
			chosenIdList.add(String.valueOf(SharedPreferencesUtil
					.getEmployeeId(Act_Add_Task.this)));
			chosenNameList.add(employeeName);
			viewHolder.ivExecutorRightIcon.setVisibility(View.INVISIBLE);
		} else if (taskType == 2) {
			viewHolder.tvTaskType.setText("工作任务");
			viewHolder.rlExecutor.setClickable(true);
			viewHolder.ivExecutorRightIcon.setVisibility(View.VISIBLE);
		}
	}
}
