/*
 * Shows a list of tasks fetched from the service's "inquireTask" action. onCreateView inflates the
 * layout, wires the back and add buttons, and starts an InquireTask. The task shows the loading
 * view, runs the query in the background, and on a SUCCESS flag replaces the shared list field and
 * binds a new MyAdapter. MyAdapter reads every row from that same outer list field, so the field
 * must be set before the adapter is attached. Tapping a row copies its map into a TaskBean and
 * opens the task detail screen; onDestroy cancels a query that is still running.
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
import com.eu.exe.acts.workbench.Act_Add_Task;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTask extends Fragment {

	private LayoutInflater layout;
	private View view;
	private ListHolder listHolder;
	private List<Map<String, Object>> list;
	InquireTask inquiry;
	private ViewHolder viewHolder;
	/**
	 * Parses each row's start and end strings in minute-precision form; a string in another form
	 * throws ParseException and leaves the date null.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is no view to build, so no query is started either.
		if (null == container) {
			return null;
		}
		layout = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		view = layout.inflate(R.layout.frag_task, container, false);
		initComponent(view);
		// A new task is made on every view creation, because an AsyncTask instance can be executed
		// only once.
		inquiry = new FragmentTask.InquireTask();
		inquiry.execute();
		return view;
	}

	private void initComponent(View view) {
		viewHolder = new ViewHolder();
		viewHolder.btn_back = (Button) view.findViewById(R.id.btn_back);
		viewHolder.btn_add = (Button) view.findViewById(R.id.btn_add);
		viewHolder.lvTask = (ListView) view.findViewById(R.id.lv_task_content);
		viewHolder.loading = view.findViewById(R.id.rl_loading);
		btnClick btnclikc = new btnClick();

		viewHolder.btn_back.setOnClickListener(btnclikc);
		viewHolder.btn_add.setOnClickListener(btnclikc);

	}
	private class InquireTask extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireTask";
			Map map = new HashMap();
			// Runs on the background thread with an empty parameter map.
			Map result = EhrServiceCenter.getService().query(action, map);

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// The loading view is hidden before any check, so it never stays on screen after an
			// error return.
			viewHolder.loading.setVisibility(View.GONE);
			// 分析result
			if (!ServiceResultResolver.handleError(getActivity(), null, result)) {
				return;
			}

			String flg=ServiceResultResolver.getFlagFromResult(result);
			if ("SUCCESS".equals(flg)) {
				// The old rows are cleared before the field points at the new data, and a fresh
				// adapter is bound, so the ListView reads only the new rows.
				if (null != list) {
					list.clear();
				}
				list = ServiceResultResolver.getDataFromResult(result);
				// 初始化adapter
				MyAdapter adapter = new MyAdapter(getActivity());
				// 绑定适配器
				viewHolder.lvTask.setAdapter(adapter);
			} else {
				// Any flag other than SUCCESS shows this toast and leaves the current adapter in
				// place.
				Toast.makeText(getActivity(), "没有查询到任何任务", 5000).show();

			}

		}

	}

	/**
	 * Caches one row's views; it is stored as the row's tag and reloaded into the shared
	 * listHolder field on each getView.
	 */
	private class ListHolder {
		TextView tv_content;
		TextView tv_start;
		TextView tv_exday;
		TextView tv_day;
		TextView tv_aftday;
		TextView tv_executor;
		ImageView iv_finish;
	}

	/**
	 * Tells the two buttons apart by comparing the clicked view with the holder's references.
	 */
	private class btnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == viewHolder.btn_add) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), Act_Add_Task.class);
				startActivity(intent);
			} else if (v == viewHolder.btn_back) {
				// 返回
				getActivity().finish();
			}

		}
	}

	class ViewHolder {
		Button btn_back;
		Button btn_add;
		ListView lvTask;
		View loading;
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the outer list, which is always assigned before an adapter is created.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A recycled row reuses its cached holder; only a new row inflates the layout and
			// looks up its views.
			if (convertView == null) {
				listHolder = new ListHolder();
				convertView = inflater.inflate(
						R.layout.list_item_task, null);
				listHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_content);
				listHolder.tv_start = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_start);
				listHolder.tv_exday = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_exday);
				listHolder.tv_day = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_day);
				listHolder.tv_aftday = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_aftday);
				listHolder.tv_executor = (TextView) convertView
						.findViewById(R.id.tv_taskfrag_executor);
				listHolder.iv_finish = (ImageView) convertView
						.findViewById(R.id.btn_task_finished);
				convertView.setTag(listHolder);
			} else {
				listHolder = (ListHolder) convertView.getTag();
			}
			// These values are unboxed from Integer, so a missing key throws NullPointerException
			// and another number type throws ClassCastException.
			int isExceed = (Integer) list.get(pos).get("isExceed");
			Log.d("FragmentTask", "是否超期" + isExceed);
			int progress = (Integer) list.get(pos).get("executiveProgress");
			Log.d("FragmentTask", "执行进度" + progress);
			// Both day views are made visible again first, because a recycled row may have had
			// them hidden by a finished on-time task.
			listHolder.tv_aftday.setVisibility(View.VISIBLE);
			listHolder.tv_day.setVisibility(View.VISIBLE);
			// Only progress of exactly 100 counts as finished: the finish icon shows, and an
			// on-time task hides the day count while an overdue one colours it red.
			if (progress == 100) {
				listHolder.iv_finish.setVisibility(View.VISIBLE);
				if ((isExceed + "").equals("0")) {

					listHolder.tv_exday.setText("未超期");
					listHolder.tv_aftday.setVisibility(View.GONE);
					listHolder.tv_day.setVisibility(View.GONE);

				} else {
					listHolder.tv_exday.setText("超期");
					listHolder.tv_day.setTextColor(context.getResources().getColor(R.color.project_danger_red));
				}
				// The day count shows as a positive number: a remainDays of -3.0 is shown as
				// "3.0".
				double day = (Double) list.get(pos).get("remainDays");
				Log.d("FragmentTask", "未超期/超期" + day);
				listHolder.tv_day.setText(Math.abs(day) + "");

			} else {
				// Unfinished rows hide the finish icon and colour the day count green when
				// remaining or red when overdue.
				listHolder.iv_finish.setVisibility(View.GONE);
				if ((isExceed + "").equals("0")) {
					listHolder.tv_exday.setText("剩余");
					listHolder.tv_day.setTextColor(context.getResources().getColor(R.color.project_care_green));
				} else {
					listHolder.tv_exday.setText("超期");
					listHolder.tv_day.setTextColor(context.getResources().getColor(R.color.project_danger_red));
				}

				double day = (Double) list.get(pos).get("remainDays");
				Log.d("FragmentTask", "剩余/超期" + day);
				listHolder.tv_day.setText(Math.abs(day) + "");
			}

			listHolder.tv_content.setText(list.get(pos).get("taskName")
					.toString());
			listHolder.tv_executor.setText(list.get(pos).get("executorIdDic").toString());
			// If the start time fails to parse, the end-time parse is skipped, so both dates stay
			// null.
			Date startDate = null;
			Date endDate = null;
			try {
				startDate = sdf.parse(list.get(pos).get("startTime").toString());
				endDate = sdf.parse(list.get(pos).get("endTime").toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			listHolder.tv_start.setText(Html.fromHtml((EhrTextUtils.format(startDate, endDate))));
			// The listener is replaced on every bind so it captures this row's current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TaskBean temp = new TaskBean();
					ReflectUtils.switchMaptoObject(list.get(pos), temp);
					Intent intent = new Intent();
					intent.putExtra("TASK", temp);
					intent.setClass(getActivity(), Act_Task_Detail.class);
					startActivity(intent);

				}
			});
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		Log.e("TAG", "destory fragMent");
		// Cancels only while the task is running; a cancelled AsyncTask does not call
		// onPostExecute.
		if (inquiry != null
				&& inquiry.getStatus().equals(AsyncTask.Status.RUNNING)) {
			inquiry.cancel(true);
		}
		super.onDestroy();
	}
}
