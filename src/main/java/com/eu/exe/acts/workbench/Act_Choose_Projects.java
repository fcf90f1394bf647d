/*
 * Shows the projects returned by the "inquireProject" query as a single-choice list and returns
 * the chosen project's id and name to the caller. A worker thread fetches the rows and converts
 * them into string maps, marking the project whose id came in the intent. It then messages a
 * main-thread Handler that binds the list. Selection is a string flag in each map, with
 * lastPosition pointing at the marked row so a new tap can clear it; Done reads the first marked
 * row back into projectId and projectName.
 */
package com.eu.exe.acts.workbench;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.adapter.ListViewChooseProjectAdapter;
import com.eu.exe.bean.ProjectBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Choose_Projects extends BaseActivity {
	
	private List<HashMap<String,String>> projectList ;
	private Handler handler;
	private ViewHolder viewHolder;
	/**
	 * Starts as the caller's preselected id from the intent, which may be null;
	 * generateSelectedValue overwrites it with the chosen id.
	 */
	private String projectId = "";
	private String projectName = "";
	/**
	 * Index in projectList of the marked row, or -1 when none is marked.
	 */
	private int lastPosition = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_choose_projects);
		iniComponent();
		iniListener();
		getDataFromIntent();
		handler = getHandler();
		loadProjects(handler);
	}

	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
		viewHolder.lvProjects = (ListView) findViewById(R.id.lv_projects);
		viewHolder.rl_loading = findViewById(R.id.rl_loading);
	}

	private void iniListener() {
		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.btnDone.setOnClickListener(clickListener);
	}
	
	private void getDataFromIntent(){
		Intent intent = getIntent();
		projectId = intent.getStringExtra("intent_project_id");
		Log.e("++++++++INTENT_PROJECT_ID:",""+projectId);
	}

	private void loadProjects(Handler handler) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				viewHolder.rl_loading.setVisibility(View.VISIBLE);
				Message msg = new Message();
				String action = "inquireProject";
				// The query takes no parameters here, so every project the service returns is
				// listed.
				Map result = EhrServiceCenter.getService().query(action, null);
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					List mapListOfProject = ServiceResultResolver.getDataFromResult(result);
					// The list is built on this thread before sendMessage, so it is complete when
					// the Handler binds it.
					resolveProjectsList(mapListOfProject);
					msg.what = 0;
				} else {
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * what -1 shows a failure toast; what 0 binds projectList when it exists.
	 */
	private Handler getHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				viewHolder.rl_loading.setVisibility(View.GONE);
				if (msg.what == -1) {
					Log.e("+++++++","Got -1");
					// A duration of 0 means Toast.LENGTH_SHORT.
					Toast.makeText(Act_Choose_Projects.this, "数据加载失败", 0).show();
				}
				if (msg.what == 0) {
					Log.e("+++++++","Got 0");
					if(projectList != null){
						final ListViewChooseProjectAdapter adapter = new ListViewChooseProjectAdapter(
								Act_Choose_Projects.this, projectList);
						viewHolder.lvProjects.setAdapter(adapter);
						viewHolder.lvProjects.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Log.e("+++++++","onItemClick");
								Map<String,String> map = projectList.get(position);
								String key_selected = map.get("task_key_map_project_selected");
								// 已选中的项目再次点击保持选中
								if (!key_selected.equals("task_key_map_project_selected_true")) {
									// Example: row 2 marked, tap row 5: row 2 is set to false,
									// lastPosition becomes 5 and row 5 is set to true, so at most
									// one row stays marked.
									if (key_selected.equals("task_key_map_project_selected_false")) {//0,不选中变为选中
										if(lastPosition != -1){
											clearSelectedStateByPosition(lastPosition);
										} 
										lastPosition = position;
										map.put("task_key_map_project_selected", "task_key_map_project_selected_true");
									}
									// The list is refreshed only when the tap changed a flag.
									adapter.notifyDataSetChanged();
								}
							}
						});	
					}
				}
			}
		};
	}
	
	private void clearSelectedStateByPosition(int position) {
		projectList.get(position).put("task_key_map_project_selected", "task_key_map_project_selected_false");
	}
	
	private void resolveProjectsList(List mapListOfProject) {
		if(projectList == null){
			projectList = new ArrayList<HashMap<String,String>>();
		}
		// Each raw row is copied into a ProjectBean via ReflectUtils, then into a string map;
		// projectId+"" turns the id into text so it can match the intent's string id.
		int mapSize = mapListOfProject.size();
		for(int i = 0;i < mapSize; i++){
			ProjectBean projectBean = new ProjectBean();
			ReflectUtils.switchMaptoObject((Map) mapListOfProject.get(i), projectBean);
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("task_key_map_project_id", projectBean.projectId+"");
			map.put("task_key_map_project_name", projectBean.projectName);
			map.put("task_key_map_project_selected", "task_key_map_project_selected_false");
			projectList.add(map);
		}
		// Marks the preselected project once the whole list exists.
		iniProjectList();
	}

	private void iniProjectList() {
		// A missing or empty intent id leaves every row unmarked and lastPosition at -1.
		if(projectId == null || projectId.equals("")){
			return;
		}
		int sizeOfProjects = projectList.size();
		for(int i = 0; i < sizeOfProjects; i++){
			HashMap<String,String> map = projectList.get(i);
			// Only the first row whose id text equals the preselected id is marked.
			if(map.get("task_key_map_project_id").equals(String.valueOf(projectId))){
				map.put("task_key_map_project_selected", "task_key_map_project_selected_true");
				lastPosition = i;
				break;
			}
		}
	}

	/**
	 * 
	 * @return 如果当前没有选中项则返回false
	 */
	private boolean  generateSelectedValue(){
		// Also false before the first result arrives. The first marked row wins, and its id and
		// name are stored in the fields that Done sends back.
		if (projectList == null) {
			return false;
		}
		int sizeOfProjects = projectList.size();
		for(int i = 0 ; i < sizeOfProjects ; i ++){
			HashMap<String, String> map = projectList.get(i);
			if(map.get("task_key_map_project_selected").equals("task_key_map_project_selected_true")){
				projectId = map.get("task_key_map_project_id");
				projectName = map.get("task_key_map_project_name");
				return true;
			}
		}
		return false;
	}
	
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_done:
				// Done without a marked row shows a toast and keeps the screen open.
				if (!generateSelectedValue()) {
					Toast.makeText(Act_Choose_Projects.this, "您还未选择项目", 0).show();
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("intent_project_id", projectId);
				intent.putExtra("intent_project_name", projectName);
				Log.e("--------projectId:", ""+projectId);
				Log.e("--------projectName:", ""+projectName);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private class ViewHolder {
		Button btnBack;
		Button btnDone;

		ListView lvProjects;
		
		View rl_loading;
	}
	
}
