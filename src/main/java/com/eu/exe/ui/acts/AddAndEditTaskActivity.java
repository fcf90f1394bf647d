/*
 * Screen for writing a task and sending it to the server, in one of four modes picked by the
 * "flag" intent extra: add, copy, edit or assign. onCreate sets the title and button text for the
 * mode, wires the click handlers and calls initValue, which prefills fields from a TaskDetailData
 * passed under ORIGNDATA. The executor, copied-colleague, project and end-time pickers write back
 * into the shared fields executorEmpId, ccEmpId and projectId and into the end-time text, mostly
 * through onActivityResult. The right button runs checkInput and then insertTask or updateTask on
 * a BlockAsyncTask, which sets a result and finishes on success.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.dialogs.DateTimePicker;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.EhrCcEmpNames;
import com.eu.exe.beans.TaskDetailData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.EhrDateUtils;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 新增和编辑任务
 */
public class AddAndEditTaskActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request and result pairs for callers that open this screen; of the results, this class sets
	 * only RESULT_UPDATE_TASK, after a successful edit, while a successful insert returns
	 * RESULT_OK.
	 */
	public static int RESULT_ADD_TASK = 1;
	public static int REQUEST_ADD_TASK = 11;

	public static int RESULT_COPY_TASK = 2;
	public static int REQUEST_COPY_TASK = 22;

	public static int RESULT_UPDATE_TASK = 3;
	public static int REQUEST_UPDATE_TASK = 33;

	/**
	 * 新增
	 */
	public static int FLAG_ADD_TASK = 1;
	/**
	 * 复制
	 */
	public static int FLAG_COPY_TASK = 2;
	/**
	 * 编辑
	 */
	public static int FLAG_UPDATE_TASK = 3;

	/**
	 * 分派
	 */
	public static int FLAG_ASSIGN_TASK = 4;

	/**
	 * Request codes for the pickers this screen opens; onActivityResult treats any returned
	 * colleague list whose request code is not REQUEST_CODE_ADD_EXECTOR as the copied-colleague
	 * list.
	 */
	public static int REQUEST_CODE_ADD_EXECTOR = 1;
	public static int REQUEST_CODE_ADD_CCEMP = 2;
	public static int REQUEST_CODE_ADD_PROJECT = 3;

	@InjectView(R.id.layout_adscription_project)
	private View layoutProjectName;

	@InjectView(R.id.layout_ccEmploye)
	private View layoutCcEmploye;

	@InjectView(R.id.layout_end_time)
	private View layoutEndTime;

	@InjectView(R.id.edit_task_desipction)
	private EditText textTaskDescript;

	@InjectView(R.id.text_end_time)
	private TextView textEndTime;

	@InjectView(R.id.layout_add_exector)
	private View layoutExector;

	@InjectView(R.id.text_exextor)
	private TextView textExector;

	@InjectView(R.id.text_project_name)
	private TextView textProjectName;

	@InjectView(R.id.text_ccEmploye_name)
	private TextView textCcEmployeName;

	@InjectView(R.id.btn_copyUser)
	private Button btnCopyUser;

	@InjectView(R.id.btn_adscription_project)
	private Button btnAdscription;

	@InjectView(R.id.img_icon_detail_arrow)
	private ImageView imgIconArrowDetail;

	/**
	 * Intent extra key, prefixed with the class name, under which callers pass the TaskDetailData
	 * that initValue reads.
	 */
	public static final String ORIGNDATA = AddAndEditTaskActivity.class.getName() + "ORIGNDATA";

	/**
	 * Chosen employee ids, null until prefilled or picked; they are handed back to the colleague
	 * picker as the current selection, and an empty array means the user cleared the list.
	 */
	private long[] executorEmpId;
	private long[] ccEmpId;

	/**
	 * A value of 0 means no project: updateTask then leaves it out of the request and
	 * projectSelected passes no preselection.
	 */
	private long projectId;
	/**
	 * Set only in edit mode and sent back unchanged by updateTask, while insertTask uses the
	 * current time instead.
	 */
	private String startTime;
	private long taskId;

	private int flag;

	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_addtask);

		// Falls back to add mode when the caller sets no flag.
		flag = getIntent().getIntExtra("flag", FLAG_ADD_TASK);

		if (flag == FLAG_ADD_TASK) {
			tv_title.setText("新增任务");
			btn_right.setText("发布");
		} else if (flag == FLAG_COPY_TASK) {
			tv_title.setText("复制任务");
			btn_right.setText("发布");
		} else if (flag == FLAG_UPDATE_TASK) {

			// In edit mode the executor row gets a plain background, its arrow is hidden and it
			// gets no click listener (see the check below), so the executor cannot be changed, and
			// updateTask does not send one.
			layoutExector.setBackgroundResource(R.drawable.rect_border_white_bg);
			imgIconArrowDetail.setVisibility(View.GONE);

			taskId = getIntent().getLongExtra("taskId", FLAG_UPDATE_TASK);
			startTime = getIntent().getStringExtra("startTime");
			projectId = getIntent().getLongExtra("projectId", 0);

			// The project row is shown only when the caller passed a real project id.
			if (projectId > 0) {
				String projectName = getIntent().getStringExtra("projectName");
				layoutProjectName.setVisibility(View.VISIBLE);
				textProjectName.setText(projectName);
			}

			tv_title.setText("修改任务");
			btn_right.setText("确认");
		} else if (flag == FLAG_ASSIGN_TASK) {
			tv_title.setText("分派任务");
			btn_right.setText("发布");
		}
		btn_right.setVisibility(View.VISIBLE);
		if(flag!=FLAG_UPDATE_TASK){
			layoutExector.setOnClickListener(this);
		}
		btn_left.setOnClickListener(this);
		layoutEndTime.setOnClickListener(this);
		layoutProjectName.setOnClickListener(this);
		layoutCcEmploye.setOnClickListener(this);
		btnAdscription.setOnClickListener(this);
		btnCopyUser.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		// Runs after the mode is known, because initValue branches on flag.
		initValue();
	}

	/**
	 * 显示键盘
	 */
	public void showInputMethod(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	/**
	 * 初始化值
	 */
	private void initValue() {
		// With no ORIGNDATA extra the form stays empty; otherwise each mode copies a different
		// subset of the original task.
		TaskDetailData taskDetailData = (TaskDetailData) getIntent().getSerializableExtra(ORIGNDATA);

		if (taskDetailData == null) {
			return;
		}

		// Copy mode reuses only the description, so the executor, end time and copied colleagues
		// must be picked again.
		if (flag == FLAG_COPY_TASK) {
			textTaskDescript.setText(taskDetailData.desc);
		} else if (flag == FLAG_UPDATE_TASK) {
			textTaskDescript.setText(taskDetailData.desc);
			textProjectName.setText(taskDetailData.project);
			textEndTime.setText(taskDetailData.expireTime);
			projectId = taskDetailData.projectId;

			if (!StringUtils.isEmpty(taskDetailData.executorEmpName)) {
				textExector.setText(taskDetailData.executorEmpName);
				executorEmpId = new long[] { taskDetailData.executorEmpId };
			}

			// Rebuilds ccEmpId in list order and joins the names with commas, e.g. names A, B, C
			// give ids [a,b,c] and the text "A,B,C".
			if (taskDetailData.ccEmpNames != null && taskDetailData.ccEmpNames.size() > 0) {
				layoutCcEmploye.setVisibility(View.VISIBLE);

				StringBuffer sBuffer = new StringBuffer();

				List<EhrCcEmpNames> list = taskDetailData.ccEmpNames;

				ccEmpId = new long[list.size()];
				for (int i = 0; i < list.size(); i++) {
					EhrCcEmpNames ehrCcEmpName = list.get(i);

					ccEmpId[i] = ehrCcEmpName.id;

					if ((i + 1) < list.size()) {
						sBuffer.append(ehrCcEmpName.name + ",");
					} else {
						sBuffer.append(ehrCcEmpName.name);
					}
				}

				textCcEmployeName.setText(sBuffer.toString());
			}
		} else if (flag == FLAG_ASSIGN_TASK) {
			if (!StringUtils.isEmpty(taskDetailData.executorEmpName)) {
				// When the executor is the logged-in user, the row shows "我" instead of the name;
				// the id is stored either way.
				if (taskDetailData.executorEmpId == appContext.getLoginInfo().empId) {
					textExector.setText("我");
				} else {
					textExector.setText(taskDetailData.executorEmpName);
				}
				executorEmpId = new long[] { taskDetailData.executorEmpId };
			}
			if (!StringUtils.isEmpty(taskDetailData.desc)) {
				textTaskDescript.setText(taskDetailData.desc);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_add_exector: {
			UIHelper.showPickColleagueAct(this, "添加执行人", executorEmpId, false, REQUEST_CODE_ADD_EXECTOR);
		}
			break;

		case R.id.layout_end_time: {
			endTimeSelect();
		}
			break;

		case R.id.layout_adscription_project:
		case R.id.btn_adscription_project: {
			projectSelected();
		}
			break;

		case R.id.layout_ccEmploye:
		case R.id.btn_copyUser: {
			addCopyUser();
		}
			break;

		case R.id.btn_left: {
			// -2 differs from both Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
			// can tell a back-out apart from either.
			setResult(-2);
			KeyBoardUtils.hideSoftInput(this);
			finish();
		}
			break;

		case R.id.btn_right: {

			// Disabled to block a second submit while the request runs; insertTask and updateTask
			// re-enable it when validation fails or the request returns.
			btn_right.setEnabled(false);

			if (flag == FLAG_ADD_TASK || flag == FLAG_COPY_TASK || flag == FLAG_ASSIGN_TASK) {
				insertTask();
			} else if (flag == FLAG_UPDATE_TASK) {
				updateTask();
			}
		}
			break;
		}
	}

	/**
	 * 添加抄送人
	 */
	private void addCopyUser() {
		UIHelper.showPickColleagueAct(this, "添加抄送人", ccEmpId, false, REQUEST_CODE_ADD_CCEMP);
	}

	/**
	 * 项目选择
	 */
	private void projectSelected() {

		Intent intent = new Intent(this, ProjectSelectActivity.class);

		// Passes the current project so the picker can preselect it.
		if (projectId > 0) {
			Bundle bundle = new Bundle();
			bundle.putLong("projectId", projectId);
			intent.putExtras(bundle);
		}

		startActivityForResult(intent, REQUEST_CODE_ADD_PROJECT);
	}

	/**
	 * 结束时间选择
	 */
	private void endTimeSelect() {
		String strEndDate = textEndTime.getText() + "";

		Date defaultDate = null;
		// The text still holds the "结束时间" placeholder, so no time has been chosen; the picker then
		// starts three days from now, e.g. Monday 10:00 gives Thursday 10:00.
		if (strEndDate.contains("结束时间")) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, 3);

			defaultDate = calendar.getTime();
		} else {
			defaultDate = EhrDateUtils.parse(strEndDate, "yyyy-MM-dd HH:mm");
		}

		DateTimePicker picker = new DateTimePicker.Builder(this).setDate(defaultDate).setListener(new DateTimePicker.DateTimeListener() {

			@Override
			public void onDateTimeSelected(Date date) {

				// A time earlier than now is rejected with a toast and the text is left as it was.
				Date now = Calendar.getInstance().getTime();
				if (now.after(date)) {
					UIHelper.showToast(AddAndEditTaskActivity.this, "结束时间必须大于当前时间");
				} else {
					// Stored with seconds, the pattern that checkInput parses when validating.
					String selectEndTime = EhrDateUtils.getDestFormat(date, "yyyy-MM-dd HH:mm:ss");
					textEndTime.setText(selectEndTime);
				}
			}

			@Override
			public void onCancel() {
			}
		}).setShowTime(true).setTitle("结束时间选择").create();
		FragmentUtils.showSingle(this, picker, DateTimePicker.TAG);
	}

	/**
	 * 编辑任务
	 */
	private void updateTask() {
		if (checkInput()) {

			final Map<String, Object> paramsMap = new HashMap<String, Object>();
			// The edit request sends no executorEmpId; ccEmpId and projectId are added only when
			// set.
			paramsMap.put("taskId", taskId);
			paramsMap.put("name", textTaskDescript.getText());
			paramsMap.put("startTime", startTime);
			paramsMap.put("expireTime", textEndTime.getText() + "");

			if (ccEmpId != null && ccEmpId.length > 0) {
				paramsMap.put("ccEmpId", ccEmpId);
			}
			if (projectId > 0) {
				paramsMap.put("projectId", projectId);
			}

			// call() does the network request and postExecute gets its RemoteData; on failure the
			// screen stays open with the button usable again.
			BlockAsyncTask<Void> blockAsyncTask = new BlockAsyncTask<Void>(AddAndEditTaskActivity.this) {

				@Override
				public RemoteData<Void> call() throws Exception {
					return ApiClient.updateTask(AddAndEditTaskActivity.this, paramsMap);
				}

				@Override
				protected void postExecute(RemoteData<Void> result) {
					if (result.isSuccess()) {
						AddAndEditTaskActivity.this.setResult(RESULT_UPDATE_TASK);
						UIHelper.showToast(AddAndEditTaskActivity.this, "操作成功");
						AddAndEditTaskActivity.this.finish();
					}
					btn_right.setEnabled(true);
				}
			};

			blockAsyncTask.execute();
		} else {
			btn_right.setEnabled(true);
		}
	}

	/**
	 * 新增
	 */
	private void insertTask() {
		if (checkInput()) {

			final Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("name", textTaskDescript.getText());
			// A new task always starts at the moment it is sent, formatted like the end time.
			paramsMap.put("startTime", EhrDateUtils.getDestFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
			paramsMap.put("expireTime", textEndTime.getText() + "");
			paramsMap.put("executorEmpId", executorEmpId);
			if (ccEmpId != null && ccEmpId.length > 0) {
				paramsMap.put("ccEmpId", ccEmpId);
			}

			// Unlike updateTask, projectId is always sent here, even when it is 0.
			paramsMap.put("projectId", projectId);

			BlockAsyncTask<Void> blockAsyncTask = new BlockAsyncTask<Void>(AddAndEditTaskActivity.this) {

				@Override
				public RemoteData<Void> call() throws Exception {
					return ApiClient.insertTask(AddAndEditTaskActivity.this, paramsMap);
				}

				@Override
				protected void postExecute(RemoteData<Void> result) {
					if (result.isSuccess()) {
						AddAndEditTaskActivity.this.setResult(RESULT_OK);
						UIHelper.showToast(AddAndEditTaskActivity.this, "操作成功");
						AddAndEditTaskActivity.this.finish();
					}
					btn_right.setEnabled(true);
				}
			};

			blockAsyncTask.execute();

		} else {
			btn_right.setEnabled(true);
		}
	}

	/**
	 * 检测输入
	 */
	private boolean checkInput() {
		boolean result = false;

		String strEndTime = textEndTime.getText() + "";

		String strTaskDescript = textTaskDescript.getText() + "";

		Date endTime = null;
		// endTime stays null when the text is empty or still the placeholder, so the end-time
		// check below fails.
		if (!StringUtils.isEmpty(strEndTime) && !strEndTime.contains("结束时间")) {
			endTime = EhrDateUtils.parse(strEndTime, "yyyy-MM-dd HH:mm:ss");
		}

		// Checks run in order and stop at the first failure with a toast: description empty,
		// description over 150 characters (so 151 fails), no executor, no end time.
		if (StringUtils.isEmpty(strTaskDescript)) {
			UIHelper.showToast(this, "任务描述不能为空");
			return result;
		} else if (strTaskDescript.length() > 150) {
			UIHelper.showToast(this, "任务描述不能超过150个字");
			return result;
		}

		if (executorEmpId == null || executorEmpId.length <= 0) {
			UIHelper.showToast(this, "执行人不能为空");
			return result;
		}

		if (endTime == null) {
			UIHelper.showToast(this, "结束时间不能为空");
			return result;
		}

		result = true;

		return result;
	}

	@Override
	@SuppressWarnings({ "deprecation", "rawtypes" })
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A picker closed without returning an Intent leaves all selections unchanged.
		if (data == null) return;

		Bundle bundle = data.getExtras();

		if (resultCode == RESULT_OK && bundle != null) {

			Object returnDataCountObj = bundle.get("RETURNDATACOUNT");

			if (returnDataCountObj != null) {
				// Parsing the value's string form accepts the count whether it was stored as a
				// number or as text.
				int returnDataCount = Integer.parseInt(returnDataCountObj + "");

				if (returnDataCount > 0) {

					// The array is stored in the field before it is filled, and because both refer
					// to the same array, the loop below fills the field too.
					long[] tempEmpId = new long[returnDataCount];
					
					if (requestCode == REQUEST_CODE_ADD_EXECTOR) {
						executorEmpId = tempEmpId;
					} else {
						ccEmpId = tempEmpId;
					}

					StringBuffer sbBuffer = new StringBuffer();
					// Each picked colleague is read from the key "RETURNDATA" plus its index, e.g.
					// RETURNDATA0 and RETURNDATA1 for a count of 2.
					for (int i = 0; i < returnDataCount; i++) {
						ColleagueData colleagueData = (ColleagueData) bundle.get("RETURNDATA" + i);
						
						tempEmpId[i] = colleagueData.employeeId;
						
						sbBuffer.append(colleagueData.employeeName);

						if ((i + 1) < returnDataCount) {
							sbBuffer.append(",");
						}
					}

					if (requestCode == REQUEST_CODE_ADD_EXECTOR) {
						textExector.setText(sbBuffer.toString());
					} else {

						layoutCcEmploye.setVisibility(View.VISIBLE);

						// The copied-colleague row is made visible, since it may have been hidden,
						// before its text is set.
						TextView textView = (TextView) layoutCcEmploye.findViewById(R.id.text_ccEmploye_name);

						textView.setOnClickListener(this);
						textView.setText(sbBuffer.toString());
					}

				} else if (returnDataCount == 0) {
					// A count of 0 means the user cleared the list: the executor text goes back to
					// its prompt, or the copied-colleague row is hidden; a negative count changes
					// nothing.
					if (requestCode == REQUEST_CODE_ADD_EXECTOR) {
						textExector.setText("点击添加执行人...");
						executorEmpId = new long[] {};
					} else {
						ccEmpId = new long[] {};
						layoutCcEmploye.setVisibility(View.GONE);
					}
				}
			}
		}

		// Checked apart from the result-code branch, so it runs for any result code whenever the
		// project picker returns extras.
		if (requestCode == REQUEST_CODE_ADD_PROJECT && bundle != null) {
			if (!StringUtils.isEmpty(bundle.getString("projectName"))) {
				layoutProjectName.setVisibility(View.VISIBLE);
				TextView textView = (TextView) layoutProjectName.findViewById(R.id.text_project_name);
				textView.setText(bundle.getString("projectName"));
				// An empty project name hides the row and resets projectId to 0, which the other
				// methods read as no project.
				projectId = Integer.parseInt(bundle.getString("projectId"));
			} else {
				layoutProjectName.setVisibility(View.GONE);
				projectId = 0;
			}
		}
	}

}
