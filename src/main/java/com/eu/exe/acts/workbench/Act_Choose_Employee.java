/*
 * Lets the user pick one or more employees from a keyword-searchable list and returns the picks'
 * ids and names to the caller. Each search runs the "inquireEmployeeInfo" query on a worker thread
 * and posts the rows to a main-thread Handler. That Handler rebuilds mapList, drops hidden ids and
 * marks earlier picks again. Selection state lives in three places that loadEmployees and the
 * Handler pass between each other: the SELECTED flag on each row, offListPicks for picks the
 * current result does not show, and includeIdList for ids waiting to be marked on the next result.
 * Typing in the search box restarts a one-second delay before reloading, and a finished invitation
 * is forwarded to the caller instead of a pick.
 */
package com.eu.exe.acts.workbench;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.invite.Act_Invitation;
import com.eu.exe.adapter.ListViewChooseExecutorAdapter;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Act_Choose_Employee extends BaseActivity {
	public static final String INTENT_TITLE = "intent_title";// 通过intent传递的标题
	public static final String INTENT_IDS = "intent_ids";// 已经选择的员工id
	public static final String INTENT_NAMES = "intent_names";// 已经选择的员工姓名
	public static final String ALLOWED_INVITE = "ALLOWED_INVITE";//是否显示邀请添加员工按钮
	public static final String INTENT_IDS_HIDE = "intent_ids_hide";// 隐藏的员工id
	public static final String INTENT_IS_MULTI = "intent_is_multi";// 是否为多选
	
	/**
	 * Result code sent back to the caller, with the invitation screen's extras, when an invitation
	 * finishes instead of a pick.
	 */
	public static final int RESULTCODE_INVITE = 998;

	/**
	 * Ids to mark as SELECTED when the next result arrives: the caller's preselection on the first
	 * load, then the current picks on each reload.
	 */
	private ArrayList<String> includeIdList ;
	/**
	 * Ids removed from every result before it is shown; null or empty hides nothing.
	 */
	private ArrayList<String> hideIdList ;

	/**
	 * Handler built by getHandler on the main thread; worker threads send it what 0 with the row
	 * list, or what -1 on failure.
	 */
	private Handler handler;
	/**
	 * Plain main-thread Handler used only to delay refreshTask for the search box.
	 */
	private Handler mHandler;
	private Runnable refreshTask;
	private boolean isMultiChoice = false;
	/**
	 * Index in mapList of the row last selected, used by single choice to clear it; -1 means none.
	 */
	private int lastPosition = -1;

	private ViewHolder viewHolder;

	/**
	 * Rows of the latest result, each a Map read for employeeId, employeeName and the SELECTED
	 * flag; null until the first result arrives.
	 */
	private List<Map> mapList;
	/** Picked rows, by employee id, that the latest result does not show; Done returns them too. */
	private Map<String, Map> offListPicks = new LinkedHashMap<String, Map>();
	/**
	 * Parallel id and name lists filled by generateChosenExecutors; loadEmployees moves the ids
	 * into includeIdList and empties both, and Done returns them.
	 */
	private ArrayList<String> chosenIdList ;
	private ArrayList<String> chosenNameList ;
	private static final int REQUEST_INVITE = 999;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_choose_employee);
		iniComponent();
		iniListener();
		getIntentData();
		handler = getHandler();
		// The first load runs before mHandler and refreshTask exist; they are only used once the
		// user types.
		loadEmployees(handler);

		mHandler = new Handler();
		refreshTask = new Runnable() {

			@Override
			public void run() {
				// A fresh Handler per reload, built on the main thread because refreshTask runs on
				// mHandler.
				loadEmployees(getHandler());
			}
		};
	}

	private void iniComponent() {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
		viewHolder.tvTitle = (TextView) findViewById(R.id.tv_title);
		viewHolder.lvExecutor = (ListView) findViewById(R.id.lv_data);
		viewHolder.rl_loading = findViewById(R.id.rl_loading);
		viewHolder.iv_invite = (ImageView) findViewById(R.id.iv_invite);

		viewHolder.et_keys = (EditText) findViewById(R.id.et_keys);
		viewHolder.iv_clear = (ImageView) findViewById(R.id.iv_clear);
	}

	private void iniListener() {
		// The invite button is shown only when the caller passes ALLOWED_INVITE as true; its
		// result comes back in onActivityResult under REQUEST_INVITE.
		if (getIntent().getBooleanExtra(ALLOWED_INVITE,false)) {
			viewHolder.iv_invite.setVisibility(View.VISIBLE);
			viewHolder.iv_invite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Act_Choose_Employee.this,Act_Invitation.class);
					Statistics.onEvent(Act_Choose_Employee.this, "inviteButtonClick", EhrDateUtils.getToday());
					startActivityForResult(intent, REQUEST_INVITE);
				}
			});
		}else {
			viewHolder.iv_invite.setVisibility(View.GONE);
		}

		viewHolder.iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged, which hides this button and
				// schedules a reload with empty keywords.
				viewHolder.et_keys.setText("");
			}
		});

		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.btnDone.setOnClickListener(clickListener);

		viewHolder.et_keys.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					viewHolder.iv_clear.setVisibility(View.VISIBLE);
				} else {
					viewHolder.iv_clear.setVisibility(View.GONE);
				}

				// 输入停止一秒后再按关键字重新加载
				if (refreshTask != null) {
					// Dropping the pending task restarts the delay on every edit, so typing three
					// letters quickly sends one query for the final text.
					mHandler.removeCallbacks(refreshTask);
				}

				mHandler.postDelayed(refreshTask, 1000);
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		includeIdList = intent.getStringArrayListExtra(INTENT_IDS);

		String title = intent.getStringExtra(INTENT_TITLE);
		if (title != null) {
			viewHolder.tvTitle.setText(title);
		}
		hideIdList = intent.getStringArrayListExtra(INTENT_IDS_HIDE);
		isMultiChoice = intent.getBooleanExtra(INTENT_IS_MULTI, false);
	}

	/**
	 * Before querying, the current picks are turned into ids so the Handler can mark them in the
	 * new result. Example: with row A picked and nothing kept aside, chosenIdList becomes [A],
	 * includeIdList is cleared and set to [A], and both chosen lists are emptied.
	 */
	private void loadEmployees(Handler handler) {
		generateChosenExecutors();

		if (includeIdList == null) {
			includeIdList = new ArrayList<String>();
		} else if (mapList != null) {
			includeIdList.clear();
		}
		if (chosenIdList != null) {
			includeIdList.addAll(chosenIdList);
			chosenIdList.clear();
			chosenNameList.clear();
		}

		viewHolder.rl_loading.setVisibility(View.VISIBLE);

		// The keywords are read here on the main thread and captured, so the worker thread does
		// not touch the view.
		final String keyWords = viewHolder.et_keys.getText().toString().trim();

		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				String action = "inquireEmployeeInfo";
				Map params = new HashMap();
				params.put("keyWords", keyWords);

				Map result = EhrServiceCenter.getService().query(action, params);
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					List mapListOfEmployee = ServiceResultResolver.getDataFromResult(result);
					msg.what = 0;
					msg.obj = mapListOfEmployee;
				} else {
					msg.what = -1;
				}
				// The Handler runs handleMessage on the main thread it was created on.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler getHandler() {
		return new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				viewHolder.rl_loading.setVisibility(View.GONE);
				if (msg.what == -1) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(Act_Choose_Employee.this, "数据加载失败", 0).show();
				}
				if (msg.what == 0) {
					List mapListOfEmployee = (List) msg.obj;
					if (mapList == null) {
						mapList = new ArrayList<Map>();
					} else {
						// Picks in the outgoing rows are kept aside by id before the list is
						// cleared, so a pick hidden by the new search is not lost.
						for (Map map : mapList) {
							if (Boolean.TRUE.equals(map.get("SELECTED"))) {
								offListPicks.put(String.valueOf(map.get("employeeId")), map);
							}
						}
						mapList.clear();
					}
					mapList.addAll(mapListOfEmployee);
					// Old positions mean nothing in the new list; iniMapList may set this again to
					// a marked row.
					lastPosition = -1;
					resolveEmployeeList();
					// Picks this result shows are marked in it again, so they are no longer kept aside.
					for (Map map : mapList) {
						offListPicks.remove(String.valueOf(map.get("employeeId")));
					}
					// A new adapter and click listener are set on every result, both bound to the
					// same mapList instance.
					final ListViewChooseExecutorAdapter adapter = new ListViewChooseExecutorAdapter(
							Act_Choose_Employee.this, mapList);
					viewHolder.lvExecutor.setAdapter(adapter);
					viewHolder.lvExecutor.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Map map = mapList.get(position);
							if (isMultiChoice) {// 多选
								boolean selected = false;
								// A row without a SELECTED value throws here; the catch leaves
								// selected false, so the first tap marks it.
								try {
									selected = Boolean.valueOf(map.get("SELECTED")
											.toString());
								} catch (Throwable t) {
									t.printStackTrace();
								}
								map.put("SELECTED", (selected) ? false : true);
							} else {// 单选
								if (!isMultiChoice) {
									// Single choice replaces all earlier picks, including those
									// kept aside for rows the current result does not show.
									offListPicks.clear();
									map.put("SELECTED", true);
									if (lastPosition != -1) {
										Map lastMap = mapList.get(lastPosition);
										lastMap.put("SELECTED", false);
									}

								}
							}
							adapter.notifyDataSetChanged();
							lastPosition = position;
						}
					});
				}
			}
		};
	}

	private void resolveEmployeeList() {
		filterHideEmployee();
		iniMapList();
	}

	/**
	 * Removes at most one row per hidden id, the first match. Breaking right after remove ends the
	 * for-each before its iterator is used again, which could otherwise throw
	 * ConcurrentModificationException.
	 */
	private void filterHideEmployee() {
		if (hideIdList != null && !hideIdList.isEmpty()) {
			int sizeOfHideList = hideIdList.size();
			for (int i = 0; i < sizeOfHideList; i++) {
				String hideId = hideIdList.get(i);
				for (Map map : mapList) {
					if (hideId.equals(String.valueOf(map.get("employeeId")))) {
						mapList.remove(map);
						break;
					}
				}
			}
		}
	}

	/**
	 * 将includeIdList中已选择的员工在mapList中标记为选中
	 */
	private void iniMapList() {
		// After marking, the selection lives in each map's SELECTED flag and in offListPicks. That is why
		// includeIdList and chosenNameList are emptied. lastPosition ends on the last matched row.
		if (includeIdList == null || includeIdList.isEmpty()) {
			return;
		}
		int sizeOfMapList = mapList.size();
		int sizeOfChosenEmployee = includeIdList.size();
		// Each included id marks only its first matching row; ids with no row in this result are
		// skipped.
		for (int i = 0; i < sizeOfChosenEmployee; i++) {
			String chosenId = includeIdList.get(i);
			for (int j = 0; j < sizeOfMapList; j++) {
				Map map = mapList.get(j);
				if (chosenId.equals(map.get("employeeId").toString())) {
					map.put("SELECTED", true);
					lastPosition = j;
					break;
				}
			}
		}
		includeIdList.clear();
		if (chosenNameList != null && !chosenNameList.isEmpty()) {
			chosenNameList.clear();
		}
	}

	/**
	 * Before the first list arrives this returns at once, and both lists stay as they were. Only a
	 * Boolean.TRUE value counts as selected. Picks kept aside come first, then rows in list order.
	 */
	private void generateChosenExecutors() {
		if (mapList == null) {
			return;
		}
		if (chosenIdList == null) {
			chosenIdList = new ArrayList<String>();
		}
		if (chosenNameList == null) {
			chosenNameList = new ArrayList<String>();
		}
		// Example: with A kept aside and rows B (selected) and C, the id list becomes [A, B].
		for (Map map : offListPicks.values()) {
			chosenIdList.add(String.valueOf(map.get("employeeId")));
			chosenNameList.add(String.valueOf(map.get("employeeName")));
		}
		int sizeOfMapList = mapList.size();
		for (int i = 0; i < sizeOfMapList; i++) {
			Map map = mapList.get(i);
			if (Boolean.TRUE.equals(map.get("SELECTED"))) {
				chosenIdList.add(String.valueOf(map.get("employeeId")));
				chosenNameList.add(String.valueOf(map.get("employeeName")));
			}
		}

	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Both lists were emptied at the last load, so after this they hold only the current
			// picks.
			case R.id.btn_done:
				generateChosenExecutors();
				Intent intent = new Intent();
				intent.putStringArrayListExtra(INTENT_IDS, chosenIdList);
				intent.putStringArrayListExtra(INTENT_NAMES, chosenNameList);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	class ViewHolder {
		private Button btnBack;
		private Button btnDone;
		private TextView tvTitle;
		private ImageView iv_invite;
		private ListView lvExecutor;

		private View rl_loading;
		private EditText et_keys;
		private ImageView iv_clear;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only a successful invitation ends this screen; the returned extras are copied into a new
		// Intent for the caller under RESULTCODE_INVITE.
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_INVITE && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULTCODE_INVITE,intent);
			finish();
		}
	}
}
