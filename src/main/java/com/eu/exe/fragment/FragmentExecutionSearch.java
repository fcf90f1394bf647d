/*
 * Search entry screen for projects and tasks. onCreateView inflates the layout, iniComponent fills
 * a ViewHolder with its views, and iniListener wires one shared click listener plus a watcher that
 * echoes the typed text into the two search labels. A plain project or task search copies the box
 * text into prjname or taskName, packs it with otherwise empty criteria into a Bundle and starts
 * the matching result activity. The advanced-search entries start their activities without reading
 * the box. A result returned with RESULT_OK clears the box.
 */
package com.eu.exe.fragment;

import android.app.Activity;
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
import com.eu.exe.acts.execution.Act_HighSearch_Project;
import com.eu.exe.acts.execution.Act_HighSearch_Task;
import com.eu.exe.acts.execution.Act_Project_Result;
import com.eu.exe.acts.execution.Act_Task_Result;

/**
 * 
 * 执行一级搜索界面
 * 
 */
public class FragmentExecutionSearch extends Fragment {

	// 视图持有者
	private ViewHolder viewHolder;

	/**
	 * Set from the search box just before the project bundle is built; empty until the first
	 * project search.
	 */
	private String prjname = "";
	private String taskName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container there is nowhere to attach the view, so no view is created.
		if (container == null) {
			return null;
		}

		// The inflater comes from the activity's system service rather than the one passed in;
		// attachToRoot is false because the fragment adds the returned view itself.
		LayoutInflater _inflater = (LayoutInflater) getActivity()
				.getSystemService("layout_inflater");

		View root = _inflater.inflate(R.layout.frag_execution_search, container,
				false);

		// iniComponent must run first, because iniListener dereferences the ViewHolder fields it
		// sets.
		iniComponent(root);
		iniListener();

		return root;
	}

	/**
	 * 初始化控件。
	 */
	private void iniComponent(View root) {

		viewHolder = new ViewHolder();

		viewHolder.btnBack = (Button) root.findViewById(R.id.btn_back);
		viewHolder.etSearchBox = (EditText) root.findViewById(R.id.et_searchbox);
		viewHolder.tvSearchProject = (TextView) root
				.findViewById(R.id.tv_search_project);
		viewHolder.tvnHighLevelSearch = (TextView) root
				.findViewById(R.id.tv_high_level_search);
		viewHolder.tvSearchTask = (TextView) root
				.findViewById(R.id.tv_search_task);
		viewHolder.tvHighSearchTask = (TextView) root
				.findViewById(R.id.tv_highsearch_task);
	}

	/**
	 * 	绑定控件监听器，及设置控件属性。
	 */
	private void iniListener() {

		viewHolder.btnBack.setOnClickListener(btnClickListener);
		viewHolder.tvSearchProject.setOnClickListener(btnClickListener);
		viewHolder.tvnHighLevelSearch.setOnClickListener(btnClickListener);
		viewHolder.tvSearchTask.setOnClickListener(btnClickListener);
		viewHolder.tvHighSearchTask.setOnClickListener(btnClickListener);

		// 此处搜索框监听，监听搜索框内容的改变，点击即搜索项目与任务
		viewHolder.etSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			// 搜索框有文字时即设置文字为搜索项目，空则改变
			public void afterTextChanged(Editable s) {
				// E.g. typing "abc" turns the labels into 搜索"abc"的项目 and 搜索"abc"任务; clearing the
				// box restores 项目搜索 and 任务搜索.
				if (s.toString().equals("")) {
					viewHolder.tvSearchProject.setText("项目搜索");
					viewHolder.tvSearchTask.setText("任务搜索");
				} else {
					viewHolder.tvSearchProject.setText("搜索" + "\"" + s.toString()
							+ "\"" + "的项目");
					viewHolder.tvSearchTask.setText("搜索" + "\"" + s.toString()
							+ "\"" + "任务");
				}
			}

		});

	}

	/**
	 * 按钮点击监听器。
	 */
	private View.OnClickListener btnClickListener = new View.OnClickListener() {

		// Created once with the listener, so every click reuses the same Intent and Bundle; extras
		// put by an earlier search are still present on later launches, including the
		// advanced-search ones.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_back:
				getActivity().finish();
				break;
			case R.id.tv_search_project:
				// Empty text shows a prompt instead of starting a search.
				if (viewHolder.etSearchBox.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "请在搜索框输入内容", 3000).show();
				} else {
					prjname = viewHolder.etSearchBox.getText().toString();
					setSearchProjectCondition(bundle);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), Act_Project_Result.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.tv_high_level_search:

				intent.setClass(getActivity(), Act_HighSearch_Project.class);
				getActivity().startActivity(intent);
				break;

			case R.id.tv_search_task:
				if (viewHolder.etSearchBox.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "请在搜索框输入内容", 3000).show();
				} else {
					taskName = viewHolder.etSearchBox.getText().toString();
					setSearchTaskCondition(bundle);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), Act_Task_Result.class);
					getActivity().startActivity(intent);

				}
				break;

			case R.id.tv_highsearch_task:
				intent.setClass(getActivity(), Act_HighSearch_Task.class);
				getActivity().startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 将页面控件封装成类。
	 * 
	 */
	class ViewHolder {

		Button btnBack; // 顶部返回按钮
		EditText etSearchBox; // 编辑框搜索

		TextView tvSearchProject; // 项目搜索
		TextView tvSearchTask; // 任务搜索

		TextView tvnHighLevelSearch; // 项目高级搜索
		TextView tvHighSearchTask; // 高级搜索任务
	}

	/**
	 * 搜索项目条件，这里只有一个项目名称
	 */
	private void setSearchProjectCondition(Bundle bundle) {
		// Only projectname carries the typed text; every other key is written as an empty string
		// or 0.
		bundle.putString("startDate", "");
		bundle.putString("endDate", "");
		bundle.putString("projectname", prjname);
		bundle.putString("empName", "");
		bundle.putInt("isFinish", 0);
	}

	/**
	 * 搜索任务条件
	 */
	private void setSearchTaskCondition(Bundle bundle) {
		// Only the task name comes from the search box; every other key is written as an empty
		// string or 0.
		bundle.putString("search_key_task_name", taskName); // 按名称搜索
		bundle.putLong("search_key_project_id", 0); // 项目id
		bundle.putString("search_key_project_name", ""); // 所属项目名称
		bundle.putString("search_key_start_date", ""); // 起始时间
		bundle.putString("search_key_end_date", ""); // 结束时间
		bundle.putString("search_key_originator_name", ""); // 负责人
		bundle.putString("search_key_ececutor_name", ""); // 执行人
		bundle.putLong("search_key_project_id", 0); // 项目id

		bundle.putInt("search_key_is_exceed", 0);
		bundle.putInt("search_key_is_finish", 0); // 是否完成
		bundle.putString("search_key_is_orgname", ""); // 组织名
		bundle.putString("search_key_execute_state", ""); // 执行状态
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Emptying the box also makes the text watcher reset both search labels to their defaults.
		if (resultCode == Activity.RESULT_OK) {
			viewHolder.etSearchBox.setText("");
		}
	}
}
