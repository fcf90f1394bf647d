/*
 * Lists communication plans for a candidate or employee named in the data bundle of the starting
 * intent, and lets the user add an other-type plan. onCreate reads resumeId, empId and name,
 * builds the list and its footer, then triggers a refresh. CreateListViewTask queries the service
 * by empId with paging, or by resumeId without it. createListView then merges the page into the
 * shared data list, swaps the footer and re-sorts the rows by start time. Adding a plan posts
 * through insertOtherCommunicatePlanTask and refreshes on success; server flags for bad or
 * overlapping times produce a message dialog.
 */
package com.eu.exe.acts.recruit;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.CustomListFooterStateController;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_CommunicatePlan extends BaseActivity {
	
	private static final String TAG = Act_CommunicatePlan.class.getSimpleName();
	/**
	 * The two ids choose the query in doInBackground; empId takes precedence when both are
	 * positive.
	 */
	private long resumeId = 0l ;
	private long empId = 0l ;
	
	private HeaderController hc ;
	
	/**
	 * Shared by the header refresh action, the error handling and the add-plan success path; each
	 * call starts a first-page load.
	 */
	private IRefresh refreshObj ;
	
	private ListView lv ;
	
	/**
	 * The footer currently attached, tracked so createListView can remove it before adding the
	 * next one.
	 */
	private View foot;
	
	private CustomListFooterStateController footerController ;
	
	

	/**
	 * 展示添加计划的对话框
	 */
	private CustomDialog addPlanDialog;
	
	
	
	private View DEFAULTFOOT;
	
	
	private PageInfo pageInfo ;
	private SimpleAdapter sa ;
	
	/**
	 * Backing list of plan maps for the adapter; it is cleared and refilled in place, never
	 * reassigned, so the adapter keeps seeing the same list.
	 */
	private final List data = new ArrayList(10);
	
	private String name; //外部传进来的候选人的姓名
	
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.frg_for_common_listview);
		
		// The intent must carry a bundle under the key data; ids missing from it read as 0.
		Bundle data = getIntent().getBundleExtra("data");
		resumeId = data.getLong("resumeId");
		empId = data.getLong("empId");
		name = data.getString("name");
		iniComponents();
		// Must follow iniComponents, which creates refreshObj.
		refreshObj.onRefresh();
	}
	
	public void iniComponents(){
		refreshObj = new CommunicatePlanRefresh();
		//初始化列表组件
		lv = (ListView)findViewById(R.id.lv);
		//设置底部视图
		footerController = new CustomListFooterStateController(this);
		footerController.getFooter().setOnClickListener(new FooterClickListener());
		//设置默认的底部
		DEFAULTFOOT = getLayoutInflater().inflate(R.layout.page_bottom_mark_backhome, null);
		foot = DEFAULTFOOT;
		// A footer is added before setAdapter so the list wraps its adapter for footers, which
		// older platform versions require before footers can be swapped later.
		lv.addFooterView(foot);
		//设置适配器
		sa = new SimpleAdapter(this, data, R.layout.list_item_for_communicate_plan, 
				new String[]{"planTypeName","name","mobile","receiveEmail","planStartTime","planEndTime","planStateName","contactEmpIdDic","respEmpIdDic"}, 
				new int[]{R.id.plantype,R.id.name,R.id.mobile,R.id.email,R.id.startdate,R.id.enddate,R.id.planstate,R.id.contactempname,R.id.respempname});
		lv.setAdapter(sa);
	}

	
	//=========================头部设置========================//
	@SuppressWarnings("deprecation")
	@Override
	public void setUpHead(View v) {
		Resources res = getResources();
		hc = new HeaderController(v);
		hc.setRefreshAction(refreshObj, null);
		hc.setLongTitle(new StringBuilder(name).toString());
		// Only a positive resumeId shows the write button, since a new plan is posted against that
		// resume.
		if(resumeId > 0){
			hc.setRigthButtonImage(res.getDrawable(R.drawable.ehr_icon_write_selector), new OperationClickListener());
		}
		
	}
	
	private class OperationClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			showAddPlanDialog();
		}
		
	}
	
	/**
	 * 显示添加其他沟通计划的dialog
	 */
	private void showAddPlanDialog(){
		// A new dialog is built on each tap and kept in the field so the insert task can dismiss
		// it on success.
		addPlanDialog  = new CustomDialog(Act_CommunicatePlan.this, "新增其他沟通安排", "",null);
		
		final View plan_Panel = getLayoutInflater().inflate(R.layout.frg_communicate_plan_add, null);
		final View_Communicate_Plan vcp = new View_Communicate_Plan(plan_Panel);
		
		addPlanDialog.setContent(plan_Panel);
		addPlanDialog.setConfirmListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Map map = vcp.getData();
				String startDate = map.get("startDate").toString();
				String endDate = map.get("endDate").toString();
				String memo = map.get("memo").toString();
				// The dialog stays open here and closes only when the server reports SUCCESS, so a
				// rejected time can be corrected and confirmed again.
				new insertOtherCommunicatePlanTask(-1,memo,startDate,endDate,3,resumeId).execute((Void[])null);
			}
			
		});
		addPlanDialog.setCancelListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				addPlanDialog.dismiss();
			}
			
		});
		addPlanDialog.show();
	}
	//=======================头部设置结束=====================//
	
	//===================创建列表=================//
	
	private void createListView(List  newData){
		// Display names are added before merging, so every row in data already has them.
		addShowInfoToData(newData);
		// A later page is appended; no page info or the first page replaces the whole list, which
		// is how a refresh discards old rows.
		if(pageInfo != null && !pageInfo.isFirstPage()){
			data.addAll(newData);
		}else{  //如果分页信息为null或者是第一页则移除所有
			data.removeAll(data);
			data.addAll(newData);
		}
		
		lv.removeFooterView(foot);
		// With more than one page the clickable paging footer is shown with state from pageInfo;
		// otherwise the default footer is added as not selectable.
		if(pageInfo != null && pageInfo.getPageNum() > 1){
			foot = footerController.getFooter();
			lv.addFooterView(foot);
			footerController.setState(pageInfo);
		}else{
			foot = DEFAULTFOOT;
			lv.addFooterView(foot,null,false);
		}
		
		//按计划开始时间倒序排列
		Object[] s = data.toArray();
		// Sorts newest start first by comparing the strings. This matches time order only if the
		// formats are equal-width with the largest unit first. The sort is stable, so rows with
		// equal start times keep their order. Rows without a start time go last.
		Arrays.sort(s,new Comparator(){

			@Override
			public int compare(Object lhs, Object rhs) {
				// Elements that are not maps compare equal to everything.
				if(lhs  instanceof Map && rhs instanceof Map){
					Object startTime = ((Map)lhs).get("planStartTime");
					Object otherTime = ((Map)rhs).get("planStartTime");
					if(startTime != null && otherTime != null){
						// For example, 09:30 against 10:15 gives a negative result, so compare
						// returns 1 and the 10:15 row sorts first.
						int result = String.valueOf(startTime).compareTo(String.valueOf(otherTime));
						if(result < 0){
							return 1;
						}else if(result > 0){
							return -1;
						}else{
							return 0;
						}
					}else if(startTime != null){
						return -1;
					}else if(otherTime != null){
						return 1;
					}else{
						return 0;
					}
				}else{
					return 0;
				}
			}
			
		});
		// The list is refilled in sorted order in place, so appended pages are interleaved with
		// earlier rows by start time.
		data.removeAll(data);
		for(int i = 0, count = s.length; i < count ;i++){
			data.add(s[i]);
		}
		
		sa.notifyDataSetChanged();
	}
	
	private void addShowInfoToData(List<Map> newData){
		String[] typeNames = getResources().getStringArray(R.array.planType);
		String[] planNames = getResources().getStringArray(R.array.planState);
		for(Map map : newData){
			// planType indexes its array from 0, while planState is 1-based, so planState 1 maps
			// to the first planState entry; an out-of-range or missing value throws.
			map.put("planTypeName", typeNames[Integer.valueOf(map.get("planType").toString())]);
			map.put("planStateName", planNames[Integer.valueOf(map.get("planState").toString())-1]);
		}
		
	}
	//================创建列表结束===============//

	
	
	@Override
	//恢复的时候加载数据
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Zero or absent values keep what onCreate read from the intent.
		if(inState.getLong("resumeId") != 0){
			resumeId = inState.getLong("resumeId");
		}
		if(inState.getLong("empId") != 0){
			empId = inState.getLong("empId");
		}
		if(inState.getString("name") != null){
			name = inState.getString("name");
		}
	}

	@Override
	//保存的时候保存数据
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("resumeId", resumeId);
		outState.putLong("empId", empId);
		outState.putString("name", name);
	}
	
	
	//=====================创建列表的刷新功能====================//
	private class CreateListViewTask extends AsyncTask<Void, Void, Map> {
		
		/**
		 * A null value means the first page; doInBackground creates a default PageInfo for the
		 * empId query.
		 */
		private PageInfo destPageInfo ;
		
		public CreateListViewTask(PageInfo destPageInfo){
			this.destPageInfo = destPageInfo;
		}

		@Override
		protected void onPreExecute() {
			// Only first-page loads show the full progress panel; later pages rely on the footer's
			// updating state.
			if(destPageInfo == null || destPageInfo.isFirstPage()){
				showProgress_panel();
			}
			
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map result) {
			// The panel and the header animation stop whether or not the call succeeded.
			hideProgress_panel();
			hc.stopAnmiation();
			if (ServiceResultResolver.handleError(Act_CommunicatePlan.this, refreshObj, result)) {
				// pageInfo is set before createListView because it decides between append and
				// replace, and it decides the footer.
				pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
				List data = ServiceResultResolver.getDataFromResult(result);
				createListView(data);
			}
		}

		@Override
		protected Map doInBackground(Void... params) {
			String action = "";
			Map map = new HashMap();
			// With neither id positive, the action stays empty and an empty map is queried.
			if(empId > 0){
				map.put("empId", empId);
				action = "searchCommunicatePlan";
				if(destPageInfo == null){
					destPageInfo = new PageInfo();
				}
				map.put("pageIndex", destPageInfo.getPageIndex());
				map.put("pageRows", destPageInfo.getPageRows());
			}else if(resumeId > 0){
				map.put("resumeId", resumeId);
				action = "inquireCommunicatePlan";
			}
			return EhrServiceCenter.getService().query(action, map);
		}

	}

	/**
	 * 刷新其他沟通计划
	 *
	 * 
	 */
	private class CommunicatePlanRefresh implements IRefresh {
			@Override
			public void onRefresh() {
				CreateListViewTask t = new CreateListViewTask(null);
				t.execute();
			}
	}
	//===========================创建列表的刷新功能=======================//
	
	
	/**
	 * 脚部的点击事件
	 * */
	private class FooterClickListener implements View.OnClickListener {

		/**
		 * The last task started from the footer, kept so a tap while it runs does not start a
		 * second page load.
		 */
		CreateListViewTask t;

		@Override
		public void onClick(View v) {
			// The next page loads only when one exists and no earlier footer task is pending or
			// running.
			if (pageInfo != null && !pageInfo.isLastPage()
					&& (t == null || t.isCancelled() || t.getStatus().equals(AsyncTask.Status.FINISHED))) {
				footerController.setUpdateState();
				t = new CreateListViewTask(pageInfo
						.nextPage());
				t.execute(new Void[] {});
			}
		}
	}
	
	
	private class insertOtherCommunicatePlanTask extends AsyncTask<Void, Void, Map>{
		
		private final int planId ;
		private final String planNote ;
		private final String planStartTime ;
		private final String planEndTime ;
		private final int planType ;
		/**
		 * Shadows the activity's resumeId with the value captured when the dialog was confirmed.
		 */
		private final long resumeId ;
		
		private ProgressDialog pd ;
		
		
		public  insertOtherCommunicatePlanTask(int planId,String planNote,String planStartTime, String planEndTime,int planType,long resumeId ){
			this.planEndTime = planEndTime;
			this.planId = planId;
			this.planNote = planNote;
			this.planStartTime = planStartTime;
			this.planType = planType;
			this.resumeId = resumeId;
		}
		
		@Override
		protected void onPreExecute(){
			if(pd == null){
				pd = new ProgressDialog(Act_CommunicatePlan.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在添加沟通计划，请稍候...");
			}
			pd.show();
		}
		
		
		
		@Override
		protected void onPostExecute(Map result){
			pd.dismiss();
			if(ServiceResultResolver.handleError(Act_CommunicatePlan.this, refreshObj, result)){
				String flag = ServiceResultResolver.getFlagFromResult(result);
				// On SUCCESS the dialog closes and the list reloads from the first page; any other
				// flag leaves the dialog open.
				if("SUCCESS".equalsIgnoreCase(flag)){
					addPlanDialog.dismiss();
					refreshObj.onRefresh();
				}else{
					String message = null;
					if("PLANTIME_IS_ERROR".equalsIgnoreCase(flag)){
						message = "计划时间有误， 结束时间必须大于开始时间，并且计划时间不能为过去。";
					}else if("PLANTIME_CONFLICT".equalsIgnoreCase(flag)){
						message = "计划时间冲突，请不要与已有计划的安排时间重叠。";
					}
					
					// Flags other than the two known ones show no message.
					if(message != null){
						CustomDialog.showMessageDialog(Act_CommunicatePlan.this, "添加计划出错", message);
					}
				}
			}
		}
		
		
		@Override
		protected Map doInBackground(Void... param) {
			Map map = new HashMap();
			map.put("planNote", planNote);
			map.put("planStartTime", planStartTime);
			map.put("planEndTime", planEndTime);
			map.put("planType", planType);
			map.put("resumeId", resumeId);
			return EhrServiceCenter.getService().post("insertOtherCommunicatePlan", map);
		}
		
	}

}
