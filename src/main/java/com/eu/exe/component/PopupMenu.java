/*
 * Shows a four-item menu (new task, edit project, delete project, view log) for one project and
 * acts on taps from the hosting activity. setParams stores the project's details in fields, and
 * the click listener reads them at tap time to fill Intent extras or the delete request. New-task,
 * edit and log items start a screen with startActivityForResult when the host is one of four known
 * activities. Delete asks two confirmations, keeps the cascade choice in a shared field and runs
 * DeleteProject, whose successful result closes the host with RESULT_OK. Taps do nothing unless
 * the view's context is a FragmentActivity.
 */
package com.eu.exe.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Add_Project;
import com.eu.exe.acts.execution.Act_Executer;
import com.eu.exe.acts.execution.Act_Feedback;
import com.eu.exe.acts.execution.Act_Project;
import com.eu.exe.acts.execution.Act_Project_Result;
import com.eu.exe.acts.execution.Act_Report;
import com.eu.exe.acts.execution.Act_Task;
import com.eu.exe.acts.workbench.Act_Add_Task;
import com.eu.exe.component.dialog.DialogListener;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.HashMap;
import java.util.Map;

public class PopupMenu extends LinearLayout {

	private Context context;
	private ViewHolder viewHolder;// 复用
	private long id;// 项目id
	private String prjName;// 项目名称
	private Long empId;// 负责人id
	private String empIdDic;// 负责人名称
	private String startTime;// 开始日期
	private String endTime;// 结束日期
	private String explain;// 说明
	private String goal;// 目标
	private String kind;// 种类
	/**
	 * 1 deletes the project's tasks along with it, 0 keeps them; set by the second delete dialog
	 * just before the task runs, then read in doInBackground.
	 */
	private int cascadeDelete;// 是否同时删除项目下的任务

