/*
 * Lets the user pick one or more colleagues from a list and hands the picks back to the caller in
 * the result Intent. onCreate reads the title, the preselected employee ids and the single-choice
 * flag, builds the list, then loadLvData shows any cached list at once and fetches a fresh one in
 * the background. refreshList rebuilds datas and seletedItems together on each response, and the
 * adapter and the click handler share those two lists. The caller decodes the result with
 * getDataFromPickFriendActivity, which reads back the count-plus-indexed-extras layout that
 * selectedFinish writes.
 */
package com.eu.exe.ui.acts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eu.exe.BaseActivity;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.adapter.colleague.ColleagueListAdapter;
import com.eu.exe.ui.adapter.colleague.ColleagueViewHolder;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.RecentDataUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

public class PickColleagueActivity extends BaseActivity {
	
	/**
	 * Result extra holding the number of picks; each pick is stored under RETURNDATA plus its
	 * index, e.g. RETURNDATA0 and RETURNDATA1 for two picks.
	 */
	public static final String RETURNDATACOUNT = "RETURNDATACOUNT";
	public static final String RETURNDATA = "RETURNDATA";
	
	/**
	 * Keys of the launching Intent's extras, read in getIntentData.
	 */
	public static final String TITLE = "TITLE_SHOWED";
	public static final String PRESELECTEDITEMS = "preSelectedItems";
	public static final String IS_SINGLE = "IS_SINGLE";
	
	@InjectView(R.id.lv_datas)
	ListView lv_datas;
	private ColleagueListAdapter adapter;
	
