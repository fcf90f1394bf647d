/*
 * Shows the feedback entries for one project: the header is built from the launching intent's
 * extras, and the entries are fetched from the service in the background and bound to a list.
 * onCreate runs initComponent first, which reads the extras, passes them to the popup menu and
 * wires the buttons. It then starts InquireFeedback, whose onPostExecute stores the rows in the
 * shared field list and attaches MyAdapter, which reads that same field for every row. A
 * successful return from a launched activity closes the menu, may refresh the header and always
 * re-runs the query.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.PopupMenu;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.image.ImageCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Feedback extends BaseActivity{
	/**
	 * Set only by onPostExecute after a successful query and read by every MyAdapter method; it is
	 * null until then, and the adapter is attached only after it is assigned.
	 */
	private List<Map<String, Object>> list;
	/**
	 * Shared by all rows: each getView call points it at the holder of the row it is binding.
	 */
	private ListHolder listHolder;
	private ViewHolder viewHolder;
	private Long id;
	/**
	 * Replaced in initComponent by the "protime" extra, whose first two entries are parsed as the
	 * start and end of the project.
	 */
	private String[] times = new String[2];
	/**
	 * Pattern the "protime" strings must match to be parsed.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * These extras are passed on to the popup menu through setParams; prjName, startTime and
	 * endTime are overwritten later by onActivityResult.
	 */
	private String prjName = "";
	private long empId = 0;
	private String empIdDic = "";
	private String startTime = "";
	private String endTime = "";
	private String projectNote = "";
	private String target = "";
	private String projectType = "";
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frg_feedback);
		initComponent();
		// Started after initComponent, so viewHolder.loading and id are already set when
		// onPreExecute and doInBackground use them.
		InquireFeedback inquire = new InquireFeedback();
		inquire.execute();
		// touching outside hides the popup menu
		this.getWindow().getDecorView()
	             .setOnTouchListener(new View.OnTouchListener() {
	            	 @Override
	            	 public boolean onTouch(View v, MotionEvent event) {
	            		 // Returning false leaves the touch unconsumed, so closing the menu does
	            		 // not block normal touch handling.
	            		 if(viewHolder.pm_menu.getVisibility()==View.VISIBLE){
	            			 viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
	            			 viewHolder.pm_menu.setVisibility(View.GONE);
	            		 }
	            		return false;
	            	}
	            });
	}
	
	private void initComponent() {
		viewHolder = new ViewHolder();
		viewHolder.tv_title = (TextView) findViewById(R.id.tv_feedback_title);
		viewHolder.btn_back = (Button) findViewById(R.id.btn_feedback_back);
		viewHolder.tv_content= (TextView) findViewById(R.id.tv_feedback_content);
		viewHolder.tv_time = (TextView) findViewById(R.id.tv_feedback_time);
		viewHolder.lv_item = (ListView) findViewById(R.id.lv_feedback);
		viewHolder.ib_more=(ImageButton) findViewById(R.id.ib_feedback_more);  
		viewHolder.pm_menu=(PopupMenu) findViewById(R.id.pm_feedback_menu);
		viewHolder.loading = findViewById(R.id.rl_loading);
		
		Bundle bundle = this.getIntent().getExtras();
		// Bundle.getLong yields 0 when the key is absent.
		id = bundle.getLong("id");
		
		empId = bundle.getLong("empId");
		prjName = bundle.getString("prjName");
		empIdDic = bundle.getString("empIdDic");
		startTime =  bundle.getString("startTime");
		endTime = bundle.getString("endTime");
		projectType = bundle.getString("projectType");
		target = bundle.getString("target");
		projectNote = bundle.getString("projectNote");
		viewHolder.pm_menu.setParams(id,prjName, empId,empIdDic, startTime, endTime, projectNote, target, projectType);
		
		// The count from the "fbnum" extra is shown only until the query finishes; onPostExecute
		// then replaces it with the size of the loaded list.
		viewHolder.tv_title.setText("反馈列表(" + getIntent().getExtras().getString("fbnum") + ")");
		viewHolder.tv_content.setText(getIntent().getExtras().getString("procontent"));
		times = bundle.getStringArray("protime");
		Date startDate = null;
		Date endDate = null;
		// If either string fails to parse, the exception is only logged and that date stays null
		// when it is passed to EhrTextUtils.format.
		try {
			startDate = sdf.parse(times[0]);
			endDate = sdf.parse(times[1]);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.tv_time.setText(Html.fromHtml(EhrTextUtils.format(startDate,
				endDate)));
		viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		viewHolder.ib_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the menu, and the button icon shows its state: selected while the menu
				// is visible, normal while hidden, matching the touch listener in onCreate.
				if(viewHolder.pm_menu.getVisibility()==View.GONE){
					viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_selected);
					viewHolder.pm_menu.setVisibility(View.VISIBLE);
				}else{
					viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
					viewHolder.pm_menu.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The menu is closed for every result, whatever the result code.
		viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
		viewHolder.pm_menu.setVisibility(View.GONE);
		super.onActivityResult(requestCode, resultCode, data);
		if( resultCode == RESULT_OK){
			// The header is replaced only when the result carries extras; "prjName", "startTime"
			// and "endTime" must all be present, and the two display strings from
			// ExecuteAlgro.getTimeShow are joined with "到".
			if(data!=null && data.getExtras() != null){
				prjName = data.getExtras().get("prjName").toString();
				viewHolder.tv_content.setText(prjName);
				startTime = data.getExtras().get("startTime").toString();
				endTime = data.getExtras().get("endTime").toString();
				String[] times = ExecuteAlgro.getTimeShow(startTime,endTime);
				viewHolder.tv_time.setText(""+times[0]+" "+"到"+" "+times[1]);
			}
			// The list is re-queried on every RESULT_OK, with or without extras.
			InquireFeedback inquire = new InquireFeedback();
			inquire.execute();
		}
	}
	/**
	 * onPreExecute shows the loading view on the UI thread, doInBackground sends the
	 * "inquireFeedBack" query with the project id, and onPostExecute hides the loading view and
	 * binds the rows.
	 */
	private class InquireFeedback extends AsyncTask<Void, String, Map> {

		@SuppressWarnings("unchecked")
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireFeedBack";
			Map parameter = new HashMap();
			parameter.put("projectId", id);
			Map result = EhrServiceCenter.getService().query(action, parameter);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewHolder.loading.setVisibility(View.VISIBLE);
			// Re-reads the project id from the launching intent before each query.
			id = getIntent().getExtras().getLong("id");
			Log.d("Act_Feedback", id+"");
		}

		@Override
		protected void onPostExecute(Map result) {
			super.onPostExecute(result);
			// The loading view is hidden before the result is checked, so it also goes away on an
			// error.
			viewHolder.loading.setVisibility(View.GONE);
			// The list and adapter are replaced only when handleError returns true and the flag
			// equals "SUCCESS"; otherwise the previous list and adapter stay on screen.
			if (ServiceResultResolver.handleError(Act_Feedback.this, null,
					result)) {
				String flg = ServiceResultResolver.getFlagFromResult(result);
				if ("SUCCESS".equals(flg)) {
					list = (List<Map<String, Object>>) ServiceResultResolver
							.getDataFromResult(result);

					MyAdapter adapter = new MyAdapter(Act_Feedback.this);
					viewHolder.lv_item.setAdapter(adapter);
					viewHolder.tv_title.setText("反馈列表(" + list.size() + ")");
				}
			}
		}
	}
	
	/**
	 * Row count is list.size(); getItem returns null and getItemId returns 0, so rows are
	 * identified only by their position in list.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// A new row is inflated and its holder is stored in the view's tag; a recycled row
			// gets its holder back from the tag.
			if (v == null) {
				listHolder = new ListHolder();
				v = inflater.inflate(R.layout.list_item_feedback, null);
				listHolder.tv_progress = (TextView) v
						.findViewById(R.id.tv_feedback_progress);
				listHolder.tv_result= (TextView) v
						.findViewById(R.id.tv_feedback_result);
				listHolder.tv_time= (TextView) v
						.findViewById(R.id.tv_feedback_time);
				listHolder.tv_content= (TextView) v
						.findViewById(R.id.tv_feedback_content);
				listHolder.iv_picture= (ImageView) v
						.findViewById(R.id.tv_feedback_picture);
				v.setTag(listHolder);
			} else {
				listHolder = (ListHolder) v.getTag();
			}
			// Each row map must hold "progress", "executeStateDic", "createTime", "note",
			// "attachment" and "executeState", each read through toString; for example, a progress
			// of 60 shows as "完成60%".
			listHolder.tv_progress.setText("完成"
					+ list.get(position).get("progress").toString() + "%");
			listHolder.tv_result.setText(list.get(position).get("executeStateDic").toString());
			listHolder.tv_time.setText(list.get(position).get("createTime")
					.toString());
			listHolder.tv_content.setText(list.get(position).get("note")
					.toString());
			// The attachment bitmap is fetched through ImageCenter while the row is being bound
			// and is set as the picture's background.
			Bitmap bitmap = ImageCenter
					.getNormalImageOperator(context)
					.getImage(
							list.get(position).get("attachment").toString());
			listHolder.iv_picture.setBackgroundDrawable(new BitmapDrawable(bitmap));
			String state = list.get(position).get("executeState").toString();
			// The state string is parsed as an integer: 1 or 2 colors the result green, 3 or 4
			// red, and any other value leaves the text color unchanged.
			if(Integer.valueOf(state)== 1||Integer.valueOf(state)==2){
				listHolder.tv_result.setTextColor(getResources().getColor(R.color.project_care_green));
			}else if(Integer.valueOf(state)== 3||Integer.valueOf(state)==4){
				listHolder.tv_result.setTextColor(getResources().getColor(R.color.project_danger_red));
			}
			return v;
		}
	}
	
	/**
	 * Screen-level views, looked up once in initComponent.
	 */
	class ViewHolder{
		TextView tv_title;
		Button btn_back;
		TextView tv_content;
		TextView tv_time;
		ListView lv_item; 
		PopupMenu pm_menu;
		ImageButton ib_more;
		View loading;
	}
	
	/**
	 * Views of one list row, cached in that row's tag.
	 */
	private class ListHolder {
		TextView tv_progress;
		TextView tv_result;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_picture;
	}
}
