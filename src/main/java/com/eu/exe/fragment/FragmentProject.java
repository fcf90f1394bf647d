/*
 * Shows a list of projects loaded by the "inquireProject" service query, and lets the user open a
 * project or add one. onCreateView inflates the layout, wires the buttons through initComponent,
 * then starts InquireProject. InquireProject's onPostExecute stores the rows in the shared list
 * field and attaches a new MyAdapter, which reads that field directly. Each row gets a risk label
 * derived from the gap between time progress and execution progress. Both launched screens are
 * started for a result, and a RESULT_OK return reloads the list with a fresh InquireProject.
 */
package com.eu.exe.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Add_Project;
import com.eu.exe.acts.execution.Act_Project;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentProject extends Fragment {
	private LayoutInflater layout;
	private View view;
	/**
	 * Used in getView to parse each row's startTime and endTime strings, which must follow
	 * year-month-day hour:minute.
	 */
	private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	private ViewHolder viewHolder;
	/**
	 * Rows from the last successful query; null until the first success. MyAdapter reads it for
	 * its count, its items and its binding, so it must be set before an adapter is attached.
	 */
	private List<Map<String,Object>>  list;
	/**
	 * Holder of the row currently being bound; every getView call reassigns it.
	 */
	private ListHolder listHolder;
	private Bundle bundle;
	
	private String TAG = "FragmentProject";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no layout is inflated and no query
		// is started.
		if (container == null) {
			return null;
		}
		layout = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = layout.inflate(R.layout.frag_project, container, false);
		initComponent(view);
		// An AsyncTask instance can run only once, so each load creates a new one.
		InquireProject inquireProject = new InquireProject();
		inquireProject.execute((Void)null);
		return view;

	}

	/**
	 * Caches the views in viewHolder; the click listener compares the clicked view against these
	 * references, so they must be set before any click.
	 */
	private void initComponent(View view) {
		viewHolder = new ViewHolder();
		viewHolder.btn_back = (Button) view.findViewById(R.id.btn_back);		
		viewHolder.btn_add = (Button) view.findViewById(R.id.btn_add);	
		viewHolder.lvTask = (ListView)view.findViewById(R.id.lv_exection_content);
		viewHolder.loading = view.findViewById(R.id.rl_loading);
		btnClick btnclikc = new btnClick();
		viewHolder.btn_back.setOnClickListener(btnclikc);
		viewHolder.btn_add.setOnClickListener(btnclikc);
	}
	
	 @Override  
	        public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	                // -1 is Activity.RESULT_OK. requestCode is not checked, so a successful return
	                // from either the add screen (1) or a project screen (0) reloads the list.
	                if(resultCode==-1){
	            InquireProject inquire=new InquireProject();
	            inquire.execute((Void)null); 
	            }
	        }  
	   

	/**
	 * One listener serves both buttons, telling them apart by comparing the clicked view with
	 * viewHolder's references.
	 */
	private   class btnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			 if (v == viewHolder.btn_add) {
					//跳转到添加工作项目
					bundle.putLong("empId", SharedPreferencesUtil.getEmployeeId(getActivity()));
					bundle.putString("empIdDic", SharedPreferencesUtil.getEmployeeName(getActivity()));
					bundle.putString("updateornew", "new");
					intent.putExtras(bundle);
					intent.setClass(FragmentProject.this.getActivity(), Act_Add_Project.class);
					startActivityForResult(intent,1);
				} else if (v == viewHolder.btn_back) {
					// Back closes the whole hosting activity, not just this fragment.
					FragmentProject.this.getActivity().finish();
				}
			
		}
		
	}
	
	class ViewHolder {
		Button btn_back;//返回按钮
		Button btn_add;//添加按钮
		ListView lvTask;
		View loading;
	}
	
	/**
	 * Runs the project query off the UI thread, then rebuilds the list adapter from the result on
	 * the UI thread.
	 */
	private class InquireProject extends AsyncTask<Void, String, Map> {
		protected Map doInBackground(Void... params) {
			String action = "inquireProject";
			Map data = new HashMap();
			// The query is sent with an empty parameter map.
			Map result = EhrServiceCenter.getService().query(action, data);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading view stays visible until onPostExecute hides it, whatever the result.
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			viewHolder.loading.setVisibility(View.GONE);
			// handleError gets the activity and the raw result; the flag is inspected only when it
			// returns true, and otherwise only a debug line is logged.
			if (ServiceResultResolver.handleError(FragmentProject.this.getActivity(), null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				EHRLog.d(TAG, "FLAG:"+flg);
				// Any flag other than "SUCCESS" is treated as no projects: old rows are cleared
				// and an adapter is set over the now empty list, so stale projects disappear. If
				// no query has succeeded yet, list is null and no adapter is set.
				if (!"SUCCESS".equals(flg)) {
					Toast.makeText(FragmentProject.this.getActivity(), "没有查询到任何项目", 5000).show();
					if(list!=null){
					list.clear();
					MyAdapter adapter = new MyAdapter(FragmentProject.this.getActivity());
					viewHolder.lvTask.setAdapter(adapter);
					}
				}else{
					// A success replaces the list and attaches a new adapter instead of notifying
					// the old one.
					list=ServiceResultResolver.getDataFromResult(result);
					MyAdapter adapter = new MyAdapter(FragmentProject.this.getActivity());
					viewHolder.lvTask.setAdapter(adapter);
				} 
			}else{
				EHRLog.d(TAG, "Error");
			}
				
			}
		

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	 /**
	  * Adapter over the fragment's list field; it keeps no copy, so changes to list show on the
	  * next bind.
	  */
	 public class MyAdapter extends BaseAdapter {
	        LayoutInflater inflater;
	        public MyAdapter(Context context){
	            inflater = LayoutInflater.from(context);
	        }
	        @Override
	        public int getCount() {
	            return list.size();
	        }
	        @Override
	        public Object getItem(int arg0) {
	            return list.get(arg0);
	        }
	        @Override
	        public long getItemId(int arg0) {
	            // Ids are always 0; clicks are handled by the listener set on each row view
	            // instead.
	            return 0;
	        }
	        @Override
	        public View getView(final int pos, View convertView, ViewGroup parent) {
				// Child views are looked up only for a new row; a recycled row gets its ListHolder
				// back from the tag.
				if(convertView==null){
					 listHolder=new ListHolder();
					convertView=inflater.inflate(R.layout.list_item_project, null);
					listHolder.tv_warn=(TextView)convertView.findViewById(R.id.tv_project_warn);
					listHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_project_content);
					listHolder.tv_start=(TextView)convertView.findViewById(R.id.tv_project_start);
					listHolder.iv_finished=(ImageView)convertView.findViewById(R.id.btn_project_finished);
					convertView.setTag(listHolder);
				}else{
					listHolder=(ListHolder)convertView.getTag(); 
				}
				// Both progress values are turned into strings and parsed as ints, so a missing
				// key or a non-integer value throws here. Example: timeProgress 70 and
				// executiveProgress 50 give time 20, the amount by which time runs ahead of
				// execution, and figureRiskRate turns that into a label.
				int executive=Integer.valueOf(list.get(pos).get("executiveProgress").toString());
				int time=Integer.valueOf(list.get(pos).get("timeProgress").toString())-executive;
				// The finished image is shown only when execution progress is 100 or more.
				if(executive<100){
					listHolder.iv_finished.setVisibility(View.GONE);
				}else{
					listHolder.iv_finished.setVisibility(View.VISIBLE);
				}
				//判断危险程度
				String str=ExecuteAlgro.figureRiskRate(time).toString();
				listHolder.tv_warn.setText(str);
				
				// Only these four labels set a color, matched by exact text.
				if(str.equals("危险")){
					listHolder.tv_warn.setTextColor(FragmentProject.this.getResources().getColor(R.color.project_danger_red));
				}else if(str.equals("警惕")){
					listHolder.tv_warn.setTextColor(FragmentProject.this.getResources().getColor(R.color.project_warn_yellow));
				}else if(str.equals("关注")){
					listHolder.tv_warn.setTextColor(FragmentProject.this.getResources().getColor(R.color.project_care_green));
				}else if(str.equals("正常")){
					listHolder.tv_warn.setTextColor(FragmentProject.this.getResources().getColor(R.color.project_normal_gray));
				}
				
				listHolder.tv_content.setText(list.get(pos).get("projectName").toString());
				Date starttime = null;
				Date endtime = null;
				// If a date fails to parse, the stack trace is printed and that value stays null;
				// a failed start also skips parsing the end. Both values go to
				// EhrTextUtils.format, whose output is rendered as HTML.
				try {
					starttime = sdf.parse(list.get(pos).get("startTime").toString());
					endtime = sdf.parse(list.get(pos).get("endTime").toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.d("+++++++++++++++++++++++++", starttime+"       "+endtime);
				listHolder.tv_start.setText(Html.fromHtml(EhrTextUtils.format(starttime, endtime)));
				// The listener is replaced on each bind so it captures the current position; a
				// recycled row therefore opens the project it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	Bundle bundle=new Bundle();
						// projectId is sent as a long under "id"; request code 0 lets a RESULT_OK
						// return reload the list.
						bundle.putLong("id",Long.valueOf(list.get(pos).get("projectId").toString()));
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(FragmentProject.this.getActivity(), Act_Project.class);
						startActivityForResult(intent,0);
			        }
			    });
				
	            return convertView;
	        }
	        
	 };  
	 
	    private class ListHolder{
	    	public TextView tv_warn;
	    	public TextView tv_content;
	    	public TextView tv_start;
	    	public ImageView iv_finished;
	    }
}
