/*
 * Collects filters for a project search and launches Act_Project_Result with them. The filters are
 * a project from a picker, a project creator from an employee picker, a finished flag from a
 * common select screen, and start and end dates from a date dialog. ClickListener sends each tap
 * to the matching picker, dialog or action. onActivityResult stores what a picker returns,
 * choosing the branch by request code. Each choice is held in a field and shown in its label, and
 * clearAll resets both. On search, setSearchCondition copies the fields into a bundle, after
 * judgeTime has checked the dates when both are set.
 */
package com.eu.exe.acts.execution;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.acts.workbench.Act_Choose_Employee;
import com.eu.exe.acts.workbench.Act_Choose_Projects;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.utils.metaData.StaticKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目高级搜索
 */
public class Act_HighSearch_Project extends BaseActivity {

	private ViewHolder viewHolder;
	/**
	 * One static instance is used by the date dialog to format the chosen date and by judgeTime to
	 * parse it back, so stored dates always use "yyyy-MM-dd".
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private int PRJNAME = 1;
	/**
	 * Compared in onActivityResult against the code 2 that ClickListener uses to launch the
	 * employee picker.
	 */
	private int PROJECTOR = 2;// 选择项目负责人返回码
	private int SEARCH = 3;// 搜索请求码
	
	/**
	 * 项目id
	 */
	private long projectId = 0;
	/**
	 * 项目名称
	 */
	private String prjname = "";
	/**
	 * 立项人名称
	 */
	private String projector = "";
	/**
	 * 立项人id
	 */
	private long employeeId = 0;
	/**
	 * Numeric id from StaticKey.YES_OR_NO_ID at the chosen position; it stays 0 until a choice is
	 * made and is sent as "isFinish".
	 */
	private int isfinishId = 0;
	/**
	 * 是否结束
	 */
	private String isfinish = "";
	/**
	 * 开始日期
	 */
	private String starttime = "";
	/**
	 * 结束日期
	 */
	private String endtime = "";
	
	
	//data source
	/**
	 * DATA_SOURCE中传递选择信息所用的字符串列表，
	 * 返回数据中SELECTED_IDS为已选信息在DATA_SOURCE中的序号列表
	 */
	public static final String DATA_SOURCE = "DATA_SOURCE";
	/**
	 * Key of the integer list returned by Act_Common_Select; only its first entry is used.
	 */
	public static final String SELECTED_IDS = "SELECTED_IDS";
	
