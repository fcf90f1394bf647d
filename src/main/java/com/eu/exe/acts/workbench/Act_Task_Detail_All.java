/*
 * Shows a read-only detail page for one task: onCreate copies display strings and a serialized
 * TaskBean from the launching Intent, binds the views into a ViewHolder, then fills them. A hidden
 * GridView menu, toggled by the task button, launches the split, forward, edit and delete flows.
 * Delete posts to the service on a background thread and reports back through a Handler, which
 * closes the page with RESULT_OK on success. The feedback button opens the feedback screen, and a
 * successful feedback also sets RESULT_OK.
 */
package com.eu.exe.acts.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 详细页面，查看上级派发的任务
 */
public class Act_Task_Detail_All extends BaseActivity{
	
	/**
	 * Extra key under which the caller passes the TaskBean; it is reused when handing the task to
	 * the feedback screen.
	 */
	public static final String TASK = "TASK";
	
	/**编辑请求码 */
	public static final int REQUEST_UPDATETASK = 998;
	
	/**反馈请求码*/
	public static final int REQUEST_FEEDBACK = 999;

	public static final int REQUEST_CODE_TRANSMIT_TASK = 11;
	/**
	 * Has the same value 11 as the forward code; onActivityResult reacts only to REQUEST_FEEDBACK,
	 * so results from either launch leave this page's result unchanged.
	 */
	public static final int REQUEST_CODE_ANALYZE_TASK = 11;

	/** 选项菜单的名称 */
	private static final String[] operations = new String[] {
			"分解任务", "转发任务", "修改","删除" };
	
	/**
	 * Display strings copied from the Intent extras in getDataFromIntent and read by initData.
	 */
	private Data data;
	/**
	 * Task the page acts on; its executor, progress and id drive the feedback button and the
	 * delete request.
	 */
	private TaskBean task;

