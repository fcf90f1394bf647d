/*
 * Settings screen for task notifications: two toggle buttons for start and end notices, plus a
 * reminder time chosen from a fixed list. Each value is kept in shared preferences under the three
 * public keys. iniDataAndEvent reads these values to set the initial state, and every change
 * writes the new value back and then calls NotifyUtils.resetTaskNotify. The reminder time is
 * picked in Act_Common_Select, which is started for a result with request code REQUEST_TIME.
 */
package com.eu.exe.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.utils.app.NotifyUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSetting extends Fragment {
	public static final String KEY_TASK_START = "KEY_TASK_START";
	public static final String KEY_TASK_END = "KEY_TASK_END";
	public static final String KEY_TASK_HOUR = "KEY_TASK_HOUR";
	/**
	 * TIME holds the labels shown in the picker and time holds the matching numbers. The two lists
	 * are index-aligned: a picked index i means label TIME.get(i) and stored value time.get(i), so
	 * both lists must change together.
	 */
	private static final List<String> TIME = new ArrayList<String>();
	private static final List<Integer>  time = new ArrayList<Integer>();
	
	static {
		TIME.add(" 5分钟");
		TIME.add("10分钟");
		TIME.add("15分钟 ");
		TIME.add("30分钟");
		
		time.add(5);
		time.add(10);
		time.add(15);
		time.add(30);
		
	}
	/**
	 * Identifies the picker's result in onActivityResult.
	 */
	private static final int REQUEST_TIME = 133;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so nothing is inflated or wired.
		if (container == null) {
			return null;
		}	
		View view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frag_setting,
				container, false);
		iniComponent(view);
		iniDataAndEvent();
		return view;
	}
	
	// init Component
	private void iniComponent(View view) {
		holder = new ViewHold();
		holder.btn_start_task = (Button)view.findViewById(R.id.btn_start_task); 
		holder.btn_end_task = (Button)view.findViewById(R.id.btn_end_task); 
		holder.tv_set_time = (TextView)view.findViewById(R.id.tv_set_time);
		holder.btn_back = (Button)view.findViewById(R.id.btn_back);
	}
	
	// init data and listeners
	private void iniDataAndEvent() {
		// init components' state
		holder.btn_start_task.setSelected(SharedPreferencesUtil.getBoolean(getActivity(), KEY_TASK_START));
		holder.btn_end_task.setSelected(SharedPreferencesUtil.getBoolean(getActivity(), KEY_TASK_END));
		int hour = SharedPreferencesUtil.getInt(getActivity(), KEY_TASK_HOUR);
		// A stored -1 is shown as 24; any other stored value is shown as a bare number. After a
		// pick, the full label is shown instead.
		holder.tv_set_time.setText(String.valueOf(hour == -1 ? 24 : hour));
		
		// listener
		holder.btn_start_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's selected state is the setting's value: it is flipped first, and the
				// new state is what gets saved.
				holder.btn_start_task.setSelected(!holder.btn_start_task.isSelected());
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put(KEY_TASK_START, holder.btn_start_task.isSelected());
				SharedPreferencesUtil.Edit(getActivity(), maps);
				// The notification reset runs after the preference write.
				NotifyUtils.resetTaskNotify(getActivity());
			}
		});
		
		holder.btn_end_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.btn_end_task.setSelected(!holder.btn_end_task.isSelected());
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put(KEY_TASK_END, holder.btn_end_task.isSelected());
				SharedPreferencesUtil.Edit(getActivity(), maps);
				// Same order as the start toggle: save the flipped state, then reset
				// notifications.
				NotifyUtils.resetTaskNotify(getActivity());
			}
		});
		
		holder.tv_set_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Act_Common_Select.class);
				intent.putExtra("TITLE", "进展选择");
				// The cast holds because TIME is created as an ArrayList.
				intent.putStringArrayListExtra("DATA_SOURCE", (ArrayList<String>) TIME);
				startActivityForResult(intent, REQUEST_TIME);
			}
		});
		
		holder.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the result code and the request code must match; any other result is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TIME) {
			ArrayList<Integer>  position = data.getIntegerArrayListExtra("SELECTED_IDS");
			// Exactly one selected index is accepted; none or several leave the setting unchanged.
			// Example: index 2 shows the third label and stores 15 under KEY_TASK_HOUR.
			if (position != null && position.size() == 1) {
				holder.tv_set_time.setText(TIME.get(position.get(0)));
				
				Map<String, Object> data_time = new HashMap<String, Object>();
				data_time.put(KEY_TASK_HOUR, time.get(position.get(0)));
				SharedPreferencesUtil.Edit(getActivity(), data_time);
				NotifyUtils.resetTaskNotify(getActivity());
			}			
		}
	}
	
	// 声明组件
	private ViewHold holder;
	class ViewHold {
		Button btn_start_task; // 任务开始时通知
		Button btn_end_task; // 任务结束时通知
		TextView tv_set_time; // 温馨提醒时间
		Button btn_back; //返回
	}

	
}
