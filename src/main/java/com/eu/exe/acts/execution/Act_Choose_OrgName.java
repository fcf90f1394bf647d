/*
 * Shows a list of organisations fetched from the "inquireOrgByCompany" service and lets the user
 * choose exactly one of them. A worker thread runs the query and builds mapList, in which each
 * entry holds an id, a name and a "true"/"false" selected flag. It then posts 0 or -1 to a
 * Handler, which binds the adapter and the single-select click logic on the UI thread. The
 * previously chosen id, read from the launching Intent, is marked during the build, and
 * lastPosition follows the marked row. Done scans mapList for the marked entry and returns its id
 * and name. Because of this, getIntentData must run before loadOrg.
 */
package com.eu.exe.acts.execution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.adapter.ListViewChooseOrgAdapter;
import com.eu.exe.bean.OrgBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Choose_OrgName extends BaseActivity{
	// 界面元素集合类
	class ViewHolder{
		private Button btnBack;		// 返回按钮
		private Button btnDone;		// 完成按钮
		private ListView lvOrg;		// listview
		private View rl_loading;//加载提示
	}
	
	/**
	 * The selection flag is stored as a String in each row map and compared with equals, so rows
	 * must carry exactly these two values.
	 */
	public static final String FALSE = "false";		// listview 选项卡未被选中
	public static final String TRUE = "true";		// 被选中
	/**
	 * These keys are used both to read the previous choice from the launching Intent and to return
	 * the new choice.
	 */
	public static final String INTENT_ORG_NAME="intent_org_name";	// 选中ListView元素名字
	public static final String INTENT_ORG_ID="intent_org_id";		// 选中ListView元素ID
	public static final String ITEM_ID="item_id";				// 每个组织的ID
	public static final String ITEM_NAME="item_name";			// 每个组织的名字
	public static final String ITEM_SELECTED="item_selected";		// 每个组织是否被选中
	
	/**
	 * Null until the first successful load. It is filled on the worker thread and read on the UI
	 * thread only after the handler message.
	 */
	private List<HashMap<String,String>>mapList;
	private ViewHolder viewHolder;		// 控件集合
	private Handler handler;			// UI线程更新Handler
	/**
	 * Starts with the previous choice from the Intent. generateChosenProject overwrites it only if
	 * a row is marked.
	 */
	private String choosenOrgNameId="";	//被选中的组织ID
	private String choosenOrgName="";	//被选中的组织名称
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.frg_choose_org);
		iniComponent();
		iniListener();
		// This must come before loadOrg, because iniMapList matches rows against choosenOrgNameId.
		getIntentData();
		// A Handler created with no arguments binds to the current thread's Looper. Creating it
		// here in onCreate makes handleMessage run on the UI thread.
		handler=getHandler();
		loadOrg(handler);
		
	}
	
	private void iniComponent(){
		viewHolder=new ViewHolder();
		viewHolder.btnBack=(Button)findViewById(R.id.btn_back);
		viewHolder.btnDone=(Button)findViewById(R.id.btn_done);
		viewHolder.lvOrg=(ListView)findViewById(R.id.lv_data);
		viewHolder.rl_loading=findViewById(R.id.rl_loading);
	}
	
	private void iniListener(){
		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.btnDone.setOnClickListener(clickListener);
	}
	
	/**
	 * 从原来的Intent中获取已选组织数据
	 */
	private void getIntentData(){
		// The launching Intent must carry extras, because bundle is dereferenced without a check.
		Bundle bundle=getIntent().getExtras();
		choosenOrgNameId=bundle.getString(INTENT_ORG_ID);
		choosenOrgName=bundle.getString(INTENT_ORG_NAME);
		Log.e("GET choosenOrgNameId:",choosenOrgNameId+"");
		Log.e("GET choosenOrgName:",choosenOrgName+"");
	
	}
	
	
	/**
	 * 加载组织信息
	 * @param handler
	 */
	private void loadOrg(final Handler handler){
		// Runs the service query off the UI thread and reports back only through handler.
		new Thread(){

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				super.run();
				viewHolder.rl_loading.setVisibility(View.VISIBLE);
				Message msg=new Message();
				String action="inquireOrgByCompany";
				Map<String,Object>result=EhrServiceCenter.getService().query(action, null);
				// On success the rows are built before the message is sent, so the handler sees a
				// complete mapList. Any other result sends -1, and the list is left unset.
				if(ServiceResultResolver.isCorrectInvokeResult(result)){
					List mapListOfORg=(List<Map<String,Object>>)ServiceResultResolver.getDataFromResult(result);
					resolveOrgList(mapListOfORg);
					msg.what=0;
				}else{
					msg.what=-1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 更新界面并加载数据
	 */
	private Handler getHandler(){
		return new Handler(){
			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading indicator is hidden for both outcomes before the result is checked.
				viewHolder.rl_loading.setVisibility(View.GONE);
				if(msg.what==-1){				//加载失败
					Log.e("+++++++", "Got -1");
					Toast.makeText(Act_Choose_OrgName.this, "数据加载失败",Toast.LENGTH_SHORT).show();
				}
				if(msg.what==0){				//加载成功
					Log.e("+++++++", "Got 0");
					if(mapList!=null){
						final ListViewChooseOrgAdapter adapter=new ListViewChooseOrgAdapter(Act_Choose_OrgName.this, mapList);
						viewHolder.lvOrg.setAdapter(adapter);
						viewHolder.lvOrg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// Single selection: tapping the already marked row does nothing.
								// Otherwise the row at lastPosition is unmarked and the tapped row
								// is marked. Example: with lastPosition 2, tapping row 5 sets row
								// 2 to "false" and row 5 to "true", and lastPosition becomes 5.
								Map<String,String> map=mapList.get(position);
								String key_selected=map.get(ITEM_SELECTED);
								if(key_selected.equals(Act_Choose_OrgName.TRUE)){
									return;		//如果本身是被选中状态就啥也不做
								}else if(key_selected.equals(Act_Choose_OrgName.FALSE)){
									clearSelectedState(lastPosition);
									map.put(ITEM_SELECTED, Act_Choose_OrgName.TRUE);
									lastPosition=position;
								}
								// The adapter has to redraw so the new flags appear in the list.
								adapter.notifyDataSetChanged();
							}
						});
					
					}
					
				}
			}
		};
	}
	
	/**
	 * <p>根据服务器返回的结果封装mapList
	 * <p>将返回的组织的相关信息封装到mapList中以备使用
	 * @param mapListOfOrg List类型，从服务器返回的orglist
	 */
	private void resolveOrgList(List mapListOfOrg){
		if(mapList==null){
			mapList=new ArrayList<HashMap<String,String>>();
		}
		int mapSize=mapListOfOrg.size();
		for(int i=0;i<mapSize;i++){
			OrgBean orgBean=new OrgBean();
			// Each raw record goes through an OrgBean. Only orgId, converted to a String, and
			// orgName are kept. Every row starts unselected.
			ReflectUtils.switchMaptoObject((Map<String,Object>)mapListOfOrg.get(i), orgBean);
			HashMap<String, String> map=new HashMap<String,String>();
			map.put(ITEM_ID, orgBean.orgId+"");
			map.put(ITEM_NAME, orgBean.orgName);
			map.put(ITEM_SELECTED, FALSE);
			mapList.add(map);
		}
		// Runs after every row is added, so the previous choice can be found anywhere in the list.
		iniMapList();
	}
	
	/**
	 * 初始化mapList，标记原先已选中的组织
	 */
	private void iniMapList(){
		// With no previous id, every row stays "false" and lastPosition stays -1.
		if(choosenOrgNameId==null||choosenOrgNameId.equals("")){
			return;
		}
		int sizeOfMapList=mapList.size();
		for(int j=0;j<sizeOfMapList;j++){
			HashMap<String,String> map=mapList.get(j);
			// Both ids are trimmed before comparing. The first match wins, so duplicates after it
			// stay unmarked.
			if(map.get(ITEM_ID).trim().equals(choosenOrgNameId.trim())){
				lastPosition=j;
				map.put(ITEM_SELECTED,Act_Choose_OrgName.TRUE);
				break;
			}
		}
	}
	/**
	 * -1 means no row is marked, and clearSelectedState skips it.
	 */
	private int lastPosition=-1;	// 上次选中的位置
	/**
	 * 清除上次选中的组织的选中状态
	 */
	private void clearSelectedState(int position){
		if(position!=-1){
			mapList.get(position).put(Act_Choose_OrgName.ITEM_SELECTED, Act_Choose_OrgName.FALSE);
		}
	}
	
	/**
	 * 选择完成之后，取出被选中的组织ID和名称
	 */
	private void generateChosenProject(){
		
		// If done is pressed before loading finishes, the values from the Intent are returned
		// unchanged.
		if(mapList==null){
			return;
		}
		int sizeOfMapList=mapList.size();
		for(int i=0;i<sizeOfMapList;i++){
			Map<String,String> map=mapList.get(i);
			// Takes the first marked row. If none is marked, the fields keep their values from the
			// Intent.
			if(map.get(ITEM_SELECTED).equals(Act_Choose_OrgName.TRUE)){
				choosenOrgNameId=map.get(ITEM_ID);
				choosenOrgName=map.get(ITEM_NAME);
				break;
			}
		}
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_back:
				// Closes without a result, so the caller's previous choice is not replaced.
				finish();
				break;
			case R.id.btn_done:
				generateChosenProject();
				Intent intent=new Intent();
				intent.putExtra(INTENT_ORG_ID, choosenOrgNameId);
				intent.putExtra(INTENT_ORG_NAME, choosenOrgName);
				Log.e("--------choosenOrgNameId:", choosenOrgNameId+"");
				Log.e("--------choosenOrgName:", choosenOrgName+"");
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
		
	};
	
}
