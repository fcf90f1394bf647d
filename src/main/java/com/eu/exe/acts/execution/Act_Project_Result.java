/*
 * Lists the projects that match search filters passed in the launching intent. onCreate first
 * binds the views and takes the intent's Bundle in initComponent, then copies the filters in
 * getData, then starts InquireProject. InquireProject sends only the filters that are set and
 * fills the ListView through a new MyAdapter over the shared list field. Each row shows a risk
 * label, name, time range and finished icon, and opens Act_Project for its projectId. When that
 * screen returns RESULT_OK, the same query runs again.
 */
package com.eu.exe.acts.execution;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Act_Project_Result extends Activity {
	private ViewHolder viewHolder;
	private ListHolder listHolder;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
	private Bundle bundle;
	private String TAG = "Act_Project_Result";
	/**
	 * Search filters; an empty string means the filter is left out of the query.
	 */
	private String prjname = "", projector = "";
	/**
	 * -1 means no finish-state filter is sent.
	 */
	private int isfinishId = -1;
	private String starttime = "";
	private String endtime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_project);
		// initComponent must run first because it assigns bundle, which getData reads.
		initComponent();
		getData();
		InquireProject inquireProject = new InquireProject();
		inquireProject.execute((Void) null);
	}

	private void getData() {
		prjname = bundle.getString("projectname");
		projector = bundle.getString("empName");
		starttime = bundle.getString("startDate");
		endtime = bundle.getString("endDate");
		isfinishId = bundle.getInt("isFinish");
	}

	private void initComponent() {
		viewHolder = new ViewHolder();

		viewHolder.btn_back = (Button) findViewById(R.id.btn_back);
		viewHolder.btn_add = (Button) findViewById(R.id.btn_add);
		// The add button is hidden on this screen.
		viewHolder.btn_add.setVisibility(View.INVISIBLE);
		viewHolder.lvTask = (ListView) findViewById(R.id.lv_exection_content);
		viewHolder.btn_back.setText(" 返  回 ");
		viewHolder.loading = this.findViewById(R.id.rl_loading);
		bundle = this.getIntent().getExtras();
		
		btnClick btnclikc = new btnClick();
		viewHolder.btn_back.setOnClickListener(btnclikc);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			InquireProject inquire = new InquireProject();
			inquire.execute((Void) null);
		}
	}

	/**
	 * The loading view is shown while the query runs and hidden before the result is handled.
	 */
	private class InquireProject extends AsyncTask<Void, String, Map> {

		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireProject";
			Map map = new HashMap();
			// Only filters that have a value are sent; a search by project name alone yields a map
			// holding only projectName.
			if (!prjname.equals(""))
				map.put("projectName", prjname);
			if (!projector.equals(""))
				map.put("empName", projector);
			if (!starttime.equals(""))
				map.put("startDate", starttime);
			if (!endtime.equals(""))
				map.put("endDate", endtime);
			if (isfinishId != -1)
				map.put("isFinish", isfinishId);
			Map result = EhrServiceCenter.getService().query(action, map);

			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewHolder.loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			viewHolder.loading.setVisibility(View.GONE);
			if (ServiceResultResolver.handleError(Act_Project_Result.this, null, result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				// Without a SUCCESS flag, old rows are cleared and a new adapter over the now
				// empty list is set, so the ListView shows nothing. When list is still null, no
				// adapter is set.
				if (!"SUCCESS".equals(flg)) {
					Toast.makeText(Act_Project_Result.this, "没有查询到任何项目", 5000).show();
					if (list != null) {
						list.clear();// 清楚原有记录
						MyAdapter adapter = new MyAdapter(Act_Project_Result.this);
						viewHolder.lvTask.setAdapter(adapter);
					}
					return;
				}
				// The list field is replaced, not merged, and the adapter reads it live through
				// getCount and getItem.
				list = ServiceResultResolver.getDataFromResult(result);

				MyAdapter adapter = new MyAdapter(Act_Project_Result.this);
				viewHolder.lvTask.setAdapter(adapter);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Reads the activity's list field directly, so list must be non-null while an adapter is
	 * attached.
	 */
	public class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses the position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their ListHolder in the view tag, so the view lookups run once
			// per inflated row. listHolder is a field and points only at the row currently being
			// bound.
			if (convertView == null) {
				listHolder = new ListHolder();
				convertView = inflater.inflate(R.layout.list_item_project, null);
				listHolder.tv_warn = (TextView) convertView.findViewById(R.id.tv_project_warn);
				listHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_project_content);
				listHolder.tv_start = (TextView) convertView.findViewById(R.id.tv_project_start);
				listHolder.iv_finished = (ImageView) convertView.findViewById(R.id.btn_project_finished);

				convertView.setTag(listHolder);
			} else {
				listHolder = (ListHolder) convertView.getTag();
			}

			// A project counts as finished at execution progress 100 or above. The risk rate is
			// time progress minus execution progress, e.g. time 80 and execution 100 give -20.
			int executive = Integer.valueOf(list.get(position).get("executiveProgress").toString());
			int rate = Integer.valueOf(list.get(position).get("timeProgress").toString()) - executive;
			if(executive < 100){
				listHolder.iv_finished.setVisibility(View.GONE);
			} else {
				listHolder.iv_finished.setVisibility(View.VISIBLE);
			}
			String warn = ExecuteAlgro.figureRiskRate(rate).toString();
			listHolder.tv_warn.setText(warn);
			// Colours the risk label. A label matching none of the four keeps the row's current
			// colour.
			if (warn.equals("危险")) {
				listHolder.tv_warn.setTextColor(getResources().getColor(R.color.project_danger_red));
			} else if (warn.equals("警惕")) {
				listHolder.tv_warn.setTextColor(getResources().getColor(R.color.project_warn_yellow));
			} else if (warn.equals("关注")) {
				listHolder.tv_warn.setTextColor(getResources().getColor(R.color.project_care_green));
			} else if (warn.equals("正常")) {
				listHolder.tv_warn.setTextColor(getResources().getColor(R.color.project_normal_gray));
			}
			

			listHolder.tv_content.setText(list.get(position).get("projectName").toString());

			// If the start string fails to parse, both dates stay null; if only the end string
			// fails, just endDate stays null. The values go to EhrTextUtils.format as they are.
			Date startDate = null, endDate = null;
			try {
				startDate = sdf.parse(list.get(position).get("startTime").toString());// 将字符型转换成日期型
				endDate = sdf.parse(list.get(position).get("endTime").toString());// 将字符型转换成日期型
			} catch (ParseException e) {
				e.printStackTrace();
			}
			listHolder.tv_start.setText(Html.fromHtml(EhrTextUtils.format(startDate, endDate)));

			final int pos = position;
			// A new listener is set on every bind, so a recycled row opens the project that is now
			// at its position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putLong("id", Long.valueOf(list.get(pos).get("projectId").toString()));

					Intent intent = new Intent();
					intent.putExtras(b);
					intent.setClass(Act_Project_Result.this, Act_Project.class);
					// Request code 0. onActivityResult reloads on RESULT_OK whatever the code.
					startActivityForResult(intent, 0);
				}

			});

			return convertView;
		}
	}

	class ViewHolder {
		Button btn_back, btn_add;
		ListView lvTask;
		View loading;
	}

	private class ListHolder {
		TextView tv_warn, tv_content, tv_start;
		ImageView iv_finished;
	}

	/**
	 * Current query results, each a map keyed by the service's field names. It stays null until
	 * the first successful query.
	 */
	private List<Map<String, Object>> list;

	private class btnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			// Starts Act_Add_Project in "new" mode with the employee id and name taken from
			// SharedPreferencesUtil.
			if (v == viewHolder.btn_add) {
				bundle.putLong("empId", SharedPreferencesUtil.getEmployeeId(Act_Project_Result.this));
				bundle.putString("empIdDic", SharedPreferencesUtil.getEmployeeName(Act_Project_Result.this));
				bundle.putString("updateornew", "new");// 表示是更新旧项目还是新建项目
				intent.putExtras(bundle);
				intent.setClass(Act_Project_Result.this, Act_Add_Project.class);
				startActivity(intent);
			} else if (v == viewHolder.btn_back) {

				// Result code 0 equals RESULT_CANCELED, so a caller that reloads only on RESULT_OK
				// does nothing.
				Act_Project_Result.this.setResult(0);
				Act_Project_Result.this.finish();
			}
		}

	}
}
