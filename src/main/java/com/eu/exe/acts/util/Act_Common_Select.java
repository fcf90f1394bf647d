/*
 * Shows a list of strings passed in the launching Intent and returns the indices the user picks.
 * onCreate binds the views and reads TITLE, DATA_SOURCE and IS_MULTISELECT. It wraps each string
 * in a map holding its text and a "true"/"false" selection flag, then wires the buttons and list
 * adapter; the click handler and adapter share that wrapped list. In single mode a tap returns at
 * once. In multi mode taps toggle flags and the done button returns all flagged rows as an Integer
 * list under SELECTED_IDS.
 */
package com.eu.exe.acts.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  主要目的：提供简单的数据选择界面
 *  功能：
 *  1、放入数据源，设置是否支持多选、设置标题 
 *  2、返回选择结果，将所选项的序号保存至一个 List 中返回 
 */
public class Act_Common_Select extends BaseActivity {

	public static final String DATA_SOURCE = "DATA_SOURCE";
	public static final String SELECTED_IDS = "SELECTED_IDS";
	public static final String TITLE = "TITLE";
	public static final String IS_MULTISELECT = "ISMULTISELECT";

	/**
	 * These are the keys of each wrapped row map: SELECTED_STATE_KEY holds the selection flag as a
	 * string and CONTENT_KEY the displayed text.
	 */
	public static final String SELECTED_STATE_KEY = "key";
	public static final String CONTENT_KEY = "content_key";

	public static final String SELECTED_STATE_TRUE = "true";
	public static final String SELECTED_STATE_FALSE = "false";

	private List<String> dataSource;
	private ArrayList<Integer> selectedIDs;
	private String title = "选择";
	private boolean isMulti;
	private List<Map<String, String>> wrappedList;

	private ViewHolder viewHolder;

	class ViewHolder {
		Button btnDone;
		Button btnBack;
		TextView tvTitle;
		ListView lvData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_common_select);

		// Order matters: getDataFromIntent writes the title into tvTitle, so views must be bound
		// first. The adapter set in iniListener reads wrappedList, so wrapping must come before
		// it.
		iniComponent();
		getDataFromIntent();
		wrapDataSource();
		iniListener();
	}

	private void iniComponent() {
		viewHolder = new ViewHolder();

		viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
		viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
		viewHolder.tvTitle = (TextView) findViewById(R.id.tv_title);
		viewHolder.lvData = (ListView) findViewById(R.id.lv_data);
	}

	private void iniListener() {

		viewHolder.btnBack.setOnClickListener(clickListener);
		viewHolder.btnDone.setOnClickListener(clickListener);

		viewHolder.lvData.setAdapter(myAdapter);
		viewHolder.lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isMulti) {
					Map<String, String> map = wrappedList.get(position);
					// Toggle this row's flag; the done button is then shown while at least one row
					// is flagged and hidden when none is.
					if (map.get(SELECTED_STATE_KEY).equals(SELECTED_STATE_TRUE)) {
						map.put(SELECTED_STATE_KEY, SELECTED_STATE_FALSE);
					} else {
						map.put(SELECTED_STATE_KEY, SELECTED_STATE_TRUE);
					}

					if (showOrHideDoneButton()) {
						if (viewHolder.btnDone.getVisibility() == View.INVISIBLE) {
							viewHolder.btnDone.setVisibility(View.VISIBLE);
						}
					} else {
						if (viewHolder.btnDone.getVisibility() == View.VISIBLE) {
							viewHolder.btnDone.setVisibility(View.INVISIBLE);
						}
					}
					myAdapter.notifyDataSetChanged();
				} else {
					if (!isMulti) {
						// Single mode flags the tapped row and returns straight away, so the
						// result holds exactly that one index.
						Map<String, String> map = wrappedList.get(position);
						map.put(SELECTED_STATE_KEY, SELECTED_STATE_TRUE);
						getResultAndReturn();
					}
				}
			}
		});
	}

	/**
	 *  选择结果是否含有已经选择的部分，如果有，需要确认按钮可视 
	 */
	private boolean showOrHideDoneButton() {
		boolean flag = false;
		int sizeOfWrappedList = wrappedList.size();

		for (int i = 0; i < sizeOfWrappedList; i++) {
			if (wrappedList.get(i).get(SELECTED_STATE_KEY)
					.equals(SELECTED_STATE_TRUE)) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 *  获得结果，并附加在 intent 上，然后关闭此界面。 
	 */
	private void getResultAndReturn() {
		// Positions are collected in list order, whatever order they were tapped in: tapping C
		// then A in [A, B, C] yields [0, 2].
		selectedIDs = new ArrayList<Integer>();
		int sizeOfWrappedList = wrappedList.size();
		for (int i = 0; i < sizeOfWrappedList; i++) {
			if (wrappedList.get(i).get(SELECTED_STATE_KEY)
					.equals(SELECTED_STATE_TRUE)) {
				selectedIDs.add(i);
			}
		}
		Intent intent = new Intent();
		intent.putIntegerArrayListExtra(SELECTED_IDS, selectedIDs);
		Log.e("--------SELECTED_IDS:", selectedIDs + "");
		// Only this path sets RESULT_OK; back finishes without setting a result.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		String myTitle = intent.getStringExtra(TITLE);
		if (myTitle != null) {
			this.title = myTitle;
		}

		dataSource = intent.getStringArrayListExtra(DATA_SOURCE); // TODO 判空处理
		isMulti = intent.getBooleanExtra(IS_MULTISELECT, false);

		viewHolder.tvTitle.setText(title);
	}

	/**
	 * Every row starts unselected, and its position in wrappedList is the index reported back.
	 */
	private void wrapDataSource() {
		wrappedList = new ArrayList<Map<String, String>>();
		int sizeOfDataList = dataSource.size();
		for (int i = 0; i < sizeOfDataList; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(CONTENT_KEY, dataSource.get(i));
			map.put(SELECTED_STATE_KEY, "false");
			wrappedList.add(map);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_done: {
				getResultAndReturn();
			}
				break;

			case R.id.btn_back:
				finish();
				break;
			}
		}
	};

	/**
	 * As a field initialiser this adapter exists before onCreate, but it only reads wrappedList
	 * once attached to the list.
	 */
	private BaseAdapter myAdapter = new BaseAdapter() {

		private ViewHolder viewHolder;

		class ViewHolder {
			TextView tvItem;
		}

		@Override
		public int getCount() {
			return wrappedList.size();
		}

		@Override
		public Object getItem(int position) {
			// The item click handler uses only the position, so getItem returning null and
			// getItemId returning 0 do not affect selection.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row inflates the layout and stores its holder as the tag,
			// while a reused row fetches the holder back.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(Act_Common_Select.this)
						.inflate(R.layout.list_item_for_common_select, null);
				viewHolder = new ViewHolder();
				viewHolder.tvItem = (TextView) convertView
						.findViewById(R.id.tv_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Map<String, String> map = wrappedList.get(position);
			// The selected state is re-applied on every bind, because a recycled row may still
			// carry another row's state.
			if (map.get(SELECTED_STATE_KEY).equals(SELECTED_STATE_TRUE)) {
				viewHolder.tvItem.setSelected(true);
			} else {
				viewHolder.tvItem.setSelected(false);
			}

			if (!isMulti) {
				viewHolder.tvItem.setCompoundDrawables(null, null, null, null);
				viewHolder.tvItem.setGravity(Gravity.CENTER);
			}

			viewHolder.tvItem.setText(map.get(CONTENT_KEY));

			return convertView;
		}
	};
}