	/**
	 * Parses the start and end extras, which must match yyyy-MM-dd HH:mm; it is static, so all
	 * instances share it.
	 */
	private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private ViewHolder viewHolder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_task_detail_all);
		
		// Order matters: initData reads the fields filled here and the views bound by
		// initComponent.
		getDataFromIntent();
		initComponent();
		initData();
		
		// The back button shares btnListener with the task button; the switch on the view id tells
		// them apart.
		this.viewHolder.btnBack.setOnClickListener(btnListener);
	}

	/**
	 * 从上一个页面获取基本信息
	 */
	private void getDataFromIntent() {
		this.data = new Data();
		// getExtras returns null when the Intent carries no extras, so the caller has to supply
		// this bundle.
		Bundle bundle = getIntent().getExtras();
		data.title = bundle.getString(StaticValues.COMPLETE_INFO_TITLE);
		data.overDate = bundle.getString(StaticValues.COMPLETE_INFO_OVER_DATE);
		data.dateStartTime = bundle.getString(StaticValues.COMPLETE_INFO_DATE_START_TIME);
		data.dateEndTime = bundle.getString(StaticValues.COMPLETE_INFO_DATE_END_TIME);
		data.name = bundle.getString(StaticValues.COMPLETE_INFO_NAME);
		data.executor = bundle.getString(StaticValues.COMPLETE_INFO_EXECUTOR);
		data.goal = bundle.getString(StaticValues.COMPLETE_INFO_GOAL);
		data.place = bundle.getString(StaticValues.COMPLETE_INFO_PLACE);
		data.reason = bundle.getString(StaticValues.COMPLETE_INFO_REASON);
		data.belongs = bundle.getString(StaticValues.COMPLETE_INFO_BELONGS);
		data.exeProgress = bundle.getString(StaticValues.COMPLETE_INFO_EXE_PROGRESS);
		data.timeProgress = bundle.getString(StaticValues.COMPLETE_INFO_TIME_PROGRESS);
		data.risk = bundle.getString(StaticValues.COMPLETE_INFO_RISK);

		this.task = (TaskBean) getIntent().getSerializableExtra(TASK);
		// A missing TaskBean shows a dialog whose confirm closes the page; its cancel does
		// nothing.
		if (this.task == null) {
			DialogCenter.showMessageDialog(this, "程序错误", "此界面需要一个 TASKBEAN 对象，请检查", null, new DialogListener() {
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
	
	/** 
	 * 转换成UI对象
	 */
	private void initComponent(){
		viewHolder = new ViewHolder();
		this.viewHolder.btnBack = (Button)findViewById(R.id.btn_back);
		this.viewHolder.tvTaskName = (TextView)findViewById(R.id.tv_title);
		this.viewHolder.tvOverDate = (TextView)findViewById(R.id.tv_date);
		this.viewHolder.tvDateTime = (TextView)findViewById(R.id.tv_data_one);
		this.viewHolder.tvName = (TextView)findViewById(R.id.tv_name);
		this.viewHolder.tvExecutor = (TextView)findViewById(R.id.tv_executor_name);
		this.viewHolder.tvGoal = (TextView)findViewById(R.id.tv_goal);
		this.viewHolder.tvPlace = (TextView)findViewById(R.id.tv_place);
		this.viewHolder.tvReason = (TextView)findViewById(R.id.tv_reason);
		this.viewHolder.tvBelongs = (TextView)findViewById(R.id.tv_belong);
		this.viewHolder.tvExeProgress = (TextView)findViewById(R.id.tv_progress_exe);
		this.viewHolder.tvTimeProgress = (TextView)findViewById(R.id.tv_progress_time);
		this.viewHolder.tvRisk = (TextView)findViewById(R.id.tv_risk);
		this.viewHolder.ivRisk = (ImageView)findViewById(R.id.iv_risk);
		this.viewHolder.munus = (GridView)findViewById(R.id.menus);
		this.viewHolder.ib_msg = (ImageButton)findViewById(R.id.ib_msg);
		this.viewHolder.ib_task = (ImageButton)findViewById(R.id.ib_task);
	}
	
	/**
	 * 设置UI对象值
	 */
	private void initData() {
		// 标题
		this.viewHolder.tvTaskName.setText(data.title);
		// 任务安排日期
		this.viewHolder.tvOverDate.setText(data.overDate);
		// 开始、结束时间
		Date myStartDate = null;
		Date myEndDate = null;
		// Each parse fails on its own, leaving that date null and printing the stack trace, so a
		// bad start time does not stop the end time from being read.
		try {
			myStartDate = sdf2.parse(data.dateStartTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			myEndDate = sdf2.parse(data.dateEndTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.viewHolder.tvOverDate.setText(data.overDate);
		// The formatter's output is treated as HTML, so its markup is rendered in the text view.
		this.viewHolder.tvDateTime.setText(Html.fromHtml(EhrTextUtils.format(myStartDate, myEndDate)));
		// 任务名称
		this.viewHolder.tvName.setText(data.name);
		// 执行者
		this.viewHolder.tvExecutor.setText(data.executor);
		// 目的
		this.viewHolder.tvGoal.setText(data.goal);
		// 地址
		this.viewHolder.tvPlace.setText(data.place);
		// 原因
		this.viewHolder.tvReason.setText(data.reason);
		// 所属组织Or个人
		this.viewHolder.tvBelongs.setText(data.belongs);
		// 执行进度
		this.viewHolder.tvExeProgress.setText(data.exeProgress);
		// 时间进度
		this.viewHolder.tvTimeProgress.setText(data.timeProgress);
		
		// 新消息
		if (this.task.executiveProgress < 100
				&& SharedPreferencesUtil.getEmployeeId(this) == this.task.executorId) {
			// Feedback is possible only while execution progress is below 100 and the logged-in
			// employee is the executor; for example, progress 60 viewed by the executor enables
			// it, while progress 100 disables it for everyone.
			this.viewHolder.ib_msg.setEnabled(true);
		} else {
			this.viewHolder.ib_msg.setEnabled(false);
		}

		this.viewHolder.ib_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Act_Task_Detail_All.this, Act_Feedback_Task.class);
				intent.putExtra(TASK, Act_Task_Detail_All.this.task);
				// REQUEST_FEEDBACK lets onActivityResult pass a successful feedback on as this
				// page's result.
				startActivityForResult(intent, REQUEST_FEEDBACK);
			}
		});
		
		// 新任务
		this.viewHolder.ib_task.setOnClickListener(this.btnListener);
		
		this.viewHolder.munus.setAdapter(new ArrayAdapter<String>(this,
				R.layout.view_menu_item_text, operations));
		// The menu starts hidden and is shown by the task button.
		this.viewHolder.munus.setVisibility(View.GONE);
		this.viewHolder.munus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions index into operations, so reordering that array changes which screen
				// each item opens.
				switch (position) {
				case 0:
					Intent intent = new Intent();
					intent.setClass(Act_Task_Detail_All.this, Act_Add_Task.class);
					startActivityForResult(intent,
							REQUEST_CODE_ANALYZE_TASK);
					break;
				case 1:
					Intent intent2 = new Intent();
					intent2.setClass(Act_Task_Detail_All.this, Act_Choose_Employee.class);
					startActivityForResult(intent2,
							REQUEST_CODE_TRANSMIT_TASK);
					break;
				case 2:
					Intent intent3 = new Intent();
					intent3.setClass(Act_Task_Detail_All.this, Act_Update_Task.class);
					// The task is passed under the key PARAM_TASK rather than TASK.
					intent3.putExtra("PARAM_TASK", Act_Task_Detail_All.this.task);
					startActivityForResult(intent3, REQUEST_UPDATETASK);
					break;
				case 3:
					
					DialogCenter.showMessageDialog(Act_Task_Detail_All.this, "温馨提醒",
							"确认删除任务？", new String[] { "是", "否" }, new DialogListener() {
								@Override
								public void onConfirm() {
									// Deletion starts only after the user confirms; the Handler is
									// built here, so results come back to the thread that creates
									// it.
									deleteTask(getDeleteHandler());
								}
								
								@Override
								public void onConcel() {
									
								}
							});
					break;
				default:
					break;
				}
				// Any tap, including one that only opens the delete dialog, hides the menu again.
				Act_Task_Detail_All.this.viewHolder.munus.setVisibility(View.GONE);
			}

		});

		//重要等级
		int seriousId = Integer.parseInt(data.risk);
		// risk must hold an integer string or parseInt throws; values 1 to 4 set the label, text
		// colour and icon, and any other number leaves those views at their layout defaults.
		if(seriousId == 1){
			this.viewHolder.tvRisk.setText("正常");
			this.viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_normal_gray));
			this.viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_gray);
		}else if(seriousId == 2){
			this.viewHolder.tvRisk.setText("关注");
			this.viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_care_green));
			this.viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_green);
		}else if(seriousId == 3){
			this.viewHolder.tvRisk.setText("警惕");
			this.viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_warn_yellow));
			this.viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_orange);
		}else if(seriousId == 4){
			this.viewHolder.tvRisk.setText("危险");
			this.viewHolder.tvRisk.setTextColor(getResources().getColor(R.color.project_danger_red));
			this.viewHolder.ivRisk.setBackgroundResource(R.drawable.icon_severity_red);
		}
	}
	
	private Handler getDeleteHandler() {
		// new Handler() binds to the Looper of the thread calling getDeleteHandler, so the toasts
		// and finish run there.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// -1 means failure and 0 success; any other code is ignored.
				if (msg.what == -1) {
					Toast.makeText(Act_Task_Detail_All.this, "删除失败", Toast.LENGTH_SHORT).show();
				}

				if (msg.what == 0) {
					Toast.makeText(Act_Task_Detail_All.this, "成功删除", Toast.LENGTH_SHORT).show();
					ReturnResultOkAfterDelete();
				}

			}
		};
	}

	private void ReturnResultOkAfterDelete() {
		// RESULT_OK tells the opener the task was deleted before this page closes.
		this.setResult(Activity.RESULT_OK);
		this.finish();
	}
	
	/**
	 * 删除任务
	 */
	private void deleteTask(final Handler handler) {
		// The network call runs off the calling thread; only the Handler touches the UI.
		new Thread() {
			@Override
			public void run() {
				super.run();
				Message msg = new Message();
				// Starts as failure; only a well-formed response whose flag is SUCCESS switches it
				// to 0.
				msg.what = -1;

				String actionOfDeleteTask = "deleteTask";
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("taskId", task.taskId);
				
				Map resultOfForwardTask = EhrServiceCenter.getService().post(actionOfDeleteTask, params);
				if(ServiceResultResolver.isCorrectInvokeResult(resultOfForwardTask)){
					String flg = ServiceResultResolver.getFlagFromResult(resultOfForwardTask);
					if ("SUCCESS".equals(flg)) {
						msg.what = 0;
					}
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_FEEDBACK) {
			if (resultCode == RESULT_OK) {
				// Sets the result without finishing, so it is delivered whenever the user later
				// leaves the page.
				setResult(Activity.RESULT_OK);
			}
		}

	}
	
	//-------------------------------------<监听区> -------------------------------------
	private View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// 新任务
			case R.id.ib_task:
				int viewState = viewHolder.munus.getVisibility();
				// Toggles between VISIBLE and GONE; a menu left INVISIBLE would also become
				// VISIBLE.
				viewHolder.munus.setVisibility(viewState == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			}
		}
	};
	
	//-------------------------------------<内部类区> -------------------------------------
	/**
	 * 基本信息数据类
	 */
	class Data {
		String title;
		String name;
		String executor;
		String belongs;
		String exeProgress;
		String timeProgress;
		/**
		 * Severity level as text, parsed to an int in initData.
		 */
		String risk;
		/**
		 * Start and end times in the yyyy-MM-dd HH:mm form that sdf2 expects.
		 */
		String dateStartTime;
		String dateEndTime;

		String place;
		String reason;
		String goal;
		String overDate;
	}
	
	/**
	 * UI对象类
	 */
	class ViewHolder {
		Button btnBack;
		TextView tvExeProgress;
		TextView tvTimeProgress;
		TextView tvRisk;
		ImageView ivRisk;
		TextView tvBelongs;
		TextView tvOverDate;
		TextView tvTaskName;
		TextView tvName;
		TextView tvPlace;
		TextView tvDateTime;
		TextView tvReason;
		TextView tvExecutor;
		TextView tvGoal;
		/**
		 * Operation menu, hidden until the task button toggles it.
		 */
		GridView munus;
		ImageButton ib_msg;
		ImageButton ib_task;
	}
}