	public PopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both constructors build the same child view, so the menu items exist whether the view
		// comes from XML or from code.
		setView();

	}

	public PopupMenu(Context context) {
		super(context);
		this.context = context;
		setView();
	}

	/**
	 * Must be called before any tap, or id stays 0 and the strings stay null; calling it again
	 * changes what the next tap sends.
	 */
	public void setParams(Long id, String prjName, Long empId, String empIdDic,
			String start, String end, String explain, String goal, String kind) {
		this.id = id;
		this.prjName = prjName;
		this.empId = empId;
		this.empIdDic = empIdDic;
		this.startTime = start;
		this.endTime = end;
		this.explain = explain;
		this.goal = goal;
		this.kind = kind;
	}

	// 初始化popupMenulayout
	private void setView() {
		// Inflated with a null root, so the layout's own root layout attributes are dropped and
		// addView below gives it LinearLayout's default params.
		View view = ((LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.liner_popmenu, null);

		viewHolder = new ViewHolder();
		viewHolder.tv_newtask = (TextView) view
				.findViewById(R.id.tv_menu_newtask);
		viewHolder.tv_change = (TextView) view.findViewById(R.id.tv_menu_change);
		viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_menu_delele);
		viewHolder.tv_report = (TextView) view.findViewById(R.id.tv_menu_report);
		// One listener serves all four items and tells them apart by view id.
		OnItemClickListner onItemClick = new OnItemClickListner();

		viewHolder.tv_newtask.setOnClickListener(onItemClick);
		viewHolder.tv_change.setOnClickListener(onItemClick);
		viewHolder.tv_delete.setOnClickListener(onItemClick);
		viewHolder.tv_report.setOnClickListener(onItemClick);

		addView(view);
	}

	class ViewHolder {
		TextView tv_newtask;
		TextView tv_change;
		TextView tv_delete;
		TextView tv_report;
	}

	class OnItemClickListner implements OnClickListener {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			// The dialog code below casts context to FragmentActivity, which this check
			// guarantees; any other context makes every tap a no-op.
			if (context instanceof FragmentActivity) {
				// 判断：新建下任务
				if (R.id.tv_menu_newtask == v.getId()) {
					intent.putExtra("project_id", id);
					intent.putExtra("project_name", prjName);
					intent.setClass(context, Act_Add_Task.class);

					// Only these four host types start the screen; in any other FragmentActivity
					// the intent is built but never launched. The same request code is used for
					// every item.
					if (context instanceof Act_Project) {
						((Act_Project) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Executer) {
						((Act_Executer) context)
								.startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Task) {
						((Act_Task) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Feedback) {
						((Act_Feedback) context).startActivityForResult(intent,Act_Project.Project_Return);
					}
				}
				// 判断：修改项目信息
				else if (R.id.tv_menu_change == v.getId()) {
					// Unlike the new-task and log items, which pass only id and name, editing
					// forwards every value stored by setParams.
					Bundle bundle = new Bundle();
					bundle.putString("updateornew", "update");
					bundle.putLong("project_id", id);
					bundle.putString("project_name", prjName);
					bundle.putLong("empId", empId);
					bundle.putString("empIdDic", empIdDic);
					bundle.putString("startTime", startTime);
					bundle.putString("endTime", endTime);
					bundle.putString("explain", explain);
					bundle.putString("goal", goal);
					bundle.putString("kind", kind);
					intent.putExtras(bundle);
					intent.setClass(context, Act_Add_Project.class);
					if (context instanceof Act_Project) {
						((Act_Project) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Executer) {
						((Act_Executer) context)
								.startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Task) {
						((Act_Task) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Feedback) {
						((Act_Feedback) context).startActivityForResult(intent,Act_Project.Project_Return);
					}
					// 打开编辑项目界面
				}
				// 判断：删除项目
				else if (R.id.tv_menu_delele == v.getId()) {
					// Choosing "No" here ends the flow; "Yes" opens a second dialog that only
					// decides the cascade value, since either answer there deletes the project.
					DialogCenter.showMessageDialog((FragmentActivity) context,
							"温馨提醒", "是否删除项目？", new String[] { "是", "否" },
							new DialogListener() {

								@Override
								public void onConfirm() {
									// A fresh task is made per first confirmation because an
									// AsyncTask can be executed only once; exactly one of the two
									// buttons below runs it.
									final DeleteProject delete = new DeleteProject();
									DialogCenter.showMessageDialog(
											(FragmentActivity) context, "温馨提醒",
											"是否删除项目下所有任务？", new String[] {
													"是", "否" },
											new DialogListener() {

												@Override
												public void onConfirm() {
													// Assigned before execute, so doInBackground, which
													// starts after this call, reads the chosen value.
													cascadeDelete = 1;
													delete.execute();
												}

												@Override
												public void onConcel() {
													// Declining still deletes the project; only its
													// tasks are kept.
													cascadeDelete = 0;
													delete.execute();
												}
											});
								}

								@Override
								public void onConcel() {
								}
							});
				}
				// 判断：查看日志
				else if (R.id.tv_menu_report == v.getId()) {
					// Carries the same id and name extras as the new-task item.
					intent.putExtra("project_id", id);
					intent.putExtra("project_name", prjName);
					intent.setClass(context, Act_Report.class);
					if (context instanceof Act_Project) {
						((Act_Project) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Executer) {
						((Act_Executer) context)
								.startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Task) {
						((Act_Task) context).startActivityForResult(intent,Act_Project.Project_Return);
					} else if (context instanceof Act_Feedback) {
						((Act_Feedback) context).startActivityForResult(intent,Act_Project.Project_Return);
					}
					// 跳转到日志列表界面
				}
			}
		}

	}

	/**
	 * Posts the delete request off the UI thread and handles the reply back on the UI thread in
	 * onPostExecute.
	 */
	private class DeleteProject extends AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			String action = "deleteProject";
			Map params_toServer = new HashMap();
			// id and cascadeDelete are read from the enclosing view when the task runs, not when
			// it was created.
			params_toServer.put("projectId", id);
			params_toServer.put("cascadeDelete", cascadeDelete);
			Log.d("PopMenu","项目id"+id);
			Log.d("PopMenu","是否删除项目下任务"+cascadeDelete);
			Map result = EhrServiceCenter.getService().post(action,
					params_toServer);
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// Nothing happens unless handleError returns true and the flag is exactly "SUCCESS";
			// any other flag leaves the screen as it is.
			if (ServiceResultResolver.handleError(context, null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					Log.d("PopupMenu", "弹出窗口删除项目成果");
					// Five host types are closed here, each with RESULT_OK so the activity that
					// started it can react; any other context stays open.
					if (context instanceof Act_Project) {
						((Act_Project) context).setResult(Activity.RESULT_OK);
						((Act_Project) context).finish();
					} else if (context instanceof Act_Executer) {
						((Act_Executer) context).setResult(Activity.RESULT_OK);
						((Act_Executer) context).finish();
					} else if (context instanceof Act_Task) {
						((Act_Task) context).setResult(Activity.RESULT_OK);
						((Act_Task) context).finish();
					} else if (context instanceof Act_Feedback) {
						((Act_Feedback) context).setResult(Activity.RESULT_OK);
						((Act_Feedback) context).finish();
					} else if (context instanceof Act_Project_Result) {
						((Act_Project_Result) context).setResult(Activity.RESULT_OK);
						((Act_Project_Result) context).finish();
					}
				}
			}
		}
	}

}
