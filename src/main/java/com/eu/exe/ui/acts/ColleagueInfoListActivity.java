/*
 * Lists departments as groups of an expandable list and loads a department's employees each time
 * its group expands. Both levels follow the same pattern: show the cached list when appContext
 * allows reading that key, then fetch from the server if the network is connected, and on success
 * display and cache the fresh list under the same key. employeeList holds one inner list per
 * department, matched to deptList by position. Tapping an employee opens the "personal_info" web
 * page with that employee's id.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.ExpandableListView;

import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.DeptData;
import com.eu.exe.beans.EmployeeData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.colleague.ColleagueInfoListExAdapter;
import com.eu.exe.utils.RecentDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.activity.event.OnCreateEvent;
import roboguice.event.Observes;
import roboguice.inject.InjectView;

public class ColleagueInfoListActivity extends BaseActivity {

	@InjectView(R.id.lv_colleague_info_list)
	protected ExpandableListView lv_colleague_info_list;
	
	private ArrayList<DeptData> deptList = new ArrayList<DeptData>();
	/**
	 * Indexed like deptList: the list at index i holds the employees of department i.
	 */
	private List<List<EmployeeData>> employeeList = new ArrayList<List<EmployeeData>>();
	private ColleagueInfoListExAdapter lvAdapter;
	
	/**
	 * Data is set up before the listeners. The listeners read lvAdapter only when an event fires.
	 */
	protected void onCreate(@Observes OnCreateEvent createEvent) {
		setContentView(R.layout.activity_colleague_info_list);
		initData();
		initComponent();
	}
	
	// shows cached departments first, then refreshes them from the server
	private void initData() {
		String key = getCacheKeyOfGroup();
		if (appContext.isReadDataCache(key)) {
			deptList		= (ArrayList<DeptData>) RecentDataUtils.readObject(appContext, key);
			// Adds one empty list per department so that updateEmployeeList can set entries by
			// group position.
			setEmptyEmployeeList();
			lvAdapter 	= new ColleagueInfoListExAdapter(this, deptList, employeeList);
			lv_colleague_info_list.setAdapter(lvAdapter);
		}
		BlockAsyncTask<DeptData> loadDataTask = new BlockAsyncTask<DeptData>(this) {

			@Override
			public RemoteData<DeptData> call() throws Exception {
				// Without a network connection, this default RemoteData is returned unchanged and
				// postExecute decides from isSuccess.
				RemoteData<DeptData> resultData = new RemoteData<DeptData>();
				if (appContext.isNetworkConnected()) {
					resultData = ApiClient.inquireOrganiztionList(appContext);
				}
				return resultData;
			}

			@Override
			protected void postExecute(RemoteData<DeptData> result) {
				if (result.isSuccess()) {
					deptList	= (ArrayList<DeptData>) result.data;
					setEmptyEmployeeList();
					lvAdapter 	= new ColleagueInfoListExAdapter(ColleagueInfoListActivity.this, deptList, employeeList);
					lv_colleague_info_list.setAdapter(lvAdapter);
					
					// The cache is written only after a successful fetch.
					RecentDataUtils.saveObject(appContext, deptList, getCacheKeyOfGroup());
				}
			}
		};
		loadDataTask.execute();
	}
	
	private String getCacheKeyOfGroup() {
		// The key combines the local class name with "_group_" and passes it through
		// getKeyWithLoginData.
		return appContext.getKeyWithLoginData(getLocalClassName() + "_group_");
	}
	
	private String getCacheKeyOfChild(long orgId) {
		// For example, orgId 12 gives the local class name plus "_child_12_" before
		// getKeyWithLoginData is applied.
		return appContext.getKeyWithLoginData(getLocalClassName() + "_child_" + orgId + "_");
	}
	
	private void setEmptyEmployeeList() {
		for (int i = 0; i < deptList.size(); i++) {
			employeeList.add(new ArrayList<EmployeeData>());
		}
	}
	
	private void initComponent() {
		tv_title.setText("员工档案");
		lv_colleague_info_list.setGroupIndicator(null);
		lv_colleague_info_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				EmployeeData employeeData = (EmployeeData) lvAdapter.getChild(groupPosition, childPosition);
				Map<String, String> params = new HashMap<String, String>();
				params.put("empid", "" + employeeData.employeeId);
				UIHelper.showBrowserAct(ColleagueInfoListActivity.this, "详细资料", UIHelper.getWebUrlHaveParams(appContext, "personal_info", params));
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		lv_colleague_info_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				DeptData deptData = (DeptData) lvAdapter.getGroup(groupPosition);
				// Every expansion reloads that department, even if its employees were loaded
				// earlier.
				updateEmployeeList(groupPosition, deptData.orgId);
			}
		});
	}
	
	private void updateEmployeeList(int groupPosition, final long orgId) {
		String key = getCacheKeyOfChild(orgId);
		if (appContext.isReadDataCache(key)) {
			ArrayList<EmployeeData> cacheList = (ArrayList<EmployeeData>) RecentDataUtils.readObject(appContext, key);
			// Replaces the placeholder or earlier list at this group's position.
			employeeList.set(groupPosition, cacheList);
			lvAdapter.notifyDataSetChanged();
		}
		NetAsyncTask<EmployeeData> loadDataTask = new NetAsyncTask<EmployeeData>(this) {

			@Override
			public RemoteData<EmployeeData> call() throws Exception {
				RemoteData<EmployeeData> resultData = new RemoteData<EmployeeData>();
				if (appContext.isNetworkConnected()) {
					resultData = ApiClient.inquireEmployeeByOrgId(appContext, orgId);
				}
				return resultData;
			}

			@Override
			protected void postExecute(RemoteData<EmployeeData> result) {
				if (result.isSuccess()) {
					employeeList.set(groupPosition, result.data);
					lvAdapter.notifyDataSetChanged();
					
					// The same orgId key is used here, so the next expansion can read this result
					// first.
					RecentDataUtils.saveObject(appContext, (ArrayList<EmployeeData>)result.data, getCacheKeyOfChild(orgId));
				}
			}
		};
		loadDataTask.execute();
	}
}
