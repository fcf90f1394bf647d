/*
 * Shows the executors of one project and lets the user open, add or change each executor's
 * evaluation. Setup reads the launching intent's extras into fields, fills the header, passes the
 * project values to the popup menu, then starts InquireExecutor. InquireExecutor queries the
 * "inquireExecutor" service with the project id off the main thread and, on a SUCCESS flag, stores
 * the rows in list and attaches MyAdapter. Row buttons open Act_Evaluate with request code 1 for a
 * first evaluation or 2 for an edit. A child returning RESULT_OK updates the header from its
 * extras when present, then the query runs again.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.PopupMenu;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.StaticValues;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Executer extends BaseActivity {
	/**
	 * Project id from the "id" extra; onPreExecute reads it again before each query, and it is
	 * sent as projectId.
	 */
	private Long id;;
	private MyAdapter adapter;
	private ViewHolder viewHolder;
	private ListHolder listHolder;
	/**
	 * Rows from the last successful query, null until then; MyAdapter.getCount dereferences it, so
	 * the adapter is attached to the ListView only after this is assigned.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Replaced by the "protime" extra array: index 0 is the start time and index 1 the end time,
	 * both in the sdf pattern.
	 */
	private String[] times = new String[2];
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	// 传值
	private String prjName = "";
	private long empId = 0;
	private String empIdDic = "";
	private String startTime = "";
	private String endTime = "";
	private String projectNote = "";
	private String target = "";
	private String projectType = "";
	/**
	 * Overwritten with the row being bound on every getView call, so it holds the last bound row,
	 * not the clicked one; click handlers read list.get(pos) instead and use this only in log
	 * output.
	 */
	private long employeeId = 0;
	private long empPrjId = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_executer);
		initComponent();
		adapter = new MyAdapter(Act_Executer.this);

		// 请求网络数据
		InquireExecutor inquire = new InquireExecutor();
		// doInBackground ignores its parameters, so a null varargs array is enough.
		inquire.execute((Void[]) null);

		// 隐藏更多
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the window closes an open menu; returning false leaves the touch
				// unconsumed so normal handling continues.
				if (viewHolder.pm_menu.getVisibility() == View.VISIBLE) {
					viewHolder.ib_more
							.setBackgroundResource(R.drawable.icon_task_normal);
					viewHolder.pm_menu.setVisibility(View.GONE);
				}
				return false;
			}
		});
	}

	private void initComponent() {
		viewHolder = new ViewHolder();
		viewHolder.tv_title = (TextView) this
				.findViewById(R.id.tv_executer_title);
		viewHolder.btn_back = (Button) this.findViewById(R.id.btn_executer_back);
		viewHolder.tv_content = (TextView) this.findViewById(R.id.tv_executer_content);
		viewHolder.tv_time = (TextView) this.findViewById(R.id.tv_executer_time);
		viewHolder.lv_item = (ListView) this.findViewById(R.id.lv_executer);
		viewHolder.ib_more = (ImageButton) this.findViewById(R.id.ib_executer_more);
		viewHolder.pm_menu = (PopupMenu) findViewById(R.id.pm_executer_menu);
		viewHolder.loading = this.findViewById(R.id.rl_loading);
		// 传值获取
		Bundle bundle = this.getIntent().getExtras();
		// getLong yields 0 when the key is absent.
		id = bundle.getLong("id");
		empId = bundle.getLong("empId");
		prjName = bundle.getString("prjName");
		empIdDic = bundle.getString("empIdDic");
		startTime = bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		projectType = bundle.getString("projectType");
		target = bundle.getString("target");
		projectNote = bundle.getString("projectNote");
		viewHolder.pm_menu.setParams(id, prjName, empId, empIdDic, startTime,
				endTime, projectNote, target, projectType);
		// Provisional count from the caller; onPostExecute replaces it with the size of the loaded
		// list.
		viewHolder.tv_title.setText("执行人列表("
				+ getIntent().getExtras().getString("executernum") + ")");
		viewHolder.tv_content.setText(getIntent().getExtras().getString(
				"procontent"));
		times = bundle.getStringArray("protime");
		Date startDate = null;
		Date endDate = null;
		// If times[0] fails to parse, neither date is set; if only times[1] fails, startDate is
		// set and endDate stays null. Either way the null goes to EhrTextUtils.format.
		try {
			startDate = sdf.parse(times[0]);
			endDate = sdf.parse(times[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The formatter's output is rendered as HTML markup, not plain text.
		viewHolder.tv_time.setText(Html.fromHtml(EhrTextUtils.format(startDate, endDate)));
		viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signals the parent that it may refresh, since evaluations may have changed here.
				Act_Executer.this.setResult(RESULT_OK); // 返回给父activity
														// 结果RESULT_OK
				finish();
			}
		});
		// 更多按钮点击
		viewHolder.ib_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only GONE counts as closed; a menu that is INVISIBLE falls to the else branch
				// and is set to GONE.
				if (viewHolder.pm_menu.getVisibility() == View.GONE) {
					viewHolder.ib_more
							.setBackgroundResource(R.drawable.icon_task_selected);
					viewHolder.pm_menu.setVisibility(View.VISIBLE);
				} else {
					viewHolder.ib_more
							.setBackgroundResource(R.drawable.icon_task_normal);
					viewHolder.pm_menu.setVisibility(View.GONE);
				}
			}
		});
	}

	class ViewHolder {
		TextView tv_title;
		Button btn_back;
		TextView tv_content;
		TextView tv_time;
		ListView lv_item;
		ImageButton ib_more;
		PopupMenu pm_menu;
		View loading;
	}

	/**
	 * Row view references, stored as each row's tag so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ListHolder {
		TextView tv_name;
		TextView tv_job;
		TextView tv_parti;
		TextView tv_efficiency;
		TextView tv_partinum;
		TextView tv_fbquality;
		TextView tv_fbday;
		Button btn_lookfor;
		Button btn_change;
	}

	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A null convertView means a fresh row must be inflated; otherwise the holder saved in
			// its tag is reused.
			if (convertView == null) {
				listHolder = new ListHolder();
				convertView = inflater.inflate(R.layout.list_item_executer,
						null);
				listHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_executer_name);
				listHolder.tv_job = (TextView) convertView
						.findViewById(R.id.tv_executer_job);
				listHolder.tv_parti = (TextView) convertView
						.findViewById(R.id.tv_executer_participate);
				listHolder.tv_efficiency = (TextView) convertView
						.findViewById(R.id.tv_executer_efficiency);
				listHolder.tv_partinum = (TextView) convertView
						.findViewById(R.id.tv_executer_partinum);
				listHolder.tv_fbquality = (TextView) convertView
						.findViewById(R.id.tv_executer_feedbackquality);
				listHolder.tv_fbday = (TextView) convertView
						.findViewById(R.id.tv_executer_feedbackday);
				listHolder.btn_lookfor = (Button) convertView
						.findViewById(R.id.btn_executer_evalute);
				listHolder.btn_change = (Button) convertView
						.findViewById(R.id.btn_executer_change);
				convertView.setTag(listHolder);
			} else {
				listHolder = (ListHolder) convertView.getTag();
			}
			// Each key must be present and non-null in the row map, because toString is called on
			// the value directly.
			listHolder.tv_name.setText((list.get(position).get("executorIdDic")
					.toString()));
			listHolder.tv_job.setText((list.get(position).get("posName")
					.toString()));
			listHolder.tv_parti.setText((list.get(position)
					.get("participationDegree").toString()));
			listHolder.tv_efficiency.setText((list.get(position)
					.get("efficiency").toString()));
			listHolder.tv_partinum.setText((list.get(position).get("taskNum")
					.toString()));
			listHolder.tv_fbquality.setText((list.get(position)
					.get("feedBackQuality").toString()));
			listHolder.tv_fbday.setText((list.get(position)
					.get("feedBackFrequency").toString()));
			empPrjId = Long.valueOf(list.get(position).get("empPrjId")
					.toString());
			employeeId = Long.valueOf(list.get(position).get("executorId")
					.toString());
			// An empPrjId of "-1" marks an executor not yet evaluated. Then the view button is
			// hidden and the action button adds an evaluation; otherwise both show and it edits.
			final String eva = list.get(position).get("empPrjId").toString();
			// 判断项目人员是否评价
			if (eva.equals("-1")) {
				listHolder.btn_lookfor.setVisibility(View.GONE);
				listHolder.btn_change.setText("评 价");

			} else {
				listHolder.btn_lookfor.setVisibility(View.VISIBLE);
				listHolder.btn_change.setText("修改评价");
			}
			// 查看评价
			final int pos = position;
			listHolder.btn_lookfor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到评价界面
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Started without a request code, so returning from viewing does not trigger a
					// reload.
					bundle.putLong("empPrjId", Long.valueOf(list.get(pos).get("empPrjId").toString()));
					Log.d("传递empPrjId", empPrjId + "");
					bundle.putLong("employeeId", Long.valueOf(list.get(pos).get("executorId").toString()));
					bundle.putString(StaticValues.TITLE, list.get(pos).get("executorIdDic").toString());
					intent.putExtras(bundle);
					intent.setClass(Act_Executer.this, Act_Evaluate.class);
					startActivity(intent); // 跳转到评价
				}
			});
			// 评价
			listHolder.btn_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					Log.d("Act_Executer", listHolder.btn_change.getText()
							.toString());
					// eva was captured at bind time, so the branch follows the row's state when it
					// was last drawn.
					if (eva.equals("-1")) {
						bundle.putLong("id", Long.valueOf(list.get(pos)
								.get("projectId").toString()));
						bundle.putLong("employeeId", Long.valueOf(list.get(pos)
								.get("executorId").toString()));
						Log.d("Act_Executer", empPrjId + " " + employeeId);
						bundle.putString("prjName", Act_Executer.this
								.getIntent().getExtras().getString("procontent"));
						bundle.putString(StaticValues.TITLE, list.get(pos)
								.get("executorIdDic").toString());
						Log.d("Act_Executer", listHolder.tv_name.getText()
								.toString());

						intent.putExtras(bundle);
						intent.setClass(Act_Executer.this, Act_Evaluate.class);
						// Request code 1 marks a first evaluation, and no empPrjId is sent.
						startActivityForResult(intent, 1); // 跳转到评价
					} else {
						// 修改评价
						Log.d("Act_Executer", "执行人修改评价");
						bundle.putLong("id", Long.valueOf(list.get(pos)
								.get("projectId").toString()));
						bundle.putLong("employeeId", Long.valueOf(list.get(pos)
								.get("executorId").toString()));
						bundle.putLong("empPrjId", Long.valueOf(list.get(pos)
								.get("empPrjId").toString()));
						bundle.putString("prjName", Act_Executer.this
								.getIntent().getExtras().getString("procontent"));
						Log.d("Act_Executor", "执行人id" + employeeId);
						bundle.putString(StaticValues.TITLE, list.get(pos)
								.get("executorIdDic").toString());
						// The empPrjId and "update" extras tell Act_Evaluate to edit the existing
						// evaluation rather than add one.
						bundle.putString("update", "update");
						Log.d("Act_Executer", empPrjId + " " + employeeId);
						intent.putExtras(bundle);
						intent.setClass(Act_Executer.this, Act_Evaluate.class);
						startActivityForResult(intent, 2); // 跳转到评价

					}
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The menu is closed for every returning child, whatever its result.
		viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
		viewHolder.pm_menu.setVisibility(View.GONE);
		if (resultCode == RESULT_OK) {
			// prjName, startTime and endTime must then all be present, because toString is called
			// on each value.
			if (data != null && data.getExtras() != null) {
				prjName = data.getExtras().get("prjName").toString();
				viewHolder.tv_content.setText(prjName);
				startTime = data.getExtras().get("startTime").toString();
				endTime = data.getExtras().get("endTime").toString();
				// This local array shadows the field. getTimeShow yields two display strings that
				// are joined with "到".
				String[] times = ExecuteAlgro.getTimeShow(startTime, endTime);
				viewHolder.tv_time.setText(times[0] + " " + "到" + " " + times[1]);
			}
			// 1为第一次评价
			if (requestCode == 1) {
				Log.d("Act_Executer", "第一次增加了评价");
				// 2为修改评价
			} else if (requestCode == 2) {
				Log.d("Act_Executer", "修改了评价");
			}
			// A fresh task is needed each time because an AsyncTask instance can execute only
			// once.
			InquireExecutor inquire = new InquireExecutor();
			inquire.execute((Void[]) null);
		}
	}

	/** 加载执行人评价的数据 */
	private class InquireExecutor extends AsyncTask<Void, String, Map> {
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireExecutor";
			Map map = new HashMap();
			// The request map has one entry, projectId, taken from the id field that onPreExecute
			// has just set.
			map.put("projectId", id);
			Map result = EhrServiceCenter.getService().query(action, map);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Reads the id from the launching intent again before each request.
			id = getIntent().getExtras().getLong("id");
			Log.d("Act_Executer", id + "");
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			viewHolder.loading.setVisibility(View.GONE);
			// Continues only when handleError returns true; otherwise only the loading view is
			// hidden, and list and the title stay as they were.
			if (ServiceResultResolver.handleError(Act_Executer.this, null,
					result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					list = (List<Map<String, Object>>) ServiceResultResolver
							.getDataFromResult(result);
					// Setting the adapter again makes the ListView rebuild its rows from the new
					// list, and the title then shows the real row count.
					viewHolder.lv_item.setAdapter(adapter);
					viewHolder.tv_title.setText("执行人列表(" + list.size() + ")");
				}
			}
		}
	}

}