	private String title;
	private long[] preSelectedItems;
	private boolean isSingle;
	private List<ColleagueData> datas;
	/**
	 * Picks in tap order; in multi-choice mode the adapter gets this same list so rows can show
	 * their check state.
	 */
	private List<ColleagueData> seletedItems = null;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.activity_pick_colleague);
		
		// Must run before initView, which reads title and isSingle.
		getIntentData();
		initView();
		loadLvData(1);
	}
	
	private void initView(){
		datas = new ArrayList<ColleagueData>();
		seletedItems = new ArrayList<ColleagueData>();
		
		btn_left.setText("返回");
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        // -1 rather than 0 lets a caller tell leaving with the back button apart from
		        // confirming with nothing picked; getDataFromPickFriendActivity returns an empty
		        // list for both.
		        intent.putExtra(RETURNDATACOUNT, -1);
		        setResult(RESULT_OK, intent);
		        finish();
			}
		});
		tv_title.setText(title);
		if(!isSingle){
			adapter = new ColleagueListAdapter(this, datas, seletedItems);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("确定");
			btn_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedFinish();
				}
			});
		}else{
			// Single mode passes no selection list, since the first tap ends the screen and no
			// check marks are needed.
			adapter = new ColleagueListAdapter(this, datas, null);
		}
		lv_datas.setAdapter(adapter);
		lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if(item instanceof ColleagueData){
					ColleagueData colleague = (ColleagueData)item;
					// Tapping a picked colleague unpicks it; in single mode a tapped preselected
					// colleague is therefore removed and zero picks are returned.
					if(seletedItems.indexOf(item) > -1)
						seletedItems.remove(item);
					else{
						if(isSingle && seletedItems.size() == 1){
							seletedItems.clear();
						}
						seletedItems.add(colleague);
					}
					if(!isSingle){
						ColleagueViewHolder holder = (ColleagueViewHolder) view.getTag();
						// Flips only the tapped row's icon instead of redrawing the whole list.
						holder.iv_check_icon.setSelected(holder.iv_check_icon.isSelected() ? false: true);
					}else{
						selectedFinish();
					}
				}
			}
		});
	}
	/**
	 * Writes the count first and then each pick under its indexed key, the layout
	 * getDataFromPickFriendActivity reads back.
	 */
	private void selectedFinish() {
		Intent intent = new Intent();
        int count = seletedItems.size();
        intent.putExtra(RETURNDATACOUNT, seletedItems.size());
        for (int i = 0; i < count; i++) {
            intent.putExtra(RETURNDATA + i, seletedItems.get(i));
        }
        setResult(RESULT_OK, intent);
        finish();
	}
	private void loadLvData(int action){
		// The session id is part of the key, so each login keeps its own cached list.
		final String key = "colleaguelist_"+appContext.getLoginInfo().sid;
		if (appContext.isReadDataCache(key)) {
			@SuppressWarnings("unchecked")
			RemoteData<ColleagueData> resultData = (RemoteData<ColleagueData>) RecentDataUtils.readObject(
					appContext, key);
			if (resultData != null) {
				refreshList(resultData);
			}
		}
		NetAsyncTask<ColleagueData> task = new NetAsyncTask<ColleagueData>(this) {
			@Override
			public RemoteData<ColleagueData> call() throws Exception {

				RemoteData<ColleagueData> resultData = new RemoteData<ColleagueData>();
				// Offline, an empty RemoteData comes back; postExecute only refreshes on success
				// with at least one row, so the cached list stays shown.
				if (appContext.isNetworkConnected()) {
					resultData = ApiClient.inquireColleagueList(getContext());
				}
				return resultData;
			}

			@Override
			protected void postExecute(RemoteData<ColleagueData> result) {
				if (result.isSuccess() && result.data.size() > 0) {
					RecentDataUtils.saveObject(appContext, result, key);
					refreshList(result);
				}
			}
		};
		task.execute();
	}
	private void refreshList(RemoteData<ColleagueData> result){
		datas.clear();
		// 防止同事中出现和自己工号一样的同事
		Map<Long, ColleagueData> colleagueDataMap = getColleagueDataMap(result.data);
		List<ColleagueData> tempData = new ArrayList<ColleagueData>(colleagueDataMap.values());
		MatchUtil.SortList(tempData, new Comparator<ColleagueData>() {

			@Override
			public int compare(ColleagueData lhs, ColleagueData rhs) {
				// Orders by the difference of the first pinyin letters, so names with the same
				// first letter keep no set order among themselves.
				return MatchUtil.getFirstPinyin(lhs.pinyin) - MatchUtil.getFirstPinyin(rhs.pinyin);
			}
		});
		
		// In multi-choice mode the user is added first as an entry named 我, built from the login
		// data, so they can pick themselves.
		ColleagueData me = new ColleagueData();
		if(!isSingle){
			LoginData person = appContext.getLoginInfo();
			me.employeeId = person.empId;
			me.employeeName = "我";
			me.photo = person.headUrl;
			me.isActive = 1;
			datas.add(me);
		}
		datas.addAll(tempData);
		
		// Picks are rebuilt from the preselected ids on every refresh, so they point at the
		// objects now in datas and taps made before this refresh are replaced.
		seletedItems.clear();
		if(preSelectedItems != null){
			for (ColleagueData newData : datas) {
				for (long id : preSelectedItems) {
					// Matches by employeeId; a datas entry is added at most once thanks to the
					// break.
					if(newData.employeeId == id){
						seletedItems.add(newData);
						break;
					}
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	private Map<Long, ColleagueData> getColleagueDataMap(List<ColleagueData> data) {
		Map<Long,ColleagueData> resultMap = new HashMap<Long,ColleagueData>();
		for (ColleagueData colleague : data) {
			if(colleague.employeeId != appContext.getLoginInfo().empId)
			resultMap.put(colleague.employeeId, colleague);
		}
		return resultMap;
		
	}

	/**
	 * Returns an empty list when the count is 0, -1 or absent; otherwise reads picks RETURNDATA0
	 * up to count minus one.
	 */
	public static List<ColleagueData> getDataFromPickFriendActivity(Intent data){
    	
    	List<ColleagueData> result = new ArrayList<ColleagueData>();
        int count = data.getIntExtra(PickColleagueActivity.RETURNDATACOUNT, 0);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
            	result.add((ColleagueData)data.getSerializableExtra(PickColleagueActivity.RETURNDATA + i));
            }
        	
        }
    	return result;
    }
	
	private void getIntentData(){
		title = getIntent().getStringExtra(TITLE);
		preSelectedItems = getIntent().getLongArrayExtra(PRESELECTEDITEMS);
		isSingle = getIntent().getBooleanExtra(IS_SINGLE, false);
	}
}
