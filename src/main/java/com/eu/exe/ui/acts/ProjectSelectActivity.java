/*
 * Shows the server's project list as a single-choice list and returns the chosen project's id and
 * name, as strings, in the result Intent when the user leaves with the back button. Rows are maps
 * in listData holding projectId, projectName and a showImage visibility value; onItemClick
 * rewrites those values and the adapter turns them into the check icon. The projectId field holds
 * the id passed in by the caller and keeps that row checked until the first tap sets it to 0.
 * Admins also get a button that creates a project by name and then reloads the list.
 */
package com.eu.exe.ui.acts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ProjectData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 项目选择
 */
public class ProjectSelectActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	//UI
	@InjectView(R.id.list_project_select)
	private ListView listiView;
	
	//Adpater
	private ProjectSelectAdpater projectSelectAdpater; 
	
	//Data
	private Intent intent = new Intent();
	/**
	 * Holds the current pick and is copied into intent on each tap, so intent carries the last
	 * tap's values when the user leaves.
	 */
	private Bundle bundle = new Bundle();
	private List<Map<String,Object>> listData;
	
	/**
	 * Project id from the caller; bindView checks the matching row while this is non-zero.
	 */
	private long projectId;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_project_select);
		head_progress.setVisibility(View.GONE);
		
		tv_title.setText("归属项目选择");
		btn_left.setOnClickListener(this);
		listiView.setOnItemClickListener(this);
		
		// Only admins, with isAdmin equal to 1, can add projects.
		if(appContext.getLoginInfo().isAdmin == 1){
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("新增");
			btn_right.setOnClickListener(this);	
		}
		
		
		initData();
		initValue();
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		//--Init
		listData = new ArrayList<Map<String,Object>>();
		projectSelectAdpater = new ProjectSelectAdpater(this, listData);
		listiView.setAdapter(projectSelectAdpater);
		
		tv_title.setOnClickListener(this);
		
		//--DataValue
		Bundle bundle = getIntent().getExtras();
		if (bundle != null ){
			// getLong gives 0 when the key is absent, so no row is marked by default.
			projectId = bundle.getLong("projectId");
		}

	}
	/**
	 * 加载数据
	 */
	private void initValue(){
		BlockAsyncTask<ProjectData> task = new BlockAsyncTask<ProjectData>(this) {

			@Override
			public RemoteData<ProjectData> call() throws Exception {

				return ApiClient.inquireProjectList(ProjectSelectActivity.this);
			}

			@Override
			protected void postExecute(RemoteData<ProjectData> result) {

				if (result.isSuccess()) {

					List<ProjectData> list = result.data;

					// An empty or null list still reaches notifyDataSetChanged, leaving the list
					// empty.
					if (list != null && list.size() > 0) {

						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> itemMap = new HashMap<String, Object>();
							itemMap.put("projectId",
									list.get(i).projectId);
							itemMap.put("projectName",
									list.get(i).projectName);
							// Every row starts unchecked; the caller's project is marked by
							// bindView through the projectId field instead.
							itemMap.put("showImage", View.GONE);
							listData.add(itemMap);
						}

					}
					projectSelectAdpater.notifyDataSetChanged();
				}
			}

		};
		task.execute();
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:{
			// If no row was tapped, intent carries no project extras but the result is still
			// RESULT_OK.
			setResult(RESULT_OK, intent);
			finish();	
		}
			break;
		case R.id.btn_right:{
			//add a new project
			
			final EditText inputText = new EditText(this);
			// Caps typed input at 32 characters.
			inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入项目名称");
			builder.setView(inputText);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Appending "" turns the Editable into a String.
					String projectName = inputText.getText() + "";
					if(StringUtils.isEmpty(projectName)){
						UIHelper.showToast(ProjectSelectActivity.this, "项目名不能为空");
					}else if(projectName.trim().length() > 32){
						UIHelper.showToast(ProjectSelectActivity.this, "项目名不能超过32个字符");
					}else{
						addProject(projectName);
					}
				}
			});
			builder.setNegativeButton("取消", null);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
			break;
		default:
			break;
		}
	}
	protected void addProject(final String projectName) {
		BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(this) {
			
			@Override
			public RemoteData<Void> call() throws Exception {
				return ApiClient.insertProject(ProjectSelectActivity.this,projectName);
			}
			
			@Override
			protected void postExecute(RemoteData<Void> result) {
				if(result.isSuccess()){
					// initValue appends to listData, so clearing first keeps the reloaded list
					// from duplicating the old rows.
					listData.clear();
					projectSelectAdpater.notifyDataSetChanged();
					initValue();
				}
			}
		};
		task.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ProjectSelectViewHolder holder = (ProjectSelectViewHolder) view.getTag();
		// A tap toggles: an unchecked row becomes the pick, a checked row clears the pick to empty
		// strings.
		if (holder.img_project_selected.getVisibility() == View.GONE){
			bundle.putString("projectId", ""+listData.get(position).get("projectId"));
			bundle.putString("projectName", ""+listData.get(position).get("projectName"));
		}else {
			bundle.putString("projectId", "");
			bundle.putString("projectName", "");
		}
		
		for (int i = 0; i < listData.size(); i++) {
			if (i == position){
				// 0 is View.VISIBLE, so the tapped row's icon flips while every other row is
				// hidden, keeping at most one row checked.
				listData.get(i).put("showImage", holder.img_project_selected.getVisibility() == View.GONE?0:View.GONE);	
			} else {
				listData.get(i).put("showImage", View.GONE);
			}
			
		}
		
		// Stops bindView forcing the caller's preselected row to stay checked after the user has
		// chosen.
		projectId = 0;
		projectSelectAdpater.notifyDataSetChanged();
		intent.putExtras(bundle);
		
	}
	
	private class ProjectSelectAdpater extends AbstractAdapter<Map<String, Object>, ProjectSelectViewHolder>{

		public ProjectSelectAdpater(Context context, List<Map<String, Object>> data) {
			super(context, data);
		}

		@Override
		protected ProjectSelectViewHolder getNewHolder() {
			return new ProjectSelectViewHolder();
		}

		@Override
		protected int getItemLayout() {
			return R.layout.project_select_row_view;
		}

		@Override
		public void bindView(ProjectSelectViewHolder holder,
				Map<String, Object> data, int position) {
			
			// The id is stored as a Long in the map, so it is parsed back from its string form.
			long projectId = Long.parseLong(data.get("projectId") + "");
			
			holder.text_project_name.setText(data.get("projectName") + "");
			// Gives the name view the project id, cast to int, as its view id.
			holder.text_project_name.setId((int) projectId);
			if ( projectId == ProjectSelectActivity.this.projectId ){
				holder.img_project_selected.setVisibility(View.VISIBLE);
			}else {
				int showImage = Integer.parseInt(data.get("showImage") + "");
				// showImage holds a View visibility constant such as View.GONE or 0, so it can be
				// applied as is.
				holder.img_project_selected.setVisibility(showImage);
			}
			
			// Even rows are white and odd rows light grey.
			if(position % 2 == 0){
				holder.layoutView.setBackgroundColor(Color.argb(255, 255, 255, 255));
			}else{
				holder.layoutView.setBackgroundColor(Color.argb(255, 246, 246, 246));
			}
		}
		
	}
	
	private class ProjectSelectViewHolder{
		
		@InjectView(R.id.layout_project_select)
		View layoutView;
		
		@InjectView(R.id.text_project_name)
		TextView text_project_name;
		
		@InjectView(R.id.img_project_selected)
		ImageView img_project_selected;	
	}
}
