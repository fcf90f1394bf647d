/*
 * Lets the user edit an existing task passed in through the launching Intent and send the changes
 * to the server. onCreate binds the views, wires one shared click listener, reads the task and
 * fills the form. The done button checks the name and the time range, copies the form into a fresh
 * TaskBean and posts it from a background thread. That thread reports to a main-thread Handler
 * through msg.what (0 for success, -1 for failure), and a confirmed success closes the screen with
 * RESULT_OK. Goal, place and reason are edited in Act_Edit and come back through onActivityResult
 * under request codes 13, 14 and 15.
 */
package com.eu.exe.acts.workbench;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.execution.Act_Edit;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.umeng.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Act_Update_Task extends BaseActivity {

	/**
	 * Intent extra key under which the caller must put the serializable TaskBean to edit.
	 */
	public static final String PARAM_TASK = "PARAM_TASK";
	/**
	 * Tags which time row a picker was opened for; showDateTimeDialog receives it but chooses
	 * where to write by its view argument.
	 */
	private static final int TIME_TYPE_START_TIME = 0;
	private static final int TIME_TYPE_END_TIME = 1;

	/**
	 * Task as received from the caller; its taskId goes into the update, and its startTime and
	 * endTime seed the date pickers.
	 */
	private TaskBean task;

	private Handler handler;
	/**
	 * One pattern serves display, the picker callback and the parsing in judgeTime, so any text
	 * not in yyyy-MM-dd HH:mm form fails to parse. SimpleDateFormat holds mutable state, and every
	 * use shown here runs on the main thread.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private ArrayList<String> chosenNameList, chosenIdList;
	/**
	 * Snapshot of the form built in getInputData; the upload thread in addTask reads its fields,
	 * so it must be filled before addTask starts.
	 */
	private TaskBean dataMeta;

	private ViewHolder viewHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// iniData reads task, so getIntentData must run before it; iniListener needs the views
		// that iniComponent looks up first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_update_task);
		iniComponent();
		iniListener();
		getIntentData();
		iniData();
	}

	/**
	 * 从上一个界面获取传递过来的task
	 */
	private void getIntentData() {
		// getSerializableExtra returns null when the extra is absent, and the branch below handles
		// that case.
		task = (TaskBean) getIntent().getSerializableExtra(PARAM_TASK);

		if (task == null) {
			// Shows an error dialog whose confirm closes the screen; the code after it still runs,
			// and iniData leaves the form unfilled while task is null.
			DialogCenter.showMessageDialog(this, "参数异常",
					"该界面必须传递一个taskBean 对象，检查代码!", null, new DialogListener() {
						@Override
						public void onConfirm() {
							finish();
						}

						@Override
						public void onConcel() {

						}
					});
		}
	}

	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_done);

		viewHolder.etTaskName = (EditText) findViewById(R.id.et_task_name);

		viewHolder.rlTaskType = (RelativeLayout) findViewById(R.id.rl_task_type);
		viewHolder.rlExecutor = (RelativeLayout) findViewById(R.id.rl_executor);
		viewHolder.rlStartTime = (RelativeLayout) findViewById(R.id.rl_start_time);
		viewHolder.rlEndTime = (RelativeLayout) findViewById(R.id.rl_end_time);

		viewHolder.tvTaskType = (TextView) findViewById(R.id.tv_task_type);
		viewHolder.tvExecutor = (TextView) findViewById(R.id.tv_executor);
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

		viewHolder.prg_execute = (SeekBar) findViewById(R.id.prg_execute);
	}

	private void iniListener() {
		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.btnDone.setOnClickListener(btnClickListener);

		viewHolder.rlTaskType.setOnClickListener(btnClickListener);
		viewHolder.rlStartTime.setOnClickListener(btnClickListener);
		viewHolder.rlEndTime.setOnClickListener(btnClickListener);
		viewHolder.rlProject.setOnClickListener(btnClickListener);
		viewHolder.rlGoal.setOnClickListener(btnClickListener);
		viewHolder.rlPlace.setOnClickListener(btnClickListener);
		viewHolder.rlReason.setOnClickListener(btnClickListener);
	}

	private void iniData() {
		if (task != null) {
			viewHolder.tvStartTime.setText(task.startTime);
			viewHolder.tvEndTime.setText(task.endTime);

			viewHolder.etTaskName.setText(task.taskName);
			viewHolder.tvExecutor.setText(task.executorIdDic);
			viewHolder.tvProject.setText(task.projectIdDic);

			// SeekBar.setProgress clamps to the bar's range, so a value above its max shows as
			// full.
			viewHolder.prg_execute.setProgress(task.executiveProgress);

			viewHolder.tvPlace.setText(task.place);
			viewHolder.tvGoal.setText(task.target);
			viewHolder.tvReason.setText(task.note);

			// taskType 1 shows a private task with the project row hidden, and 2 a work task with
			// it shown; any other value leaves the type text and the row as the layout sets them.
			if (task.taskType == 1) {
				viewHolder.rlProject.setVisibility(View.GONE);
				viewHolder.tvTaskType.setText("私人任务");
			} else if (task.taskType == 2) {
				viewHolder.rlProject.setVisibility(View.VISIBLE);
				viewHolder.tvTaskType.setText("工作任务");
			}
		}
	}

	// 点击事件集中处理
	private View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A single listener serves all nine registered views; rlTaskType is registered but
			// falls to default and does nothing.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_done:
				getInputData();
				break;
			case R.id.rl_start_time:
				// The row's child at index 1 is cast to TextView once a time is picked, so that
				// child must be the TextView showing the time.
				showDateTimeDialog(
						((RelativeLayout) v).getChildAt(1),
						task.startTime,
						TIME_TYPE_START_TIME);
				break;
			case R.id.rl_end_time:
				showDateTimeDialog(((RelativeLayout) v).getChildAt(1),
						task.endTime, TIME_TYPE_END_TIME);
				break;
			case R.id.rl_goal:
				Intent intentForGoal = new Intent();
				intentForGoal.setClass(Act_Update_Task.this, Act_Edit.class);
				intentForGoal.putExtra(StaticValues.TITLE, "目标");
				intentForGoal.putExtra(Act_Edit.content,
						viewHolder.tvGoal.getText().toString());
				// Request code 13 marks the goal edit; onActivityResult matches it to put the
				// returned text into tvGoal.
				startActivityForResult(intentForGoal, 13);
				break;
			case R.id.rl_place:
				Intent intentForPlace = new Intent();
				intentForPlace.setClass(Act_Update_Task.this, Act_Edit.class);
				intentForPlace.putExtra(StaticValues.TITLE, "场所");
				intentForPlace.putExtra(Act_Edit.content,
						viewHolder.tvPlace.getText().toString());
				// Request code 14 routes the returned text to tvPlace.
				startActivityForResult(intentForPlace, 14);
				break;
			case R.id.rl_reason:
				Intent intentForReason = new Intent();
				intentForReason.setClass(Act_Update_Task.this, Act_Edit.class);
				intentForReason.putExtra(StaticValues.TITLE, "原因");
				intentForReason.putExtra(Act_Edit.content,
						viewHolder.tvReason.getText().toString());
				// Request code 15 routes the returned text to tvReason.
				startActivityForResult(intentForReason, 15);
				break;
			default:
				break;
			}
		}
	};

	private void showDateTimeDialog(final View view, String currentTime,
			final int timeType) {
		// Throwable is caught so that a null time, which makes parse throw NullPointerException
		// rather than ParseException, also leaves date null; the dialog then opens with a null
		// date.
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
				// The picked Date is written in the same pattern that judgeTime parses, so a
				// picked value always passes parsing.
				String myTime = sdf.format(date);
				((TextView) view).setText(myTime);
			}
		});
	}

	/**
	 * An empty trimmed name is rejected first and a bad time range second; only when both checks
	 * pass is the upload started, with a new Handler each time.
	 */
	private void getInputData() {
		// 获取数据前判断
		String taskName = viewHolder.etTaskName.getText().toString().trim();
		if (taskName.equals("")) {
			Toast.makeText(Act_Update_Task.this, "对不起，任务名称不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (!judgeTime(viewHolder.tvStartTime.getText().toString(),
				viewHolder.tvEndTime.getText().toString())) {
			Toast.makeText(Act_Update_Task.this, "对不起，结束时间需要大于开始时间",
					Toast.LENGTH_SHORT).show();
		} else {
			dataMeta = new TaskBean();
			// taskId comes from the passed task so the server can tell which task to change; the
			// other fields are read from the views as they now stand.
			dataMeta.taskId = task.taskId;
			dataMeta.taskName = taskName;
			dataMeta.startTime = viewHolder.tvStartTime.getText().toString();
			dataMeta.endTime = viewHolder.tvEndTime.getText().toString();
			dataMeta.target = viewHolder.tvGoal.getText().toString();
			dataMeta.place = viewHolder.tvPlace.getText().toString();
			dataMeta.note = viewHolder.tvReason.getText().toString();
			// Progress is the SeekBar's integer position, from 0 up to its max.
			dataMeta.executiveProgress = viewHolder.prg_execute.getProgress();

			handler = getHandler();
			addTask(handler);
		}
	}

	private void addTask(final Handler handler) {
		// The network call runs off the main thread, and its outcome comes back only through
		// handler, which getHandler creates on the main thread so that handleMessage runs there.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				String action = "updateTask";
				Map map = new HashMap();

				// Keys are the parameter names of the updateTask action; executiveProgress goes in
				// boxed as an Integer.
				map.put("taskId", dataMeta.taskId);
				map.put("taskName", dataMeta.taskName);
				map.put("startTime", dataMeta.startTime);
				map.put("endTime", dataMeta.endTime);
				map.put("executiveProgress", dataMeta.executiveProgress);
				map.put("target", dataMeta.target);
				map.put("place", dataMeta.place);
				map.put("note", dataMeta.note);

				Map result = EhrServiceCenter.getService().post(action, map);
				// msg.what is 0 only when the call is reported correct and its flag equals
				// SUCCESS; any other flag or a failed call gives -1.
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					String flag = ServiceResultResolver
							.getFlagFromResult(result);
					if ("SUCCESS".equals(flag)) {
						msg.what = 0;
					} else {
						msg.what = -1;
					}
				} else {
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler getHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// -1 shows a short failure toast and leaves the form open for another try; 0 shows
				// a confirm dialog whose OK finishes the screen with RESULT_OK.
				if (msg.what == -1) {
					Log.e("+++++++", "Got -1");
					Toast.makeText(Act_Update_Task.this, "任务更新失败",
							Toast.LENGTH_SHORT).show();
				}
				if (msg.what == 0) {
					Log.e("+++++++", "Got 0");
					DialogCenter.showMessageDialog(Act_Update_Task.this,
							"操作成功", "任务修改成功", null, new DialogListener() {
								@Override
								public void onConfirm() {
									returnResultOk();
								}

								@Override
								public void onConcel() {
								}
							});
				}
			}
		};
	}

	private void returnResultOk() {
		Intent intent = new Intent();
		Log.e("--------RESULT_OK", "");
		// An empty Intent is returned, so the caller learns only that the update succeeded.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Returns true only when both texts parse and the end is strictly later. For example, a start
	 * and end of 09:00 on the same day give false, as does any text that fails to parse.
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
		if (dateEnd != null && dateStart != null) {

			long dateEndLong = dateEnd.getTime();
			long dateStartLong = dateStart.getTime();

			if (dateEndLong > dateStartLong)
				return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch matches a request code set in the click listener; data is read only after
		// RESULT_OK, and the edited text sits under RETURN_INFORMATION.
		if ((requestCode == 13)
				&& (resultCode == RESULT_OK)) {
			Bundle bundle = data.getExtras();
			viewHolder.tvGoal.setText(bundle
					.getString(StaticValues.RETURN_INFORMATION));
		}
		if ((requestCode == 14)
				&& (resultCode == RESULT_OK)) {
			Bundle bundle = data.getExtras();
			viewHolder.tvPlace.setText(bundle
					.getString(StaticValues.RETURN_INFORMATION));
		}
		if ((requestCode == 15)
				&& (resultCode == RESULT_OK)) {
			Bundle bundle = data.getExtras();
			viewHolder.tvReason.setText(bundle
					.getString(StaticValues.RETURN_INFORMATION));
		}
	}

	/**
	 * References to the screen's views, filled once in iniComponent and read by every other
	 * method.
	 */
	class ViewHolder {
		Button btnBack, btnDone;
		EditText etTaskName;
		RelativeLayout rlTaskType, rlExecutor, rlStartTime, rlEndTime,
				rlProject, rlGoal, rlPlace, rlReason;
		TextView tvTaskType, tvExecutor, tvStartTime, tvEndTime, tvProject,
				tvGoal, tvPlace, tvReason;
		ImageView ivProjectMore;
		SeekBar prg_execute;
	}

	/**
	 * Plain holder of task form fields, each starting at an empty string or zero.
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
		String fileName = "";
		String filePath = "";
		int isEmail = 0;
		String email = "";
	}

}
