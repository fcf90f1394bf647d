/*
 * Shows a project's report as one of two ranking lists, execution ability or participation, in a
 * single ListView. onCreate reads the project id and starts a background query for the execution
 * list; the participation list is fetched only the first time its tab is chosen. The tab click
 * handlers switch kind, the header, the tab backgrounds and the adapter, while the arrow icons
 * reverse the order of the current list. Both adapters, the click listener and the AsyncTasks
 * share the kind, the two lists and the flags, and the lists are only assigned on the main thread.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目-执行情况-执行报告
 *
 */
public class Act_Report extends BaseActivity{
	//控件集合
	private ViewHolder viewHolder;
	//ListHolder集合
	private ListHolder listHolder;
	/**
	 * One holder shared by every ParticipateAdapter.getView call; it is overwritten with the
	 * holder of whichever row is being bound.
	 */
	private ParHolder parHolder;
	
	//项目id
	private long projectId;
	//执行能力统计list
	private List<Map<String, Object>> executelist;
	//参与度统计list
	private List<Map<String, Object>> parricipatelist;
	//适配器实例
	MyAdapter adapter;
	//适配器实例
	ParticipateAdapter paradapter;
	//列表类型：1 执行能力，2 参与度
	private int kind = 1;
	//执行能力标志位
	private int exchoose = 1;
	//参与度标志位
	private int parchoose = 0;
	
	/**
	 * 1 while the execution arrow shows the down icon, 0 for the other icon; each arrow click
	 * flips it and reverses executelist.
	 */
	private int exdown = 1;
	
	/**
	 * Same toggle as exdown, but for the participation arrow and parricipatelist.
	 */
	private int pardown = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除本窗体的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载视图
		setContentView(R.layout.frg_report);
		//初始化
		initComponent();
		
