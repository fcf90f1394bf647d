/*
 * Shows a paged list of resumes fetched with the remote "inquireResume" query, filtered by a
 * category picked from a header drop-down dialog and by the search field's keyword. Every full
 * reload goes through EmployeeRefresh, which clears the rows, resets paging and starts a
 * CreateEmployeeListViewTask that replaces the rows. It is triggered at start, by the search
 * field, by the header refresh action, by a category change, or by a RESULT_OK return from the
 * detail screen. The list footer instead runs an UpdateEmployeeListViewTask that appends the next
 * page. Both tasks share the data list that backs the adapter, pageInfo, currentTitleIndex and the
 * field t.
 */
package com.eu.exe.acts.recruit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.SchemeTimeEditText;
import com.eu.exe.component.adapter.CustomFilterSimpleAdapter;
import com.eu.exe.component.helper.CustomListFooterStateController;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Recruit extends BaseActivity {
	/**
	 * Intent extra key whose int value becomes the starting currentTitleIndex.
	 */
	public static final String FIELD_UNREAD = "FIELD_UNREAD";
	private static final int REQUESTCODE = 1;
	/**
	 * Category that is queried as readState 0 instead of as a resumeState.
	 */
	public static final int VALUE_UNREAD = 7;
	/**
	 * Rows backing the adapter; the same list object is kept and only its contents change, and
	 * addInfoToData adds "briefInfo" and "appName" to each row.
	 */
	private final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ListView lv;
	private SchemeTimeEditText txt_search;
	private Button btn_clear;
	private CustomListFooterStateController footerController;
	/**
	 * Latest full-load task; UpdateEmployeeListViewTask compares against it to detect that a newer
	 * reload has started.
	 */
	private CreateEmployeeListViewTask t;
	private CustomFilterSimpleAdapter sa;
	private Dialog dialog;

	private EmployeeRefresh refreshObj;
	private PageInfo pageInfo = new PageInfo();
	private String[] titles;
	/**
	 * -1 means no category filter; otherwise it indexes titles and is sent to the server as the
	 * category.
	 */
	private int currentTitleIndex = -1;
	private HeaderController hc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_recruit);
		iniComponents();
		// Read after iniComponents; without the extra it stays -1, so the list starts unfiltered.
		currentTitleIndex = getIntent().getIntExtra(FIELD_UNREAD,
				currentTitleIndex);
		Statistics.onEvent(this, "frmResume", EhrDateUtils.getToday());
		refreshObj.onRefresh();
	}

	@Override
	public void setUpHead(View header) {
		// The header's refresh action reuses refreshObj, which iniComponents creates.
		hc = new HeaderController(header);
		hc.setRefreshAction(refreshObj, null);
		hc.setLeftTitle(getResources().getString(R.string.menu_employee));
		hc.setDropIconViewable(new DropListClickListener());
		// The drop-down dialog lists these titles from index 1 on.
		titles = getResources().getStringArray(R.array.employeeSelections);
	}

	private void iniComponents() {
		refreshObj = new EmployeeRefresh();
		txt_search = (SchemeTimeEditText) findViewById(R.id.edit_search);
		txt_search
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == false) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									txt_search.getWindowToken(), 0);
						}
					}
				});
		// Hands the search field a refresh runnable and a 3000 value; the keyword itself is read
		// from txt_search by loadingDataFromNet on the next full load.
		txt_search.setWillDo(new Runnable() {
			@Override
			public void run() {
				refreshObj.onRefresh();
			}
		}, 3000);
		txt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field has text; btn_clear is looked up
				// below, and this watcher runs only on later edits.
				if (s.toString().length() == 0) {
					btn_clear.setVisibility(View.GONE);
				} else {
					btn_clear.setVisibility(View.VISIBLE);
				}
			}
		});
		btn_clear = (Button) findViewById(R.id.btn_clear);
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text is left as is; clearing real text fires afterTextChanged,
				// which hides the button again.
				if (!txt_search.getText().toString().trim().equals("")) {
					txt_search.setText("");
				}
			}
		});// 点击清空搜索框
		findViewById(R.id.header);
		lv = (ListView) findViewById(R.id.listView_employee);
		footerController = new CustomListFooterStateController(this);
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		lv.addFooterView(footerController.getFooter());
		footerController.getFooter().setOnClickListener(new FooterClickListener());
		sa = new CustomFilterSimpleAdapter(this, data,
				R.layout.list_item_for_recruit, new String[] { "imageUrl",
						"appName", "briefInfo" }, new int[] { R.id.user_head,
						R.id.textview_name, R.id.textview_info });
		// Only the ImageView is handled here, loading "imageUrl" with the default head drawable as
		// fallback; other views return false.
		sa.setViewBinder(new CustomFilterSimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					int position, Map fullData, String stringRepresentation) {
				boolean handled = false;
				if (view instanceof ImageView) {
					ComponentUtils.bindImageViewWithUrl((ImageView) view,
							data == null ? null : data.toString(),
							R.drawable.ehr_user_head, 0);
					handled = true;
				}
				return handled;
			}
		});

		lv.setAdapter(sa);
		lv.setOnItemClickListener(new ListItemClickListener());
	}

	private void createListView() {
		// Cancelling a running load means AsyncTask skips its onPostExecute, so a stale result
		// never replaces the rows.
		if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) {
			t.cancel(true);
		}
		t = new CreateEmployeeListViewTask();
		t.execute(currentTitleIndex);
	}

	/**
	 * Runs on the task's background thread. A null pageInfo falls back to a fresh PageInfo.
	 * Example: category 7 sends readState 0 and no resumeState; category 2 sends resumeState 2;
	 * the unfiltered -1 is sent as resumeState -1.
	 */
	private Map loadingDataFromNet(int catagory, PageInfo pageInfo) {
		if (pageInfo == null) {
			pageInfo = new PageInfo();
		}

		Map serviceResult = null;
		Map params = new HashMap();
		params.put("keyword", txt_search.getText().toString().trim());
		params.put("pageIndex", pageInfo.getPageIndex());
		params.put("pageRows", pageInfo.getPageRows());

		String action = "inquireResume";

		if (catagory == VALUE_UNREAD) {
			params.put("readState", 0);
		} else {
			params.put("resumeState", catagory);
		}

		serviceResult = EhrServiceCenter.getService().query(action, params);
		return serviceResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.v("onActivityResult", "onActivityResult:" + requestCode + " "
				+ resultCode + "  " + data);
		// Only a RESULT_OK return from the detail screen reloads the list.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			refreshObj.onRefresh();
		} else {
			if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
				if (data.getBundleExtra("data") == null) {
				} else {
					refreshObj.onRefresh();
				}
			}
		}
	}

	/**
	 * Builds display text in place. Example: genderDic "F", age 30, major "Law", name "A",
	 * lastPosition "Clerk" give briefInfo "F|30岁|Law" and appName "A[Clerk]". A null or blank
	 * lastPosition leaves only the name. genderDic and name must be non-null because toString is
	 * called on them, while a null age or major is appended as "null".
	 */
	private void addInfoToData(List data) {
		int count = data.size();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			Map temp = (Map) data.get(i);
			temp.put(
					"briefInfo",
					new StringBuilder(temp.get("genderDic").toString()).append("|")
							.append(temp.get("age")).append("岁|")
							.append(temp.get("major")).toString());
			// One builder is reused across rows, so it is emptied first.
			sb.setLength(0);
			sb.append(temp.get("name").toString());
			Object lastPosition = temp.get("lastPosition");
			if (lastPosition != null
					&& !lastPosition.toString().trim().equals(""))
				sb.append("[").append(lastPosition.toString()).append("]");
			temp.put("appName", sb.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class FooterClickListener implements View.OnClickListener {
		/**
		 * The footer keeps its own task, separate from the outer t.
		 */
		UpdateEmployeeListViewTask t;

		@Override
		public void onClick(View v) {
			// Loads another page only when the current one is not the last and no earlier page
			// load is still pending or running, so rapid clicks cannot request the same page
			// twice.
			if (pageInfo.isLastPage() == false
					&& (t == null || t.isCancelled()
							|| t.getStatus().equals(AsyncTask.Status.FINISHED))) {
				footerController.setUpdateState();
				t = new UpdateEmployeeListViewTask(pageInfo.nextPage());
				t.execute(currentTitleIndex);
			}
		}
	}

	private class CreateEmployeeListViewTask extends
			AsyncTask<Integer, Void, Map> {
		@Override
		protected void onPreExecute() {
			showProgress_panel();
			if (hc != null) {
				// A non-negative index must be within titles, including one passed in through
				// FIELD_UNREAD.
				if (currentTitleIndex == -1) {
					hc.setLeftTitle(getResources().getString(
							R.string.menu_employee));
				} else
					hc.setLeftTitle(titles[currentTitleIndex]);
			}
		}

		@Override
		protected Map doInBackground(Integer... params) {
			return loadingDataFromNet(params[0], Act_Recruit.this.pageInfo);
		}

		@Override
		protected void onPostExecute(Map result) {
			hideProgress_panel();
			hc.stopAnmiation();
			// The rows are touched only when handleError returns true.
			if (ServiceResultResolver.handleError(Act_Recruit.this,	refreshObj, result)) {
				List<Map<String, Object>> newData = ServiceResultResolver
						.getDataFromResult(result);
				addInfoToData(newData);
				// Contents are replaced rather than the list object, since the adapter holds this
				// same list.
				data.removeAll(data);
				data.addAll(newData);

				sa.setData(data);
				sa.notifyDataSetChanged();
				lv.startLayoutAnimation();
				// Paging now follows the server's answer for the page just loaded.
				pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
				View foot = footerController.getFooter();
				// The footer is shown only when there is more than one page; for example, pageNum
				// 1 leaves no footer, and pageNum 3 re-adds it with its state.
				lv.removeFooterView(foot);
				if (pageInfo != null && pageInfo.getPageNum() > 1) {
					lv.addFooterView(foot);
					footerController.setState(pageInfo);
				}
				// Posted so the height is measured after the new rows are laid out.
				lv.post(new Runnable() {
					@Override
					public void run() {
						ComponentUtils.setListViewHeightBasedOnChildren(lv);
					}
				});
			}
		}
	}

	private class UpdateEmployeeListViewTask extends
			AsyncTask<Integer, Void, Map> {
		private final PageInfo destPageInfo;
		/**
		 * Captured when this task is constructed, which is when the footer is clicked.
		 */
		private final CreateEmployeeListViewTask listTask = Act_Recruit.this.t;

		public UpdateEmployeeListViewTask(PageInfo destPageInfo) {
			super();
			this.destPageInfo = destPageInfo;
		}

		@Override
		protected Map doInBackground(Integer... params) {
			return loadingDataFromNet(params[0], destPageInfo);
		}

		@Override
		protected void onPostExecute(Map result) {
			// A full reload started since the click means this page belongs to an old list, so it
			// is dropped instead of appended.
			if (listTask != Act_Recruit.this.t) {
				return;
			}
			if (ServiceResultResolver
					.handleError(Act_Recruit.this, null, result)) {
				List<Map<String, Object>> newData = ServiceResultResolver
						.getDataFromResult(result);
				pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
				addInfoToData(newData);
				int dataCount = newData.size();
				for (int i = 0; i < dataCount; i++) {
					data.add(newData.get(i));
				}
				sa.setData(data);
				sa.notifyDataSetChanged();
			}
			// The footer state is set even when handleError fails, so it leaves the loading state.
			footerController.setState(pageInfo);
			lv.post(new Runnable() {
				@Override
				public void run() {
					ComponentUtils.setListViewHeightBasedOnChildren(lv);
				}
			});
		}
	}

	private class EmployeeRefresh implements IRefresh {
		@Override
		public void onRefresh() {
			// Rows are cleared and paging reset before the reload, so the new load starts from the
			// first page.
			data.removeAll(data);
			if (pageInfo != null) {
				pageInfo.reset();
			}
			createListView();
		}
	}

	private class ListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The clicked row goes to the detail screen as a Bundle, and starting it for a result
			// lets a RESULT_OK return trigger onActivityResult's reload.
			Intent intent = new Intent(Act_Recruit.this,
					Act_RecruitDetail.class);
			intent.putExtra("data", ResumeUtil
					.ResumeMapToBundle((Map) parent.getItemAtPosition(position)));
			if (Integer.valueOf(data.get(position).get("readState").toString()) == 0) {
				startActivityForResult(intent, REQUESTCODE);
			} else {
				startActivityForResult(intent, REQUESTCODE);
			}
		}
	}

	private void CloseKeyBoard() {
		txt_search.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity drop focus from the search field and hide the keyboard.
		CloseKeyBoard();
		return super.onTouchEvent(event);
	}

	private class DialogListOnItemSelectListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EHRLog.v("DialogListItemClick", "position:" + position + ",id:"
					+ id);
			dialog.dismiss();
			// The dialog omits titles[0], so row p maps to index p+1; for example, row 0 selects
			// index 1. Picking the current category again does nothing.
			if (currentTitleIndex != position + 1) {
				currentTitleIndex = position + 1;
				if (pageInfo == null)
					pageInfo = new PageInfo();
				pageInfo.reset();
				data.removeAll(data);
				refreshObj.onRefresh();
			}
		}
	}

	private class DropListClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Arrow state 2 while the dialog is open; the dismiss listener sets it back to 1.
			hc.updateDropArrowState(2);
			// The dialog is built once and reused on later clicks.
			if (dialog == null) {
				Context mContext = Act_Recruit.this;
				dialog = new Dialog(mContext, R.style.groupdialog);
				dialog.setContentView(R.layout.frg_recruit_group_dialog);
				ListView lv = (ListView) dialog.findViewById(R.id.grouplist);
				int length = titles.length;
				List<Map<String, Object>> map = new ArrayList<Map<String, Object>>(
						length);
				for (int i = 1; i < length; i++) {
					HashMap<String, Object> hm = new HashMap<String, Object>();
					hm.put("item", titles[i]);
					map.add(hm);
				}
				BaseAdapter adp = new SimpleAdapter(mContext, map,
						R.layout.list_item_for_recruit_group,
						new String[] { "item" }, new int[] { R.id.groupName });
				lv.setAdapter(adp);
				lv.setOnItemClickListener(new DialogListOnItemSelectListener());

				View dialogHeader = dialog.findViewById(R.id.header);
				dialogHeader.setOnClickListener(new SearchAllOnClickListener()); // 查找全部=列表没有进行分类筛选

				Window mWindow = dialog.getWindow();
				WindowManager.LayoutParams wlp = mWindow.getAttributes();
				DisplayMetrics dm = getResources().getDisplayMetrics();

				int[] location = new int[2];
				v.getLocationOnScreen(location);
				View dialogLayout = dialog.findViewById(R.id.group_list_layout);
				wlp.x = 0;// 贴最左
				// The y offset is measured from the screen's centre, so the layout's top lands
				// right under v. Example: screen 1920, v at 100 and 80 high, layout height 600
				// give y = 100 + 80 + 300 - 960 = -480, so the top is at 960 - 480 - 300 = 180.
				// This needs a fixed pixel height in the layout params.
				wlp.y = location[1] + v.getHeight()
						+ dialogLayout.getLayoutParams().height / 2
						- dm.heightPixels / 2;// 紧贴在v的下方
				dialog.onWindowAttributesChanged(wlp);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
						hc.updateDropArrowState(1);
					}});
			}
			dialog.show();
		}
	}

	/**
	 * The dialog's header clears the category filter; it reloads only if a filter was set.
	 */
	private class SearchAllOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (currentTitleIndex != -1) {
				currentTitleIndex = -1;
				if (pageInfo == null)
					pageInfo = new PageInfo();
				pageInfo.reset();
				data.removeAll(data);
				refreshObj.onRefresh();
			}
		}
	}
}
