/*
 * Shows a form for creating or editing a project, chosen by the "updateornew" intent extra, and
 * posts it to the service as insertProject or updateProject. Text fields are edited in Act_Edit
 * and the executor in Act_Choose_Employee through startActivityForResult. onActivityResult copies
 * each returned value into the matching field and its TextView. Start and end times come from
 * CustomDateTimeDialog and are kept only when the start is strictly earlier than the end. The done
 * button checks lengths and required fields, then runs an AsyncTask that reads the activity's
 * fields on a background thread and finishes with RESULT_OK when the flag is SUCCESS.
 */
package com.eu.exe.acts.execution;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.workbench.Act_Choose_Employee;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Act_Add_Project extends BaseActivity {

	private ViewHolder viewHolder;

	private String prjName = "";// 项目名称
	private long empId = 0;// 执行人id
	private String empIdDic = "";// 执行人字典

	/**
	 * Both times hold text in the sdf pattern "yyyy-MM-dd HH:mm", or "" while unset; the empty
	 * string is what the validation and the date dialog treat as not yet chosen.
	 */
	private String startTime = "";// 开始时间
	private String endTime = "";// 结束时间
	private String projectKind = "";// 项目创建类型(更新or新加)

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_add_project);
		initComponent();
		setClick();

		// 获取项目创建类型(更新或新加)
		projectKind = this.getIntent().getExtras().getString("updateornew")
				.toString();
		Log.d("Act_Add_Project", projectKind);
		// Any value other than "update" is handled as a new project, and in that mode only empId
		// and empIdDic are read from the extras.
		if (projectKind.equals("update")) {
			// 更新项目
			getInformation();
			// getInformation must run first, because setValues only copies the already-filled
			// fields into the views.
			setValues();
			viewHolder.tv_title.setText("更改项目");

		} else {
			// 新建项目
			Bundle bundle = this.getIntent().getExtras();
			empId = bundle.getLong("empId");
			empIdDic = bundle.getString("empIdDic");
			viewHolder.tv_title.setText("新增项目");
			viewHolder.tv_executor.setText(empIdDic);
		}
	}

	// 更新项目给界面赋值
	private void setValues() {
		viewHolder.tv_executor.setText(empIdDic);
		viewHolder.tv_name.setText(prjName);
		viewHolder.tv_starttime.setText(startTime);
		viewHolder.tv_endtime.setText(endTime);
		viewHolder.tv_explain.setText(explain);
		viewHolder.tv_goal.setText(goal);
		viewHolder.tv_kind.setText(kind);
	}

	/**
	 * Set only in update mode by getInformation and sent as projectId by UpdateProject; it stays
	 * null for a new project.
	 */
	private Long id;// 项目id
	private String explain = "";// 说明
	private String goal = "";// 目标
	private String kind = "";// 类型

	// 更新项目，获取跳转页传来的值
	private void getInformation() {
		// A string key the caller did not put leaves its field null, while a missing long key
		// gives 0.
		Bundle bundle = this.getIntent().getExtras();
		id = bundle.getLong("project_id");
		prjName = bundle.getString("project_name");
		empIdDic = bundle.getString("empIdDic");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		empId = bundle.getLong("empId");
		explain = bundle.getString("explain");
		goal = bundle.getString("goal");
		kind = bundle.getString("kind");
	}

	/**
	 * Looks up every view once after setContentView; setClick and the other methods rely on these
	 * references being set.
	 */
	private void initComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) findViewById(R.id.btn_addpro_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_addpro_done);
		viewHolder.tv_title = (TextView) findViewById(R.id.tv_addpro_title);
		viewHolder.tv_name = (TextView) findViewById(R.id.tv_addpro_name);
		viewHolder.tv_executor = (TextView) findViewById(R.id.tv_addpro_executor);
		viewHolder.tv_starttime = (TextView) findViewById(R.id.tv_addpro_starttime);
		viewHolder.tv_endtime = (TextView) findViewById(R.id.tv_addpro_endtime);
		viewHolder.tv_explain = (TextView) findViewById(R.id.tv_addpro_expalin);
		viewHolder.tv_goal = (TextView) findViewById(R.id.tv_addpro_goal);
		viewHolder.tv_kind = (TextView) findViewById(R.id.tv_addpro_kind);

		viewHolder.rl_name = (RelativeLayout) findViewById(R.id.rl_addpro_name);
		viewHolder.rl_executor = (RelativeLayout) findViewById(R.id.rl_addpro_executor);
		viewHolder.rl_startTime = (RelativeLayout) findViewById(R.id.rl_addpro_starttime);
		viewHolder.rl_endTime = (RelativeLayout) findViewById(R.id.rl_addpro_endtime);
		viewHolder.rl_explain = (RelativeLayout) findViewById(R.id.rl_addpro_explain);
		viewHolder.rl_goal = (RelativeLayout) findViewById(R.id.rl_addpro_goal);
		viewHolder.rl_kind = (RelativeLayout) findViewById(R.id.rl_addpro_kind);

	}

	/**
	 * Holds the view references found in initComponent: the two buttons, the TextViews that show
	 * each value, and the RelativeLayout rows that react to taps.
	 */
	class ViewHolder {
		Button btnBack;
		Button btnDone;
		TextView tv_title;
		TextView tv_name;
		TextView tv_executor;
		TextView tv_starttime;
		TextView tv_endtime;
		TextView tv_explain;
		TextView tv_goal;
		TextView tv_kind;

		RelativeLayout rl_name;
		RelativeLayout rl_startTime;
		RelativeLayout rl_endTime;
		RelativeLayout rl_executor;
		RelativeLayout rl_explain;
		RelativeLayout rl_goal;
		RelativeLayout rl_kind;

	}

	/**
	 * Both buttons share btnClickListener, and all seven rows share one LinearClick instance, so
	 * they also share its Intent and Bundle.
	 */
	private void setClick() {
		LinearClick linearClick = new LinearClick();

		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.btnDone.setOnClickListener(btnClickListener);
		viewHolder.rl_name.setOnClickListener(linearClick);
		viewHolder.rl_executor.setOnClickListener(linearClick);
		viewHolder.rl_startTime.setOnClickListener(linearClick);
		viewHolder.rl_endTime.setOnClickListener(linearClick);
		viewHolder.rl_explain.setOnClickListener(linearClick);
		viewHolder.rl_goal.setOnClickListener(linearClick);
		viewHolder.rl_kind.setOnClickListener(linearClick);
	}

	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_addpro_back:
				Act_Add_Project.this.finish();
				break;
			case R.id.btn_addpro_done:

				// Lengths are checked in this order and only the first violation is reported: name
				// up to 32 chars, explanation 512, goal 1024, type 32. For example, a 33-char name
				// shows the name toast even if the goal is also too long.
				if (prjName.length() > 32) {
					Toast.makeText(Act_Add_Project.this, "项目名称过长", 3000)
							.show();
				} else if (explain.length() > 512) {
					Toast.makeText(Act_Add_Project.this, "项目说明过长", 3000)
							.show();
				} else if (goal.length() > 1024) {
					Toast.makeText(Act_Add_Project.this, "目标过长", 3000).show();
				} else if (kind.length() > 32) {
					Toast.makeText(Act_Add_Project.this, "项目类型过长", 3000)
							.show();
				} else {
					// Both branches apply the same required-field rule (name, start and end
					// non-empty and empId non-zero); they differ only in which task is started.
					if (projectKind.equals("update")) {
						if (prjName.equals("") || empId == 0
								|| startTime.equals("") || endTime.equals("")) {
							Toast.makeText(Act_Add_Project.this, "必填项目不能为空",
									3000).show();
						} else {
							// UpdateProject also sends the project id read by getInformation.
							UpdateProject update = new UpdateProject();
							update.execute();
						}
					} else {
						if (prjName.equals("") || empId == 0
								|| startTime.equals("") || endTime.equals("")) {
							Toast.makeText(Act_Add_Project.this, "必填项目不能为空",
									3000).show();
						} else {
							InsertProject insert = new InsertProject();
							insert.execute();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For the executor row, passes the current empId as text under project_man_id when one is set;
	 * for any TextView, passes its current text under project_name, whichever field that view
	 * belongs to.
	 */
	private void dilverValue(View v, Bundle bundle) {
		if (v == viewHolder.rl_executor) {
			if (empId != 0) {
				bundle.putString("project_man_id", empId + "");
			}
		} else if (v instanceof TextView) {
			bundle.putString("project_name", ((TextView) v).getText()
					.toString());
		}

	}

	/**
	 * 
	 * @return 当期系统时间
	 */
	private String getCurrentSysTime() {
		// Formats the current moment with the same pattern used for stored times, so it can seed
		// the date dialog when no start time exists.
		Date date = new Date(System.currentTimeMillis());// 获取当前时间
		String time = sdf.format(date);
		return time;
	}

	/**
	 * Shared by every format and parse call here; minutes are the finest unit, so two picks within
	 * the same minute give identical strings.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * Tell the dialog callback which of the two time fields it is editing.
	 */
	private static final int TIME_TYPE_START_TIME = 0;
	private static final int TIME_TYPE_END_TIME = 1;

	private void showDateTimeDialog(final View view, String currentTime,
			final int timeType) {

		// If currentTime cannot be parsed, date stays null and is handed to the dialog as is.
		Date date = null;
		// 初始化一个默认时间
		try {
			date = sdf.parse(currentTime);
		} catch (Throwable e) {

			e.printStackTrace();
		}
		// 将准备好的初始时间传递给dialog
		CustomDateTimeDialog d = new CustomDateTimeDialog(view.getContext(),
				date, true);
		// 显示dialog
		d.show();
		d.addEventListener(new DateTimeListener() {

			@Override
			public void onDateTimeSelected(Date date) {

				String myTime = sdf.format(date);
				((TextView) view).setText(myTime);

				// The picked value is written to the view first and then checked against the other
				// time. On failure the view is reset to the previously accepted value, or blank,
				// and the field keeps its old value. For example, with an end already set, picking
				// a start equal to it fails, because judgeTime needs the end to be strictly later.
				if (timeType == TIME_TYPE_START_TIME) {// 开始时间
					// While no end has been chosen, any start is accepted.
					if (!endTime.equals("")) {
						if (!judgeTime(myTime, endTime)) {// 开始时间必须小于结束时间
							Toast.makeText(Act_Add_Project.this,
									"开始时间必须小于结束时间", 3000).show();
							if (!startTime.equals("")) {
								viewHolder.tv_starttime.setText(startTime);
							} else {
								viewHolder.tv_starttime.setText("");
							}

						} else {
							startTime = myTime;
							viewHolder.tv_starttime.setText(startTime);
						}
					} else {
						startTime = myTime;
						viewHolder.tv_starttime.setText(startTime);
					}

				} else if (timeType == TIME_TYPE_END_TIME) {// 结束时间
					// Mirrors the start case: the new end is kept only if it is strictly after an
					// existing start, and any end is accepted while no start is set.
					if (!startTime.equals("")) {
						if (!judgeTime(startTime, myTime)) {// 结束时间必须大于开始时间
							Toast.makeText(Act_Add_Project.this,
									"结束时间必须大于开始时间", 3000).show();
							if (!endTime.equals("")) {
								viewHolder.tv_endtime.setText(endTime);
							} else {
								viewHolder.tv_endtime.setText("");
							}
						} else {
							endTime = myTime;
							viewHolder.tv_endtime.setText(endTime);
						}
					} else {
						endTime = myTime;
						viewHolder.tv_endtime.setText(endTime);
					}
				}
			}
		});
	}

	/**
	 * Parses both strings with sdf and compares their millisecond values; it returns true only
	 * when the end is strictly later, so two equal times give false.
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
		Log.e("++++++++++dateEnd", dateEnd.getTime() + "");
		Log.e("++++++++++dateStart", dateStart.getTime() + "");
		return dateEnd.getTime() > dateStart.getTime() ? true : false;
	}

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * which field the returned value fills.
	 */
	private int NAME = 1;
	private int EXECUTOR = 2;
	private int STARTTIME = 3;
	private int ENDTIME = 4;
	private int EXPLAIN = 5;
	private int GOAL = 6;
	private int KIND = 7;

	/**
	 * Routes a row tap: text rows open Act_Edit with a title and the current text, the executor
	 * row opens Act_Choose_Employee with the current id if any, and the time rows open the date
	 * dialog.
	 */
	private class LinearClick implements View.OnClickListener {

		/**
		 * Created once per listener and reused for every tap, so extras put for one row are still
		 * present when another row is opened.
		 */
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			if (v == viewHolder.rl_name) {
				bundle.putString(StaticValues.TITLE, "项目名称");
				dilverValue(viewHolder.tv_name, bundle);
				intent.putExtras(bundle);
				intent.setClass(Act_Add_Project.this, Act_Edit.class);
				startActivityForResult(intent, NAME);

			} else if (v == viewHolder.rl_executor) {
				if (empId != 0) {
					ArrayList<String> executorIds = new ArrayList<String>();
					executorIds.add(empId + "");
					intent.putStringArrayListExtra("intent_ids", executorIds);
				}
				intent.putExtra("intent_title", "挑选执行人");
				intent.setClass(Act_Add_Project.this, Act_Choose_Employee.class);
				startActivityForResult(intent, EXECUTOR);

			} else if (v == viewHolder.rl_startTime) {
				// getChildAt(1) must be the row's TextView, because the dialog callback casts it;
				// an unset start seeds the dialog with the current system time.
				if (startTime.equals("")) {
					showDateTimeDialog(viewHolder.rl_startTime.getChildAt(1),
							getCurrentSysTime(), TIME_TYPE_START_TIME);
				} else {
					showDateTimeDialog(viewHolder.rl_startTime.getChildAt(1),
							startTime, TIME_TYPE_START_TIME);
				}

			} else if (v == viewHolder.rl_endTime) {
				if (endTime.equals("")) {
					showDateTimeDialog(viewHolder.rl_endTime.getChildAt(1),
							endTime, TIME_TYPE_END_TIME);
				} else {
					showDateTimeDialog(viewHolder.rl_endTime.getChildAt(1),
							endTime, TIME_TYPE_END_TIME);
				}

			} else if (v == viewHolder.rl_explain) {
				bundle.putString(StaticValues.TITLE, "项目说明");
				dilverValue(viewHolder.tv_explain, bundle);
				intent.putExtras(bundle);
				intent.setClass(Act_Add_Project.this, Act_Edit.class);
				startActivityForResult(intent, EXPLAIN);

			} else if (v == viewHolder.rl_goal) {
				bundle.putString(StaticValues.TITLE, "目标");
				dilverValue(viewHolder.tv_goal, bundle);
				intent.putExtras(bundle);
				intent.setClass(Act_Add_Project.this, Act_Edit.class);
				startActivityForResult(intent, GOAL);

			} else if (v == viewHolder.rl_kind) {
				bundle.putString(StaticValues.TITLE, "项目类型");
				dilverValue(viewHolder.tv_kind, bundle);
				intent.putExtras(bundle);
				intent.setClass(Act_Add_Project.this, Act_Edit.class);
				startActivityForResult(intent, KIND);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled returns leave every field untouched; text results arrive under
		// StaticValues.RETURN_INFORMATION.
		if (resultCode == RESULT_OK) {
			if (requestCode == NAME) {
				prjName = data.getExtras()
						.getString(StaticValues.RETURN_INFORMATION).toString();
				viewHolder.tv_name.setText(prjName);
				Log.d("Act_Add_Project", "项目名称" + prjName);
			} else if (requestCode == EXPLAIN) {
				explain = data.getExtras()
						.getString(StaticValues.RETURN_INFORMATION).toString();
				viewHolder.tv_explain.setText(explain);
			} else if (requestCode == GOAL) {
				goal = data.getExtras()
						.getString(StaticValues.RETURN_INFORMATION).toString();
				viewHolder.tv_goal.setText(goal);
			} else if (requestCode == KIND) {
				kind = data.getExtras()
						.getString(StaticValues.RETURN_INFORMATION).toString();
				viewHolder.tv_kind.setText(kind);
			} else if (requestCode == EXECUTOR) {
				// The chooser's id and name lists are read in parallel, and only the entry at
				// index 0 is kept as the single executor.
				ArrayList<String> empIds = data
						.getStringArrayListExtra("intent_ids");
				ArrayList<String> empIdDics = data
						.getStringArrayListExtra("intent_names");
				empId = Long.valueOf(empIds.get(0));
				empIdDic = empIdDics.get(0);
				viewHolder.tv_executor.setText(empIdDic);
			}

		}
	}

	private class InsertProject extends AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			// Builds the request from the current field values; the keys here are what the
			// insertProject action receives.
			String action = "insertProject";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectName", prjName);
			map.put("empId", empId);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("projectNote", explain);
			map.put("target", goal);
			map.put("projectType", kind);

			Log.d("Act_Add_Project", "立项人id" + empId);
			Log.d("Act_Add_Project", "项目名称" + prjName);

			// The service result map is passed unchanged to onPostExecute on the UI thread.
			@SuppressWarnings("unchecked")
			Map<String, Object> result = EhrServiceCenter.getService().post(
					action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// The flag is read only when handleError returns true; only a flag equal to "SUCCESS"
			// closes the screen with RESULT_OK, and otherwise the form stays open.
			if (ServiceResultResolver.handleError(Act_Add_Project.this, null,
					result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					Log.d("Act_Add_Project", "新建项目成功");
					setResult(RESULT_OK);
					Act_Add_Project.this.finish();
				}
			}
		}

	}

	/**
	 * Follows the same flow as InsertProject but posts updateProject, adding projectId to the
	 * request map.
	 */
	private class UpdateProject extends AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			String action = "updateProject";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("projectId", id);
			map.put("projectName", prjName);
			map.put("empId", empId);
			map.put("startTime", startTime);
			map.put("endTime", endTime);
			map.put("projectNote", explain);
			map.put("target", goal);
			map.put("projectType", kind);

			Log.d("Act_Add_Project", "立项人id" + empId);
			Log.d("Act_Add_Project", "项目名称" + prjName);

			@SuppressWarnings("unchecked")
			Map<String, Object> result = EhrServiceCenter.getService().post(
					action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			if (ServiceResultResolver.handleError(Act_Add_Project.this, null,
					result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					Log.d("Act_Add_Project", "修改项目成功");
					// Returns the edited name and times to the caller under prjName, startTime and
					// endTime; the other fields are not included in the result.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("prjName", prjName);
					bundle.putString("startTime", startTime);
					bundle.putString("endTime", endTime);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					Act_Add_Project.this.finish();
				}
			}
		}
	}
}