		//取得上级页面传过来的projectId
		this.projectId = getIntent().getLongExtra("project_id", 0L);
		//查询执行能力统计信息
		InquireExecutiveAbilityRankList inquire = new InquireExecutiveAbilityRankList();
		// Started after initComponent and after projectId is read, because onPostExecute uses
		// viewHolder and the adapter, and doInBackground reads the projectId field.
		inquire.execute();
			
	}
	
	/**
	 * 将控件与对象进行绑定
	 */
	private void initComponent () {
		// Both adapters read their list in getCount, so they are attached to the ListView only
		// once that list is non-null and non-empty.
		adapter = new MyAdapter(this);
		paradapter = new ParticipateAdapter(this);
		// 初始化控件集合
		this.viewHolder = new ViewHolder();
		
		viewHolder.btn_back = (Button) findViewById(R.id.btn_report_back);
		viewHolder.ll_exectute = (LinearLayout) findViewById(R.id.ll_report_execute);
		viewHolder.ll_participate = (LinearLayout) findViewById(R.id.ll_report_participate);
		
		viewHolder.iv_execute = (ImageView) findViewById(R.id.iv_report_exarrow);
		viewHolder.iv_participate = (ImageView) findViewById(R.id.iv_report_pararrow);
		
		viewHolder.tv_reporttitle_name = (TextView) findViewById(R.id.tv_reporttitle_name);
		viewHolder.tv_reporttitle_efficiency = (TextView) findViewById(R.id.tv_reporttitle_efficiency);
		viewHolder.tv_reporttitle_fbquality = (TextView) findViewById(R.id.tv_reporttitle_fbquality);
		viewHolder.tv_reporttitle_fbday = (TextView) findViewById(R.id.tv_reporttitle_fbday);
		
		viewHolder.lv_report_item = (ListView) findViewById(R.id.lv_report);
		ClickListener click = new ClickListener();
		viewHolder.ll_exectute.setOnClickListener(click);
		viewHolder.ll_participate.setOnClickListener(click);
		viewHolder.btn_back.setOnClickListener(click);
		viewHolder.iv_execute.setOnClickListener(click);
		viewHolder.iv_participate.setOnClickListener(click);
			
		
		// Only the active tab's arrow reacts to clicks; the execution tab starts active, matching
		// kind = 1 and exchoose = 1.
		viewHolder.iv_execute.setClickable(true);
		viewHolder.iv_participate.setClickable(false);
	}
	
	/**
	 * 设置列表标题头
	 */
	private void setListHead() {
		// Kind 2 has a single value column, so the efficiency header is relabelled and the two
		// feedback headers are hidden; any other kind restores them.
		if(2 == kind){
			viewHolder.tv_reporttitle_efficiency.setText("\u53c2\u4e0e\u5ea6/%");
			viewHolder.tv_reporttitle_fbquality.setVisibility(View.GONE);
			viewHolder.tv_reporttitle_fbday.setVisibility(View.GONE);
		}else {
			viewHolder.tv_reporttitle_efficiency.setText("\u6548\u7387/%");
			viewHolder.tv_reporttitle_fbquality.setVisibility(View.VISIBLE);
			viewHolder.tv_reporttitle_fbday.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 升/降序
	 */
	private List sortList(List list){
		// Returns a new list in reverse order, e.g. [A, B, C] becomes [C, B, A]; a null or empty
		// input returns null.
		List backlist = new ArrayList();
		if(list != null && !list.isEmpty()){
			int len = list.size();
			for(int i = len-1; i >= 0; i--){
				backlist.add(list.get(i));
			}
		}else {
			return null;
		}
		return backlist;
	}

	
	/**
	 * 点击事件
	 *
	 */
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The caller receives RESULT_OK before the activity finishes.
			if(v == viewHolder.btn_back ){
				Act_Report.this.setResult(RESULT_OK);
				//activity在这里会被销毁
				Act_Report.this.finish();
			}else if(v == viewHolder.ll_exectute){
				// A flag of 0 means the execution tab is inactive, so clicking the tab that is
				// already active does nothing.
				if(0 == exchoose){
					exchoose = 1;
					parchoose = 0;
					kind = 1;
					setListHead();
					viewHolder.ll_exectute.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_report_start));
					viewHolder.ll_participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_report_danger));
					
					viewHolder.iv_execute.setClickable(true);;
					viewHolder.iv_participate.setClickable(false);
			
					// Without rows the adapter is detached so that no participation rows stay on
					// screen.
					if(executelist != null && !executelist.isEmpty()){
						adapter.notifyDataSetChanged();
						viewHolder.lv_report_item.setAdapter(adapter);
					}else {
						viewHolder.lv_report_item.setAdapter(null);
					}
				}
			}else if(v == viewHolder.ll_participate){
				if(0 == parchoose){
					parchoose = 1;
					exchoose = 0;
					kind = 2;
					setListHead();
					
					viewHolder.ll_participate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_report_start));
					viewHolder.ll_exectute.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_report_danger));	
					// The list is cleared first so that execution rows are not shown under the
					// participation header while the query runs.
					viewHolder.lv_report_item.setAdapter(null);
					// Null means the list has not been loaded yet; a loaded but empty list leaves
					// the view blank and is not queried again.
					if(null == parricipatelist ){
						InquireParticipationRankList parinquire = new InquireParticipationRankList();
						parinquire.execute();
					}else if(parricipatelist != null && !parricipatelist.isEmpty()){
						paradapter.notifyDataSetChanged();
						viewHolder.lv_report_item.setAdapter(paradapter);
					}
					
					viewHolder.iv_execute.setClickable(false);;
					viewHolder.iv_participate.setClickable(true);
				}
			}
			else  if(v == viewHolder.iv_execute){
				// Both branches reverse the list; the flag only picks which arrow icon is shown,
				// so the order alternates with every click.
				if(0 == exdown){
					exdown = 1;
					viewHolder.iv_execute.setImageResource(R.drawable.ico_arrowhead_down);;
					executelist = sortList(executelist);
				}else {
					exdown = 0;
					viewHolder.iv_execute.setImageResource(R.drawable.ico_arrowhead);;
					executelist = sortList(executelist);
				}				
				// notifyDataSetChanged plus setAdapter rebinds the rows from the newly assigned
				// reversed list.
				if(executelist != null && !executelist.isEmpty()){
					adapter.notifyDataSetChanged();
					viewHolder.lv_report_item.setAdapter(adapter);
				}
			}else if(v == viewHolder.iv_participate){
				if(0 == pardown){
					pardown = 1;
					viewHolder.iv_participate.setImageResource(R.drawable.ico_arrowhead_down);;
					parricipatelist = sortList(parricipatelist);;
				}else {
					pardown = 0;
					viewHolder.iv_participate.setImageResource(R.drawable.ico_arrowhead);;
					parricipatelist = sortList(parricipatelist);
				}
				if(parricipatelist != null && !parricipatelist.isEmpty()){
					paradapter.notifyDataSetChanged();
					viewHolder.lv_report_item.setAdapter(paradapter);
				}
			}
			
		}
		
	}
	
	/**
	 * 查询执行能力统计信息
	 *
	 */
	private class InquireExecutiveAbilityRankList extends
			AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireExecutiveAbilityRankList";
			Map data = new HashMap();
			data.put("projectId", projectId);
			data.put("isTeam", 0);
			Map result = EhrServiceCenter.getService().query(action, data);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			
			// Processing continues only when handleError returns true and the result flag is
			// "SUCCESS".
			if (ServiceResultResolver.handleError(Act_Report.this, null, result)) {			
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					executelist = ServiceResultResolver.getDataFromResult(result);
					// The header is reapplied for the current kind because the user may have
					// switched tabs while the query ran.
					setListHead();
					// The list is attached only if the execution tab is still active; otherwise it
					// is kept and shown when that tab is chosen.
					if(1 == kind && executelist != null && !executelist.isEmpty()){
						viewHolder.lv_report_item.setAdapter(adapter);
					}
				}
			}
			
		}

	}
	
	/**
	 * 查询参与度统计信息
	 *
	 */
	private class InquireParticipationRankList extends
			AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireParticipationRankList";
			Map data = new HashMap();
			data.put("projectId", projectId);
			data.put("isTeam", 0);
			Map result = EhrServiceCenter.getService().query(action, data);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			
			
			if (ServiceResultResolver.handleError(Act_Report.this, null, result)) {			
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					parricipatelist = ServiceResultResolver.getDataFromResult(result);
					setListHead();
					// The same check as the execution query, for kind 2: a late result is stored
					// but shown only if the participation tab is still active.
					if(2 == kind && parricipatelist != null && !parricipatelist.isEmpty()){
						viewHolder.lv_report_item.setAdapter(paradapter);
					}
				}
			}
			
		}

	}
	
	
	/**
	 *执行能力控件绑定列表
	 *
	 */
	private class ListHolder {
		TextView tv_name;
		TextView tv_efficiency;
		TextView tv_fbquality;
		TextView tv_fbday;
			
			
	}
	/**
	 * 执行力统计适配器类
	 *
	 */
	class MyAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			
			// Reads the field on every call, so reassigning executelist and calling
			// notifyDataSetChanged shows the new contents.
			return executelist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Holders are stored as the view tag, so recycled rows skip findViewById.
				listHolder = new ListHolder();
				
				convertView = inflater.inflate(R.layout.list_item_report, null);
				listHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_report_name);
				listHolder.tv_efficiency = (TextView)convertView.findViewById(R.id.tv_report_efficiency);

				// The feedback cells are looked up only when a row is inflated while kind is 1.
				if(1 == kind){
					listHolder.tv_fbquality = (TextView)convertView.findViewById(R.id.tv_report_fbquality);
					listHolder.tv_fbday = (TextView)convertView.findViewById(R.id.tv_report_fbday);
				}
				convertView.setTag(listHolder);
				
			}else {
				listHolder = (ListHolder) convertView.getTag();
			}
			// Row cells copy the measured widths of the header cells so the columns line up; the
			// name cell gets 20 extra pixels.
			int width = viewHolder.tv_reporttitle_name.getMeasuredWidth();
			listHolder.tv_name.setWidth(width + 20);
			listHolder.tv_name.setText(executelist.get(position).get("executorIdDic").toString());
			
			width = viewHolder.tv_reporttitle_efficiency.getMeasuredWidth();
			listHolder.tv_efficiency.setWidth(width);
			listHolder.tv_efficiency.setText(executelist.get(position).get("efficiency").toString());
			
			
			
			// The feedback columns are filled only for the execution list, reading
			// "feedBackQuality" and "feedBackFrequency".
			if(kind == 1){
				width = viewHolder.tv_reporttitle_fbquality.getMeasuredWidth();
				listHolder.tv_fbquality.setWidth(width);
				listHolder.tv_fbquality.setText(executelist.get(position).get("feedBackQuality").toString());
				
				width = viewHolder.tv_reporttitle_fbday.getMeasuredWidth();
				listHolder.tv_fbday.setWidth(width);
				listHolder.tv_fbday.setText(executelist.get(position).get("feedBackFrequency").toString());
			}
			
			return convertView;
		}

	}
	
	/**
	 * 参与度统计列表控件类
	 *
	 */
	private class ParHolder {			
		TextView tv_degree;
		TextView tv_name;
	}
	
	class ParticipateAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public ParticipateAdapter(Context context) {
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Reads the participation list live, like MyAdapter.getCount.
			return parricipatelist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				parHolder = new ParHolder();
				
				convertView = inflater.inflate(R.layout.list_item_parreport, null);
				
				parHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_report_parname);
				parHolder.tv_degree = (TextView) convertView.findViewById(R.id.tv_report_pardegree);
				convertView.setTag(parHolder);
				
			}
			else {
				parHolder = (ParHolder) convertView.getTag();
			}
			// The name cell takes exactly the header width here, with no extra 20 pixels as in
			// MyAdapter.
			int width = viewHolder.tv_reporttitle_name.getMeasuredWidth();
			parHolder.tv_name.setWidth(width);
			parHolder.tv_name.setText(parricipatelist.get(position).get("executorIdDic").toString());
			
			width = viewHolder.tv_reporttitle_efficiency.getMeasuredWidth();
			parHolder.tv_degree.setWidth(width);
			// Each row map must hold "executorIdDic" and "participationDegree"; both are rendered
			// with toString.
			parHolder.tv_degree.setText(parricipatelist.get(position).get("participationDegree").toString());
			
			return convertView;
		}

	}
	/**
	 * 控件集合类
	 *
	 */
	class ViewHolder {
		/**
		 * 返回按钮
		 */
		Button btn_back;
		
		/**
		 * The two tab layouts; their backgrounds mark which list is active.
		 */
		LinearLayout ll_exectute;
		
		LinearLayout ll_participate;
		
		/**
		 * Arrow icons that reverse the order of the active list.
		 */
		ImageView iv_execute;
		
		ImageView iv_participate;
		
		/**
		 * Header cells; their measured widths set the widths of the row cells.
		 */
		TextView tv_reporttitle_name;
		
		TextView tv_reporttitle_efficiency;
		
		TextView tv_reporttitle_fbquality;
		
		TextView tv_reporttitle_fbday;
		
		/**
		 * The single ListView that shows whichever list is active.
		 */
		ListView lv_report_item;
	}

}
