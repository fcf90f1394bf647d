/*
 * Shows the details of one project. onCreate starts InquireProjectByKey: its onPreExecute reads
 * the "id" extra, its background step queries the service by that key, and its onPostExecute keeps
 * the first returned row in data and calls initComponent to bind the views. initComponent also
 * copies the row's fields into the activity's fields, which OnBottomClick packs into a Bundle for
 * the executor, task and feedback screens, all started with Project_Return. When one of those
 * screens returns RESULT_OK, onActivityResult runs the same query again and rebinds the page.
 * Touching the window closes the popup menu, and the more button toggles it.
 */
package com.eu.exe.acts.execution;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.PopupMenu;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// 项目详情页面
@SuppressLint("SimpleDateFormat")
public class Act_Project extends BaseActivity {
	private ViewHolder viewHolder;
	/**
	 * Raw start and end strings of the loaded project, index 0 then 1. They are handed to child
	 * screens as "protime" without being parsed.
	 */
	private String[] times = new String[2];
	/**
	 * Parses the service's time strings; text that does not follow this pattern throws
	 * ParseException in initComponent.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
	/**
	 * Row of the last successful query. It stays null until the first load finishes, so anything
	 * that reads it must run after initComponent has been reached.
	 */
	private Map data;

	private String prjName = "";
	private long empId = 0;
	private String empIdDic = "";
	private String startTime = "";
	private String endTime = "";
	private String projectNote = "";
	private String target = "";
	private String projectType = "";
	/**
	 * Project key. onPreExecute takes it from the launching intent before each query, and it is
	 * sent as projectId.
	 */
	private Long id;
	/**
	 * Request code for every child screen. onActivityResult ignores it and checks only the result
	 * code.
	 */
	public static int Project_Return = 0x1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frg_project);

		// The page stays empty until this query returns, because all views are bound from
		// onPostExecute.
		InquireProjectByKey inquire = new InquireProjectByKey();
		inquire.execute((Void) null);
		
		// Touches that reach the window's root view close the popup menu and reset the more icon.
		// viewHolder is checked for null because it is only built after the first load. Returning
		// false lets the touch go on to other handlers.
		this.getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (viewHolder != null && viewHolder.pm_menu.getVisibility() == View.VISIBLE) {
					viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
					viewHolder.pm_menu.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	/**
	 * Builds a new ViewHolder on every run, so a reload after a child screen rebinds all views and
	 * listeners from the new data row. Each key read here must be present in the row, since
	 * toString is called on every value.
	 */
	private void initComponent() {
		viewHolder = new ViewHolder();
		OnBottomClick onBottomClick = new OnBottomClick();

		viewHolder.btn_back = (Button) findViewById(R.id.btn_detail_back);
		viewHolder.tv_content = (TextView) findViewById(R.id.tv_detail_content);
		viewHolder.tv_time = (TextView) findViewById(R.id.tv_detail_time);
		viewHolder.pm_menu = (PopupMenu) findViewById(R.id.pm_menu);
		
		// These copies feed both the popup menu's parameters and the Bundle built in
		// OnBottomClick.
		prjName = data.get("projectName").toString();
		empId = Long.valueOf(data.get("empId").toString());
		empIdDic = data.get("empIdDic").toString();
		startTime = data.get("startTime").toString();
		endTime = data.get("endTime").toString();
		projectNote = data.get("projectNote").toString();
		target = data.get("target").toString();
		projectType = data.get("projectType").toString();
		viewHolder.pm_menu.setParams(id, prjName, empId, empIdDic, startTime, endTime, projectNote, target, projectType);
		
		viewHolder.tv_projecter = (TextView) findViewById(R.id.tv_projecter);
		viewHolder.tv_aim = (TextView) findViewById(R.id.tv_project_aim);
		viewHolder.tv_explain = (TextView) findViewById(R.id.tv_project_explain);
		viewHolder.tv_executeProgress = (TextView) findViewById(R.id.tv_project_execute);
		viewHolder.tv_timeProgress = (TextView) findViewById(R.id.tv_project_time);
		viewHolder.tv_danger = (TextView) findViewById(R.id.tv_project_danger);
		viewHolder.iv_danger = (ImageView) findViewById(R.id.iv_project_danger);
		viewHolder.tv_executer = (TextView) findViewById(R.id.tv_bottom_executer);
		viewHolder.tv_task = (TextView) findViewById(R.id.tv_bottom_task);
		viewHolder.tv_feedback = (TextView) findViewById(R.id.tv_bottom_feedback);
		viewHolder.ib_more = (ImageButton) findViewById(R.id.ib_detail_more);

		viewHolder.tv_content.setText(data.get("projectName").toString());
		
		times[0] = data.get("startTime").toString();
		times[1] = data.get("endTime").toString();
		// If the start string fails to parse, both dates stay null; if only the end string fails,
		// just endDate stays null. Either way the values are passed to EhrTextUtils.format as they
		// are.
		Date startDate = null, endDate = null;
		try {
			startDate = sdf.parse(data.get("startTime").toString());// 将字符型转换成日期型
			endDate = sdf.parse(data.get("endTime").toString());// 将字符型转换成日期型
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.tv_time.setText(Html.fromHtml(EhrTextUtils.format(startDate, endDate)));
		viewHolder.tv_projecter.setText(data.get("empIdDic").toString());
		viewHolder.tv_aim.setText(data.get("target").toString());
		viewHolder.tv_explain.setText(data.get("projectNote").toString());
		// Both progress values are whole-number percent strings. The risk input is time progress
		// minus execution progress, e.g. time 60 and execution 45 give rate 15, so execution that
		// lags behind time gives a positive rate.
		String exective = data.get("executiveProgress").toString();
		String time = data.get("timeProgress").toString();
		viewHolder.tv_executeProgress.setText(exective + "%");
		viewHolder.tv_timeProgress.setText(time + "%");
		int rate = Integer.valueOf(time) - Integer.valueOf(exective);
		String danger = ExecuteAlgro.figureRiskRate(rate);
		viewHolder.tv_danger.setText(danger);
		// The label returned by figureRiskRate picks the icon and text colour. A label matching
		// none of these four leaves the layout's defaults.
		if(danger.equals("正常")) {
			viewHolder.iv_danger.setBackgroundResource(R.drawable.icon_severity_gray);
			viewHolder.tv_danger.setTextColor(getResources().getColor(R.color.project_normal_gray));
		} else if(danger.equals("关注")) {
			viewHolder.iv_danger.setBackgroundResource(R.drawable.icon_severity_green);
			viewHolder.tv_danger.setTextColor(getResources().getColor(R.color.project_care_green));
		} else if(danger.equals("警惕")) {
			viewHolder.iv_danger.setBackgroundResource(R.drawable.icon_severity_orange);
			viewHolder.tv_danger.setTextColor(getResources().getColor(R.color.project_warn_yellow));
		} else if(danger.equals("危险")) {
			viewHolder.iv_danger.setBackgroundResource(R.drawable.icon_severity_red);
			viewHolder.tv_danger.setTextColor(getResources().getColor(R.color.project_danger_red));
		}
			
		viewHolder.tv_executer.setText("执行人(" + data.get("executorNum") + ")");
		viewHolder.tv_task.setText("任务(" + data.get("taskNum") + ")");
		viewHolder.tv_feedback.setText("反馈(" + data.get("feedBackNum") + ")");
		viewHolder.btn_back.setOnClickListener(onBottomClick);
		// A count of zero leaves its tab without a listener, so tapping that tab opens nothing.
		if(Integer.valueOf(data.get("executorNum").toString()) > 0) {
			viewHolder.tv_executer.setOnClickListener(onBottomClick);
		}
		if(Integer.valueOf(data.get("taskNum").toString()) > 0) {
			viewHolder.tv_task.setOnClickListener(onBottomClick);
		}
		if(Integer.valueOf(data.get("feedBackNum").toString()) > 0) {
			viewHolder.tv_feedback.setOnClickListener(onBottomClick);
		}
		viewHolder.ib_more.setOnClickListener(onBottomClick);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
		viewHolder.pm_menu.setVisibility(View.GONE);
		if(resultCode == RESULT_OK) {
			InquireProjectByKey inquire = new InquireProjectByKey();
			inquire.execute((Void) null);
		}
	}

	/**
	 * Runs the by-key query off the UI thread. onPreExecute and onPostExecute run on the UI
	 * thread, so reading the intent and touching views there is allowed.
	 */
	private class InquireProjectByKey extends AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireProjectByKey";
			Map map = new HashMap();
			map.put("projectId", id);
			
			Map result = EhrServiceCenter.getService().query(action, map);
			
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The extras are read again on every run, so a reload uses the same id the activity
			// was started with.
			if (getIntent() != null) {
				id = getIntent().getExtras().getLong("id");
			}
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// handleError decides whether to go on. Only a SUCCESS flag binds the page from the
			// first data row; any other flag leaves the current views as they were.
			if (ServiceResultResolver.handleError(Act_Project.this, null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					data = (Map) ServiceResultResolver.getDataFromResult(result).get(0);
					initComponent();
				}
			}
		}
	}
	
	/**
	 * Shared by the back button, the more button and the three count tabs; the clicked view
	 * decides which branch runs.
	 */
	class OnBottomClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Holds the fields that every child screen receives. The tab branches below add that
			// tab's count, the displayed project name and the times array.
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);//项目id
			bundle.putLong("empId", empId);//项目负责人id
			bundle.putString("empIdDic", empIdDic);//项目负责人名称
			bundle.putString("prjName", prjName);//项目名称
			bundle.putString("startTime", startTime);
			bundle.putString("endTime", endTime);
			bundle.putString("projectNote", projectNote);
			bundle.putString("target", target);
			bundle.putString("projectType", projectType);
			
			if(v.getId() == R.id.tv_bottom_executer) {
				bundle.putString("executernum", data.get("executorNum").toString());
				bundle.putString("procontent", viewHolder.tv_content.getText().toString());
				bundle.putStringArray("protime", times);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(Act_Project.this, Act_Executer.class);
				startActivityForResult(intent, Project_Return);
			} else if(v.getId() == R.id.tv_bottom_task) {
				bundle.putString("tasknum", data.get("taskNum").toString());
				bundle.putString("procontent", viewHolder.tv_content.getText().toString());
				bundle.putStringArray("protime", times);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(Act_Project.this, Act_Task.class);
				startActivityForResult(intent, Project_Return);
			} else if(v.getId() == R.id.tv_bottom_feedback) {
				bundle.putString("fbnum", data.get("feedBackNum").toString());
				bundle.putString("procontent", viewHolder.tv_content.getText().toString());
				bundle.putStringArray("protime", times);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(Act_Project.this, Act_Feedback.class);
				startActivityForResult(intent, Project_Return);
			} else if(v.getId() == R.id.ib_detail_more) {
				// Toggles the popup menu and keeps the more icon in step with it: selected while
				// shown, normal while hidden.
				if(viewHolder.pm_menu.getVisibility() == View.GONE) {
					viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_selected);
					viewHolder.pm_menu.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
					viewHolder.pm_menu.setVisibility(View.GONE);
				}
			} else if (v == viewHolder.btn_back) {
				// RESULT_OK tells the list screen that opened this page to run its query again.
				Act_Project.this.setResult(RESULT_OK);
				Act_Project.this.finish();//结束当前的activity的生命周期
			}
		}
		
	}
	
	class ViewHolder {
		Button btn_back;
		TextView tv_content, tv_time, tv_projecter, tv_aim, tv_explain, tv_executeProgress, tv_timeProgress, tv_danger, tv_executer,
			tv_task, tv_feedback;
		ImageView iv_danger;
		ImageButton ib_more;
		PopupMenu pm_menu;
	}
}
