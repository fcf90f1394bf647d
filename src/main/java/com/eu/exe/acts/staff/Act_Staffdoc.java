/*
 * Shows the company's departments in an expandable list and loads each department's staff page by
 * page as rows come into view. On create and on every refresh, staffDocTask fetches the department
 * list in the background, gives each department an empty staff list and installs an adapter over
 * both. Expanding a department that has never loaded starts an updateChildTask for its first ten
 * rows. When scrolling stops, the first visible staff row not yet filled starts a task for the
 * visible window. Each task shows loading rows first, then places returned rows at their page
 * offset. Tapping a filled row opens the detail screen if the user holds the inquire privilege.
 */
package com.eu.exe.acts.staff;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.adapter.CustomExpandableListAdapter;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.component.listView.PinnedHeaderExpandableListView;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.Algorithm;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Staffdoc extends BaseActivity {
	private static final String TAG = Act_Staffdoc.class.getSimpleName();

	/**
	 * Request code for the detail screen; onActivityResult checks it before deciding to reload.
	 */
	private static final int REQUSETCODE = 1000;

	/**
	 * Written into a department map once any of its staff pages has loaded. While it is absent,
	 * the next load clears that department's list and starts it from scratch.
	 */
	private final String FIELD_CHILDCOUNT = "StaffCountInThisDept";
	/**
	 * Set to true only in updateChildTask.onPostExecute. Rows without it are placeholders: they
	 * cannot be clicked and are fetched again on idle scroll.
	 */
	private final String FIELD_INTACT = "intact";// 人员的数据是否完整

	// display the num of dept
	private TextView txt_dept;

	/* logic components */
	private IRefresh refreshObj;
	private HeaderController headerController;

	/* ui components */
	private PinnedHeaderExpandableListView listView;

	/**
	 * Parallel to staffLists: index i there holds the staff rows of department i here. Both stay
	 * null until the first staffDocTask succeeds.
	 */
	private List<Map<String, Object>> depts;
	private List<List<Map<String, Object>>> staffLists;
	private CustomExpandableListAdapter adapter;
	/**
	 * Scroll loads are skipped while expandTask runs. Only childUpdateTask is cancelled when a
	 * newer scroll load replaces it.
	 */
	private staffDocTask staffTask;
	private updateChildTask expandTask;
	private updateChildTask childUpdateTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_staffdoc);
		iniComponents();
		// Starts staffDocTask at once, so the list fills in asynchronously after the layout is
		// shown.
		refreshObj.onRefresh();
		Statistics.onEvent(this, "frmStaff", EhrDateUtils.getToday());
	}

	private void iniComponents() {
		this.refreshObj = new Staffdoc_Refresh();
		listView = (PinnedHeaderExpandableListView) findViewById(R.id.listView_dept_info);
		listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// 根据点开的group查找数据中是否有 StaffCountInThisDept字段，
				// 判断是否有加载状态
				CustomExpandableListAdapter adapter = ((CustomExpandableListAdapter) listView.getExpandableListAdapter());
				@SuppressWarnings("unused")
				Map group = (Map) adapter.getGroup(groupPosition);
				// Querying only departments with no stored count means collapsing and re-expanding
				// a loaded department sends no new request.
				if (depts.get(groupPosition).get(FIELD_CHILDCOUNT) == null) {
					expandTask = new updateChildTask(groupPosition);
					expandTask.execute();
				}
				((CustomExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
			}
		});
		this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Requires both the privilege and a filled row, since placeholder rows carry no
				// employeeId. Returning false leaves the click to the list's default handling.
				if (PrivilegeUtils.isOrganization_Inquire_Employee(v.getContext())
						&& staffLists.get(groupPosition).get(childPosition).get(FIELD_INTACT) != null) {
					Intent intent = new Intent(Act_Staffdoc.this, Act_StaffDetail.class);
					List<Map<String, Object>> group = staffLists.get(groupPosition);
					long employeesId = Long.valueOf(group.get(childPosition).get("employeeId").toString());
					intent.putExtra("employeeId", employeesId);
					startActivityForResult(intent, REQUSETCODE);
				}
				return false;
			}
		});
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int firstVisibleItem;
			private int visibleItemCount;
			private int totalItemCount;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Waits for a running expansion load, so a window load does not work on the list
				// that task has just cleared to a single loading row.
				if (expandTask != null && expandTask.getStatus() == AsyncTask.Status.RUNNING) {
					// it's loading 
					return;
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Positions come from the last onScroll call. Group header rows are skipped,
					// so only staff rows are checked.
					for (int i = 0; i < visibleItemCount; i++) {
						long packPosition = listView.getExpandableListPosition(firstVisibleItem + i);
						if (ExpandableListView.getPackedPositionType(packPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
							continue;
						}
						int groupPosition = ExpandableListView.getPackedPositionGroup(packPosition);
						int childPosition = ExpandableListView.getPackedPositionChild(packPosition);

						/* 若取出的childData和groupData无值，则需删除重新加载 */
						Object child = staffLists.get(groupPosition).get(childPosition);
						if (child != null) {
							Map<String, Object> childData = (Map<String, Object>) child;
							// The first row not marked intact starts one task for visibleItemCount
							// rows from that child, and the method returns so only one task starts
							// per stop. For example, child 12 with 8 visible items requests rows
							// 12 to 19 of that department.
							if (childData.get(FIELD_INTACT) == null || !Boolean.valueOf(childData.get(FIELD_INTACT).toString())) {
								//加载时，中断旧的进程
								if (childUpdateTask != null && childUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
									// The replacement task's onPreExecute puts loading rows back
									// over any rows the cancelled task left unfilled.
									childUpdateTask.cancel(true);
								}
								childUpdateTask = new updateChildTask(groupPosition, childPosition, visibleItemCount);
								childUpdateTask.execute();
								return;
							}
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Stored because onScrollStateChanged does not receive the visible range.
				this.firstVisibleItem = firstVisibleItem;
				this.visibleItemCount = visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});
		txt_dept = (TextView) findViewById(R.id.txt_dept_num);
	}

	@Override
	public void setUpHead(View cntView) {
		this.headerController = new HeaderController(cntView);
		headerController.setRefreshAction(refreshObj, null);
		headerController.setLeftTitle(getResources().getString(R.string.menu_staffdoc));
	}

	private void updateDept_num(int size) {
		// Fills the lbl_deptlist format string with the number of departments.
		txt_dept.setText(String.format(getResources().getString(R.string.lbl_deptlist), size));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EHRLog.v(TAG, "requestCode" + requestCode + "," + "resultCode" + resultCode + ", Intent data" + data);
		if (requestCode == REQUSETCODE) {
			if (resultCode == RESULT_OK) {
				// Any other result from the detail screen leaves the current data in place.
				this.refreshObj.onRefresh();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Collapses every department on return to the screen. A failure on one group is printed
		// and the loop continues with the rest.
		if (listView == null || depts == null || depts.size() <= 0) return;
		int count = depts.size();
		for (int i = 0; i < count; i++) {
			try {
				listView.collapseGroup(i);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	private class Staffdoc_Refresh implements IRefresh {

		@Override
		public void onRefresh() {
			// A new task is made on each refresh because an AsyncTask instance can run only once.
			staffTask = new staffDocTask();
			staffTask.execute();
		}
	}

	private class staffDocTask extends AsyncTask<Void, Void, Map> {
		/**
		 * Filled by doInBackground and read by onPostExecute: index 0 holds the departments, index
		 * 1 the matching staff lists.
		 */
		private List[] groupData;

		@Override
		protected void onPreExecute() {
			Act_Staffdoc.this.showProgress_panel();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map result) {
			Act_Staffdoc.this.hideProgress_panel();
			headerController.stopAnmiation();
			// doInBackground returns null on success, so a non-null map is a failed service
			// result. It is passed to the resolver together with refreshObj.
			if (result != null) {
				ServiceResultResolver.handleError(Act_Staffdoc.this, refreshObj, result);
			} else {
				depts = (List<Map<String, Object>>) groupData[0];
				staffLists = (List<List<Map<String, Object>>>) groupData[1];

				// Group rows bind the collapse flag to the indicator and orgName to the title.
				// Child rows bind photo, employeeName and posName.
				adapter = new CustomExpandableListAdapter(Act_Staffdoc.this, depts, R.layout.list_item_for_staffdoc,
						new String[] { CustomExpandableListAdapter.GROUP_COLLAPSED, "orgName" }, new int[] { R.id.indicator, R.id.title },
						staffLists, R.layout.list_item_for_staffdoc_sub, new String[] { "photo", "employeeName", "posName" }, new int[] {
								R.id.user_head, R.id.name, R.id.posName }) {
					@Override
					public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
						View v =  super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
						// The arrow appears only when the user may open the detail screen,
						// matching the click rule.
						boolean canViewDetail = PrivilegeUtils.isOrganization_Inquire_Employee(v.getContext());
						View temp = v.findViewById(R.id.iv_arrow);
						if (temp != null) {
							temp.setVisibility(canViewDetail ? View.VISIBLE : View.INVISIBLE);
						}
						return v;
					}
				}; 
				adapter.setChildViewBinder(new CustomExpandableListAdapter.ViewBinder() {

					@Override
					public void onBind(View view, Object data) {
						if (view instanceof ImageView) {
							ImageView imageView = (ImageView) view;
							// A null photo value still goes through, and the default head image is
							// given as the fallback.
							ComponentUtils.bindImageViewWithUrl(imageView, data == null ? null : data.toString(), R.drawable.ehr_user_head, 0);
						}
					}
				});
				adapter.setGroupViewBinder(new CustomExpandableListAdapter.ViewBinder() {
					// bind view for indicator
					@Override
					public void onBind(View view, Object data) {
						if (view.getId() == R.id.indicator) {
							Log.v("bindview", "view:" + view + ",data:" + data);
							// Stays collapsed if data is null and toString throws. Any string
							// other than "true" shows the expanded icon.
							boolean collapse = true;
							try {
								collapse = Boolean.valueOf(data.toString());
							} catch (Throwable t) {
							}
							ImageView iv = (ImageView) view;
							if (collapse) {
								iv.setImageResource(R.drawable.ehr_group_indicator);
							} else {
								iv.setImageResource(R.drawable.ehr_group_indicator_expand);
							}
						}
					}
				});
				listView.setAdapter(adapter);

				// The count shown is the number of departments, not staff.
				updateDept_num(groupData[0].size());
			}
		}

		@Override
		protected Map doInBackground(Void... param) {
			List<Map<String, Object>> dept = new ArrayList<Map<String, Object>>();
			String action = "inquireOrgByCompany";
			Map<String, Object> requestMap = new HashMap<String, Object>();
			// An empty request asks for the company's whole organisation list.
			Map result = EhrServiceCenter.getService().query(action, requestMap);
			if (ServiceResultResolver.isCorrectInvokeResult(result)) {
				dept = (List<Map<String, Object>>) ServiceResultResolver.getDataFromResult(result);
				int length = dept.size();
				// One empty list per department keeps child indexes aligned with group indexes.
				// Staff are added later by updateChildTask.
				List<List> staffList = new ArrayList<List>(length);
				for (int i = 0; i < length; i++) {
					staffList.add(new ArrayList<Map<String, Object>>());
				}
				groupData = new List[] { dept, staffList };
				return null;
			}
			return result;
		}
	}

	/**
	 * 根据group行和child行参数更新childList
	 */
	private class updateChildTask extends AsyncTask<Void, Void, Map> {

		// if childPosition==0,counts==10,mean load the childView from 0-9
		private final int groupPosition;
		private final int childPosition;
		private final int counts;

		// 加载整个group的子组件
		public updateChildTask(int groupPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = 0;
			// Expanding a department loads rows 0 to 9.
			this.counts = 10;
		}

		//局部数据刷新
		public updateChildTask(int groupPosition, int childPosition, int counts) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.counts = counts;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Map doInBackground(Void... params) {
			// The department id is parsed from the string form of its orgId.
			long deptId = Long.valueOf(depts.get(groupPosition).get("orgId").toString());

			Map result = null;

			String action = "inquireEmployeeByCondition";
			// The rows requested here only choose the page. Where the returned rows go depends on
			// the page info in the response.
			PageInfo pi = Algorithm.getAdequatePageInfo(childPosition, childPosition + counts);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgId", deptId);
			map.put("pageIndex", pi.getPageIndex());
			map.put("pageRows", pi.getPageRows());
			result = EhrServiceCenter.getService().query(action, map);

			// make up the interval
			try {
				// cancel(true) from the scroll listener can interrupt this sleep. The trace is
				// printed and the result returned, but a cancelled AsyncTask calls onCancelled
				// instead of onPostExecute.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map result) {
			// On failure the data is left as is and only the list is redrawn.
			if (ServiceResultResolver.isCorrectInvokeResult(result)) {
				Map<String, Object> groupData = depts.get(groupPosition);
				PageInfo pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
				List<Map<String, Object>> childList = staffLists.get(groupPosition);
				// refresh all data
				if (groupData.get(FIELD_CHILDCOUNT) == null) childList.removeAll(staffLists.get(groupPosition));
				/* 整个数据刷新的时候需要新建数据列表 */
				if (childList.size() == 0) {
					// On a department's first load, the list is filled with totalRow empty maps so
					// that any later page can be set by index. For example, a total of 35 gives
					// rows 0 to 34.
					for (int i = 0; i < pageInfo.getTotalRow(); i++) {
						childList.add(new HashMap<String, Object>());
					}
				}
				// Storing the count marks the department as loaded for the expand listener and for
				// onPreExecute.
				groupData.put(FIELD_CHILDCOUNT, pageInfo.getTotalRow());
				List<Map<String, Object>> newData = (List<Map<String, Object>>) ServiceResultResolver.getDataFromResult(result);

				int length = newData.size();
				for (int i = 0; i < length; i++) {
					Map<String, Object> intactData = newData.get(i);
					// Rows are placed at the page's first row index plus their offset. For
					// example, first index 20 and i = 3 gives row 23.
					int newpostion = i + pageInfo.getFirstRowIndex();
					Map<String, Object> oldData = childList.get(newpostion);
					// Rows already filled are kept, and only placeholders are replaced.
					if (oldData.get(FIELD_INTACT) == null || !Boolean.valueOf(oldData.get(FIELD_INTACT).toString())) {
						intactData.put(FIELD_INTACT, true);
						childList.set(newpostion, intactData);
					}
				}
			}
			((CustomExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			// A single loading map is shared by every row it replaces in this call.
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("image", ((BitmapDrawable) Act_Staffdoc.this.getResources().getDrawable(R.drawable.ehr_loading_progress_down_1))
					.getBitmap());
			temp.put("employeeName", "正在加载中...");
			List<Map<String, Object>> childList = staffLists.get(groupPosition);
			boolean needUpdate = false;
			// A department not yet loaded is reduced to a single loading row until the response
			// arrives.
			if (depts.get(groupPosition).get(FIELD_CHILDCOUNT) == null) {
				childList.removeAll(staffLists.get(groupPosition));
				childList.add(temp);
				needUpdate = true;
			} else {
				int size = childList.size();
				Map<String, Object> data;
				// Otherwise only unfilled rows inside the requested window, and within the list's
				// size, become loading rows.
				for (int i = 0; i < counts; i++) {
					if (childPosition + i < size) {
						data = childList.get(childPosition + i);
						if (data.get(FIELD_INTACT) == null || !Boolean.valueOf(data.get(FIELD_INTACT).toString())) {
							childList.set(childPosition + i, temp);
							needUpdate = true;
						}
					}
				}
			}
			// Redraws only when a row was actually replaced.
			if (needUpdate) {
				((CustomExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
			}
		}
	}
}
