/*
 * Shows the company's colleague list. On view creation it builds an empty list and adapter, wires
 * up the title bar and list, and starts a load. The load first shows any cached copy stored under
 * a login-specific key. It then runs a network task that caches and shows the list when the result
 * is a non-empty success. refreshList sorts the rows by first pinyin character, refills the shared
 * lvData, and switches between the list and an empty-state logo. Tapping a row opens that
 * colleague's detail by employee id, and an OK result under either request code reloads the list.
 */
package com.eu.exe.ui.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppContext;
import com.eu.exe.BaseFragment;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.colleague.ColleagueListAdapter;
import com.eu.exe.ui.helper.ColleagueHelper;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.RecentDataUtils;
import com.eu.exe.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 同事页面
 * 
 */
public class ColleagueFragment extends BaseFragment {

	@InjectView(R.id.lv_colleague)
	ListView lv_colleague;

	@InjectView(R.id.logo_colleague)
	View logo_colleague;

	private List<ColleagueData> lvData;
	private ColleagueListAdapter lvAdapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both must exist before initListView sets the adapter and loadLvData refreshes from
		// cache. refreshList later clears and refills this same list rather than replacing it.
		lvData = new ArrayList<ColleagueData>();
		lvAdapter = new ColleagueListAdapter(getActivity(), lvData, null);

		initView();
		initListView();
		loadLvData();
		head_progress.setVisibility(View.GONE);

		// A one-shot flag: it is cleared before the click, so the add-colleague screen opens only
		// once. The click does something only for admins, because only they get a listener on
		// iv_right.
		if (SharedPreferencesUtil.getBoolean("LOGINFROMREGISTER", false)) {
			SharedPreferencesUtil.save("LOGINFROMREGISTER", false);
			iv_right.performClick();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_colleague;
	}

	/** 初始化界面元素 */
	private void initView() {
		tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit, so a long company name keeps scrolling.
		tv_title.setMarqueeRepeatLimit(-1);
		AppContext context = (AppContext) getActivity().getApplicationContext();
		LoginData loginInfo = context.getLoginInfo();
		if (loginInfo != null) {
			tv_title.setText(loginInfo.companyName);
		} else {
			tv_title.setText("我的公司");
		}

		// The left title button reloads the list, first from cache and then from the network.
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadLvData();
			}
		});

		if (ColleagueHelper.isAdmin(context)) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showAddColleagueAct(ColleagueFragment.this);
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the title bar.
			iv_right.setVisibility(View.INVISIBLE);
		}

	}

	private void initListView() {
		lv_colleague.setAdapter(lvAdapter);
		lv_colleague.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's colleague is read from the tag on its username text view, and a row
				// without a tag does nothing.
				TextView tv = (TextView) view.findViewById(R.id.tv_listitem_colleague_username);
				ColleagueData cd = (ColleagueData) tv.getTag();
				if (cd != null) {
					UIHelper.showColleagueDetailAct(ColleagueFragment.this, cd.employeeId);
				}
			}
		});
	}

	/**
	 * Exactly one of the list and the logo is visible: size 0 shows the logo, and size 3 shows the
	 * list.
	 */
	private void setListViewState(int size) {
		lv_colleague.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
		logo_colleague.setVisibility(size <= 0 ? View.VISIBLE : View.GONE);
	}

	/** 加载基础数据 */
	@SuppressWarnings("unchecked")
	private void loadLvData() {
		final AppContext appContext = (AppContext) getActivity().getApplicationContext();
		final String key = appContext.getKeyWithLoginData("colleaguelist_");
		// Cached data is drawn at once, before the network task starts. A successful network
		// result then replaces it.
		if (appContext.isReadDataCache(key)) { // 说明有缓存
			RemoteData<ColleagueData> resultData = (RemoteData<ColleagueData>) RecentDataUtils.readObject(appContext, key);
			if (resultData != null) // 如果缓存读取成功，刷新界面
				refreshList(resultData);
		}
		NetAsyncTask<ColleagueData> task = new NetAsyncTask<ColleagueData>(getActivity()) {
			@Override
			public RemoteData<ColleagueData> call() throws Exception {
				RemoteData<ColleagueData> resultData = new RemoteData<ColleagueData>();
				// When offline, no request is made and a new RemoteData is returned instead.
				if (appContext.isNetworkConnected()) {
					resultData = ApiClient.inquireColleagueList(getContext());
				}
				return resultData;
			}

			@Override
			protected void postExecute(RemoteData<ColleagueData> result) {
				// Only a successful, non-empty response is cached and shown, so an empty or failed
				// response leaves whatever the cache displayed.
				if (result.isSuccess() && result.data.size() > 0) {
					RecentDataUtils.saveObject(appContext, result, key);
					refreshList(result);
				}
			}
		};
		task.execute();
	}

	/** 用加载到的新数据刷新界面 */
	private void refreshList(RemoteData<ColleagueData> resultData) {
		lvData.clear();
		// The incoming data is sorted before it is copied. Rows are ordered by the first pinyin
		// character alone, by subtracting the two values.
		MatchUtil.SortList(resultData.data, new Comparator<ColleagueData>() {
			@Override
			public int compare(ColleagueData lhs, ColleagueData rhs) {
				return MatchUtil.getFirstPinyin(lhs.pinyin) - MatchUtil.getFirstPinyin(rhs.pinyin);
			}
		});
		lvData.addAll(resultData.data);

		setListViewState(lvData.size());
		// The adapter is notified only after the visibility switch, so the list view redraws with
		// the refilled data.
		lvAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Both request codes reload the list, while other codes and non-OK results are
			// ignored.
			switch (requestCode) {
			case 0x9996:
				loadLvData();
				break;
			case 0x9997:
				loadLvData();
				break;
			}
		}
	}
}