	public static final String STARTDATE = "startDate";//开始时间
	public static final String ENDDATE = "endDate";//结束时间
	public static final String PROJECTNAME = "projectname";//项目名称
	public static final String EMPNAME = "empName";//立项人
	public static final String ISFINISH = "isFinish";
	public static final String SEARCHRESULT = "searchresult";
	
	
	/**
	 * These codes equal the literals 2 and 3 that onClick passes to startActivityForResult for the
	 * employee picker and the finished-flag picker.
	 */
	private static final int REQUEST_CODE_CHOOSE_LAUNCHER = 2;
	private static final int REQUEST_CODE_OVER_DATE = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_execution_highsearch);
		iniComponent();
		iniListener();
	}

	/**
	 * 初始化按钮，输入框等
	 */
	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btn_back = (Button) findViewById(R.id.btn_sear_prjback);
		viewHolder.ll_prjname = (LinearLayout) findViewById(R.id.ll_prjname);
		viewHolder.ll_projector = (LinearLayout) findViewById(R.id.ll_projector);
		viewHolder.ll_isfinish = (LinearLayout) findViewById(R.id.ll_isfinish);
		viewHolder.ll_starttime = (LinearLayout) findViewById(R.id.ll_starttime);
		viewHolder.ll_endtime = (LinearLayout) findViewById(R.id.ll_endtime);
		viewHolder.tv_prjname = (TextView) findViewById(R.id.tv_prjname);
		viewHolder.tv_projector = (TextView) findViewById(R.id.tv_projector);
		viewHolder.tv_isfinish = (TextView) findViewById(R.id.tv_isfinish);
		viewHolder.tv_start = (TextView) findViewById(R.id.tv_starttime);
		viewHolder.tv_end = (TextView) findViewById(R.id.tv_endtime);
		
		viewHolder.btn_reset = (Button) findViewById(R.id.btn_searprj_reset);
		viewHolder.btn_search = (Button) findViewById(R.id.btn_searprj_search);
	}

	/**
	 * 初始化监听
	 */
	private void iniListener() {
		ClickListener click = new ClickListener();
		viewHolder.btn_back.setOnClickListener(click);
		viewHolder.ll_prjname.setOnClickListener(click);
		viewHolder.ll_projector.setOnClickListener(click);
		viewHolder.ll_isfinish.setOnClickListener(click);
		viewHolder.ll_starttime.setOnClickListener(click);
		viewHolder.ll_endtime.setOnClickListener(click);
		viewHolder.btn_reset.setOnClickListener(click);
		viewHolder.btn_search.setOnClickListener(click);
	}

	/**
	 * 获取按钮上用户选择的
	 * 
	 * @param bun
	 */
	private void setSearchCondition(Bundle bun) {
		// The keys match the public constants STARTDATE, ENDDATE, PROJECTNAME, EMPNAME and
		// ISFINISH. Only names are sent, not projectId or employeeId, and unset filters go out as
		// empty strings or 0.
		bun.putString("startDate", starttime);
		bun.putString("endDate", endtime);
		bun.putString("projectname", prjname);
		bun.putString("empName", projector);
		bun.putInt("isFinish", isfinishId);
	}
	
	/**
	 * Resetting the ids to 0 also means the next picker launch carries no preselection, because
	 * onClick passes an id only when it is nonzero.
	 */
	private void clearAll() {
		projectId = 0;
		prjname = "";
		employeeId = 0;
		projector = "";
		isfinishId = 0;
		isfinish = "";
		starttime="";
		endtime="";
		viewHolder.tv_prjname.setText(prjname);
		viewHolder.tv_projector.setText(projector);
		viewHolder.tv_isfinish.setText(isfinish);
		viewHolder.tv_start.setText(starttime);
		viewHolder.tv_end.setText(endtime);
	}

	/**
	 * 显示日期对话框
	 * 
	 * @param view
	 * @param currentTime
	 * @param timeType
	 *            0为开始时间，1为结束时间
	 */
	private void showDateTimeDialog(final View view, String currentTime,
			final int timeType) {
		// An empty or unparsable currentTime is only logged, and the dialog then receives a null
		// date.
		Date date = null;
		try {
			date = sdf.parse(currentTime);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		CustomDateTimeDialog d = new CustomDateTimeDialog(view.getContext(),
				date, false);
		d.show();
		d.addEventListener(new DateTimeListener() {
			@Override
			public void onDateTimeSelected(Date date) {
				// The chosen date is written to the given label and stored in starttime when
				// timeType is 0 or in endtime when it is 1; any other value updates only the
				// label.
				String myTime = sdf.format(date);
				((TextView) view).setText(myTime);
				if (timeType == 0) {
					starttime = myTime;
				} else if (timeType == 1) {
					endtime = myTime;
				}
			}
		});
	}
	
	/**
	 * Returns true only when the end date is strictly later; if both dates are the same day, the
	 * millisecond values are equal and the result is false, so the search is refused. The caller
	 * calls this only when both strings are non-empty.
	 */
	private boolean judgeTime(String startTime,String endTime){
		Date dateStart = null;
		Date dateEnd = null;
		try {
			dateStart = sdf.parse(startTime);
			dateEnd = sdf.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("++++++++++dateEnd",""+dateEnd.getTime());
		Log.e("++++++++++dateStart",""+dateStart.getTime());
		return dateEnd.getTime()>dateStart.getTime();
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// 12 is the code used when Act_Choose_Projects is launched; the picker returns the
			// project id as a string, which is parsed with Long.valueOf.
			if (requestCode == 12) {
				if (data != null) {
					projectId = Long.valueOf(data.getStringExtra("intent_project_id"));
					prjname = data.getStringExtra("intent_project_name");
					Log.d("Act_HighSearch_Project", projectId + prjname);
					viewHolder.tv_prjname.setText(prjname);
				}
			}else if (requestCode == REQUEST_CODE_OVER_DATE) {
				if (data != null) {
					List<Integer> list = data
							.getIntegerArrayListExtra(SELECTED_IDS);
					// The first selected position indexes both StaticKey lists, giving the id to
					// send and the name to show.
					int position = list.get(0);
					isfinishId = Integer
							.parseInt(StaticKey.YES_OR_NO_ID.get(position));
					isfinish = StaticKey.YES_OR_NO_NAME.get(position);
					viewHolder.tv_isfinish.setText(isfinish);
				}
			} else if (requestCode == PROJECTOR) {
				if (data != null) {
					List<String> employeeIds = data
							.getStringArrayListExtra("intent_ids");
					List<String> projectors = data
							.getStringArrayListExtra("intent_names");
					// Only the first returned id and name are kept.
					employeeId = Long.valueOf(employeeIds.get(0));
					projector = projectors.get(0);
					viewHolder.tv_projector.setText(projector);
			} else if (requestCode == SEARCH) {
				clearAll();
				}
			}
		}
	}
	
	/**
	 * 按钮点击事件
	 */
	private class ClickListener implements View.OnClickListener {
		/**
		 * The same Intent and Bundle are reused across every click handled by this listener, so
		 * extras put by an earlier click stay on the intent for later launches.
		 */
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {
			if (v == viewHolder.ll_prjname) {
				Intent intentForProject = new Intent();
				intentForProject.setClass(Act_HighSearch_Project.this,
						Act_Choose_Projects.class);
				// The project picker gets a fresh Intent each time, and the current id is passed
				// as a string only after a project has been chosen.
				if(projectId!=0)
					intentForProject.putExtra("intent_project_id",""+projectId);
				Log.d("Act_HighSearch_Project", intentForProject.getStringExtra("intent_project_id")+"");
				startActivityForResult(intentForProject, 12);
			} else if (v == viewHolder.ll_projector) {
				intent.setClass(Act_HighSearch_Project.this,
						Act_Choose_Employee.class);
				intent.putExtra("intent_title", "挑选立项人");
				// The current creator is passed as a preselection only once one has been chosen.
				if(employeeId!=0){
					ArrayList<String> employeeIds = new ArrayList<String>();
					employeeIds.add(employeeId+"");
					intent.putStringArrayListExtra("intent_ids",employeeIds);
				}
				startActivityForResult(intent, 2);
			} else if (v == viewHolder.ll_isfinish) {
				intent.putStringArrayListExtra(DATA_SOURCE,
						StaticKey.YES_OR_NO_NAME);
				intent.setClass(Act_HighSearch_Project.this,
						Act_Common_Select.class);
				startActivityForResult(intent, 3);
			} else if (v == viewHolder.ll_starttime) {
				showDateTimeDialog(viewHolder.tv_start, starttime, 0);
			} else if (v == viewHolder.ll_endtime) {
				showDateTimeDialog(viewHolder.tv_end, endtime, 1);
			} else if (v == viewHolder.btn_back) {
				finish();
			} else if (v == viewHolder.btn_search) {
				// The order check runs only when both dates are set; with either one blank, the
				// search goes ahead with that filter empty.
				if (!starttime.equals("") && !endtime.equals("") && !judgeTime(starttime, endtime)) {
					Toast.makeText(Act_HighSearch_Project.this,
							"开始时间要小于结束时间！", Toast.LENGTH_SHORT).show();
				} else {
					setSearchCondition(bundle);
					intent.putExtras(bundle);
					intent.setClass(Act_HighSearch_Project.this,
							Act_Project_Result.class);
					startActivityForResult(intent, SEARCH);
				}
			} else if (v == viewHolder.btn_reset) {
				clearAll();
			}
		}
	}
	
	/**
	 * 内部类封装控件 ViewHolder
	 * 
	 */
	class ViewHolder {
		private Button btn_back;
		private LinearLayout ll_prjname;
		private LinearLayout ll_projector;
		private LinearLayout ll_isfinish;
		private LinearLayout ll_starttime;
		private LinearLayout ll_endtime;
		private TextView tv_prjname;
		private TextView tv_projector;
		private TextView tv_isfinish;
		private TextView tv_start;
		private TextView tv_end;
		private Button btn_reset;
		private Button btn_search;
	}
}
