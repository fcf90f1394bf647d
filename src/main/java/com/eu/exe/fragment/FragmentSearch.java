/*
 * Lets the user type a task name and then open the task search results, or go to the advanced
 * search screen. onCreateView inflates the layout, iniComponent fills viewHolder, and iniListener
 * then attaches one shared click listener and a text watcher, so those two calls must run in that
 * order. The watcher keeps the search button's label in step with the typed text.
 */
package com.eu.exe.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Show_Task_Search_Result;
import com.eu.exe.acts.workbench.Act_High_Level_Search;

public class FragmentSearch extends Fragment {
	
	
	// 进入查询界面，准备查询结果
	
	private   View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.btn_back:
					// finish closes the hosting activity, not just this fragment.
					FragmentSearch.this.getActivity().finish();
					break;
					
				case R.id.tv_high_level_search:
					intent = new Intent();
					intent.setClass(getActivity(), Act_High_Level_Search.class);
					// Opens the advanced search with no extras and expects no result.
					getActivity().startActivity(intent);
					break;
					
				case R.id.tv_search_task:
					String task_name = viewHolder.etSearchBox.getText().toString();
					// Only the exact empty string is rejected; a name made of spaces is passed on
					// as typed.
					if (task_name.equals("")) {
						Toast.makeText(getActivity(), "请输入搜索条件", Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent();
						intent.setClass(getActivity(), Act_Show_Task_Search_Result.class);
						// The typed name travels to the results screen under SEARCH_KEY_TASK_NAME.
						intent.putExtra(SEARCH_KEY_TASK_NAME, task_name);
						getActivity().startActivity(intent);
					}
					break;
			}
		}
	};

	
	private static final String SEARCH_KEY_TASK_NAME = "search_key_task_name";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frag_search,
				container, false);
		// iniListener dereferences viewHolder, so iniComponent must run first.
		iniComponent(view);
		iniListener();
		return view;
	}

	// iniComponent
	private void iniComponent(View view) {
		viewHolder = new ViewHolder();
		viewHolder.btnBack = (Button) view.findViewById(R.id.btn_back);
		viewHolder.etSearchBox = (EditText) view
				.findViewById(R.id.et_searchbox);
		viewHolder.tvSearchTask = (TextView) view
				.findViewById(R.id.tv_search_task);
		viewHolder.tvnHighLevelSearch = (TextView) view
				.findViewById(R.id.tv_high_level_search);
	}
	
	// initListener
	private void iniListener() {
		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.tvSearchTask.setOnClickListener(btnClickListener);
		viewHolder.tvnHighLevelSearch.setOnClickListener(btnClickListener);
		viewHolder.etSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing abc changes the label to the search prompt with abc wrapped in
				// quotes; clearing the box restores the default label.
				if (s.toString().equals("")) {
					viewHolder.tvSearchTask.setText("任务搜索");
				} else {
					viewHolder.tvSearchTask.setText("搜索" + "\""
							+ s.toString() + "\"" + "的任务");
				}
			}
		});
	}

	
	// 组件
	private ViewHolder viewHolder;

	class ViewHolder {
		EditText etSearchBox; // 搜索框
		TextView tvSearchTask; // 任务搜索
		TextView tvnHighLevelSearch; // 高级搜索
		Button btnBack; // 返回按钮
	}

}
