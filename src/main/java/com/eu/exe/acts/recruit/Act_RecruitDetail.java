/*
 * Shows one resume taken from the "data" Bundle in the launching Intent and lets the user act on
 * it through dialogs. onCreate wires the detail button and starts a RefreshTask. Its onPostExecute
 * fills the views from data and builds the operations menus from the local resumeState table. Menu
 * actions start AsyncTasks that post to EhrServiceCenter. On success each one writes the new
 * values back into the same data Bundle, redraws the affected views and calls
 * setResultForActivity, so the caller gets the updated Bundle with RESULT_OK. data is saved and
 * restored with the instance state.
 */
package com.eu.exe.acts.recruit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.component.helper.NetWorkImageViewController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.dbs.DemoDataBaseHelper;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.DialMessageUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * data is the single holder of resume state here: views are filled from it, tasks update it in
 * place, and the same Bundle goes back to the caller.
 */
public class Act_RecruitDetail extends BaseActivity {

	private static final String TAG = Act_RecruitDetail.class.getSimpleName();
	
	/**
	 * ResumeStateChangeTask sends this code after every successful state change, including moves,
	 * so the handler's success dialog appears for both drops and moves.
	 */
	private static final int MSG_DROP=1;
	private static final int MSG_MOVE=2;
	private ViewHolder holder;
	private HeaderController hc;
	/**
	 * Created in iniComponents, so onCreate must call iniComponents before refreshObj.onRefresh().
	 */
	private IRefresh refreshObj;
	private boolean isFirstCreated = false;
	/**
	 * Built by formCustomMenu once the first RefreshTask finishes, and rebuilt after each state
	 * change so its items match the current resumeState.
	 */
	private CustomDialog menu;
	/**
	 * Lists the states a resume can be moved to; formCustomMenu rebuilds it together with menu.
	 */
	private CustomDialog menu_moveto;

	private static final int HELLO_ID = 1;
	/**
	 * Holds resume fields keyed by name (resumeId, resumeState, name, impression and so on);
	 * setResultForActivity returns this Bundle to the caller.
	 */
	private Bundle data;
	private NetWorkImageViewController ivnw;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_recruit_detail);
		// Every later getter reads from this Bundle, so the launching Intent has to supply it
		// under the key "data".
		data = getIntent().getBundleExtra("data");
		iniComponents();
		isFirstCreated = true;
		refreshObj.onRefresh();
	}
	
	/**
	 * Created during construction on the main thread, so messages from ResumeStateChangeTask are
	 * handled there and can show dialogs; msg.what values other than MSG_DROP are ignored.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
				case MSG_DROP:				
					CustomDialog.showMessageDialog(Act_RecruitDetail.this, bundle.getString("title"), bundle.getString("message"));
			}
		}
	};

	private void iniComponents() {
		refreshObj = new EmployeeDetailRefresh();
		holder = new ViewHolder();
		holder.detail = findViewById(R.id.btn_view);
		// Bundle.getLong returns 0 when the key is absent, so a missing source also hides the
		// button; INVISIBLE keeps its layout space.
		if (data.getLong("source") == 0)
			holder.detail.setVisibility(View.INVISIBLE);
		holder.detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewResumeDetail();
			}
		});
	}

	@Override
	public void setUpHead(View view) {
		Resources res = getResources();
		hc = new HeaderController(view);
		hc.setRigthButtonImage(res.getDrawable(R.drawable.ehr_icon_write_selector), new OperationClickListener());
	}

	private class OperationClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			menu.show();
		}

	}
	private void iniEmployeeData() {

	}

	/**
	 * Runs on the UI thread from RefreshTask.onPostExecute and fills every detail view from data,
	 * then starts the read-state update if needed.
	 */
	private void iniVaules() {
		hc.setLeftTitle(getResources().getString(R.string.resume));
		// The image controller is created only once and reused when the screen refreshes again.
		if (ivnw == null) {
			View headView = findViewById(R.id.image_head);
			ivnw = new NetWorkImageViewController(headView);
		}
		// imageUrl must be present, because its value is converted with toString without a null
		// check.
		ivnw.setNetUrl(data.get("imageUrl").toString());
		ivnw.update();

		TextView txtName = (TextView) findViewById(R.id.txt_name);
		Object obj = data.get("name");
		// Absent text fields are shown as an empty string; the same pattern repeats for each field
		// below.
		txtName.setText(obj==null?"":obj.toString());

		TextView txtAge = (TextView) findViewById(R.id.txt_age);
		obj = data.get("age");
		txtAge.setText(obj==null?"":obj.toString());

		TextView txtWorkAge = (TextView) findViewById(R.id.txt_work_age);
		obj = data.get("serviceYearDic");
		txtWorkAge.setText(obj==null?"":obj.toString());

		ImageView sexView = (ImageView) findViewById(R.id.iv_sex);
		// gender is used as the image level, so the sex icon's drawable picks the picture by that
		// int; a missing key gives level 0.
		sexView.setImageLevel(data.getInt("gender"));

		TextView txtLastPosition = (TextView) findViewById(R.id.txt_last_postion);
		obj = data.get("lastPosition");
		txtLastPosition.setText(obj==null?"":obj.toString());

		TextView txtLastCompany = (TextView) findViewById(R.id.txt_last_company);
		obj = data.get("lastCompany");
		txtLastCompany.setText(obj==null?"":obj.toString());

		TextView txtRefPos = (TextView) findViewById(R.id.txt_refpos);
		obj = data.get("refPosName");
		txtRefPos.setText(obj==null?"":obj.toString());
        
		// The state label comes from the local resumeState table, not from data directly.
		updateResumeStateValue();
		
		ListView lv = (ListView) findViewById(R.id.listview1);

		// Row order matters: the click handler below treats position 0 as the mobile number and
		// position 1 as the email.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(6);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("field", "手机：");
		obj = data.get("mobile");
		map.put("info", obj==null?"":obj.toString());
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("field", "电子邮件：");
		obj = data.get("email");
		map.put("info", obj==null?"":obj.toString());
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("field", "毕业院校：");
		obj = data.get("graduatedFrom");
		map.put("info", obj==null?"":obj.toString());
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("field", "专业：");
		obj = data.get("major");
		map.put("info", obj==null?"":obj.toString());
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("field", "学历：");
		obj = data.get("degreeDic");
		map.put("info", obj==null?"":obj.toString());
		list.add(map);

		BaseAdapter adapter = new SimpleAdapter(this, list, R.layout.list_item_2_expandable_ehr, new String[] { "field", "info" }, new int[] {
				R.id.textView1, R.id.textView2 });
		lv.setAdapter(adapter);
		// Sets the list height to fit all its rows, so every row shows without scrolling inside
		// the list.
		ComponentUtils.setListViewHeightBasedOnChildren(lv);
		lv.setItemsCanFocus(false);
		lv.setDividerHeight(1);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				
				
				if (item != null) {
					
					final String value = ((Map)item).get("info").toString();
				
					// Rows whose info is blank do nothing when tapped.
					if(value == null || value.trim().equals(""))
						return;
										
					// Only the first two rows react: the mobile row opens a call/SMS menu and the
					// email row opens a mail composer; the other rows are display only.
					if (position == 0) {
						final CustomDialog mobileDialog = new CustomDialog(Act_RecruitDetail.this, value, "", null);
						List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>(2);
						Map<String, Object> menuItem = new HashMap<String,Object>();
						menuItem.put("id", 0);
						menuItem.put("name", "拨打电话");
						menuData.add(menuItem);
						
						menuItem=new HashMap<String,Object>();
						menuItem.put("id", 1);
						menuItem.put("name", "发送短信");
						menuData.add(menuItem);
						
						BaseAdapter menuAdapter = new MenuListItemAdapter(Act_RecruitDetail.this, menuData);
						mobileDialog.setMenuAdapter(menuAdapter, new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
								// The cases match the id values stored in the two menu entries
								// above: 0 dials the number and 1 opens an SMS to it.
								switch((int) id){
								case 0:
									DialMessageUtil.dial(Act_RecruitDetail.this, value);
									break;
								case 1:
									DialMessageUtil.sendMessage(Act_RecruitDetail.this, value,"");
									break;
								}
								
							}
							
						});
						mobileDialog.setCanceledOnTouchOutside(true);
						mobileDialog.show();
					} else if (position == 1) {
						DialMessageUtil.sendEmail(Act_RecruitDetail.this, new String[]{value}, "", "", "");
					}
				}
			}
		});

		formImpressionList();

		// getInt yields 0 both for an unread resume and for a missing key; either way the server
		// is told the resume has been read.
		if (data.getInt("readState") == 0) {
			UpdateReadStateTask task = new UpdateReadStateTask();
			task.execute();
		}
	}

	/**
	 * Builds both dialogs from the current resumeState: the operations menu and the move-to list.
	 * It is called after the first refresh and again after every state change, and it replaces the
	 * earlier dialogs each time.
	 */
	private void formCustomMenu() {
		
		menu = new CustomDialog(this,"简历操作","",null);
		List<Map<String,Object>> menuData = new ArrayList<Map<String,Object>>(6);
		long resumeState = data.getLong("resumeState");
		Cursor cursor;
		SQLiteOpenHelper helper;
		// A resume in state 5 gets only the fixed items below. Any other state gets the drop item,
		// unless it is already in state 6, and may get the move item.
		if(resumeState!=5){
			if(resumeState!=6){
				Map<String,Object> menuItem = new HashMap<String,Object>();
				menuItem.put("id", 6);
				menuItem.put("name", "淘汰");
				menuData.add(menuItem);
			}
			
			helper = new DemoDataBaseHelper(this,null);
			// Selects every other state except 5. For example, if the current state is 2 and the
			// table holds 1, 2, 5 and 6, rows 1 and 6 come back and the move item is offered.
			cursor = helper.getReadableDatabase().query("resumeState", null, " stateId <> ?  and stateId <> 5", new String[]{String.valueOf(resumeState)}, null, null, null);
			
			if(cursor.getCount()>0){
				
				Map<String,Object> menuItem = new HashMap<String,Object>();
				menuItem.put("id", 5);
				menuItem.put("name", "移动分类");
				menuData.add(menuItem);
			}
			
			cursor.close();
		}
			
		// These entries are added in every state. The ids sent to the click handler below are 7
		// for linking a position, 3 for comments and 2 for communication.
		Map<String,Object> menuItem = new HashMap<String,Object>();
		menuItem.put("id", 7);
		menuItem.put("name", "关联职位");
		menuData.add(menuItem);
		
		menuItem = new HashMap<String,Object>();
		menuItem.put("id", 3);
		menuItem.put("name", "简历评价");
		menuData.add(menuItem);
	
		menuItem = new HashMap<String,Object>();
		menuItem.put("id", 2);
		menuItem.put("name", "沟通安排");
		menuData.add(menuItem);
		
		menuItem = new HashMap<String,Object>();
		// -1 marks the cancel entry; the click handler only dismisses the menu for it.
		menuItem.put("id", -1);
		menuItem.put("name", "取消");
		menuData.add(menuItem);
		
		BaseAdapter menuAdapter = new MenuListItemAdapter(this, menuData);
		
		
		menu.setMenuAdapter(menuAdapter,new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				// Dispatches on the id stored in each menu entry, not on the list position, so the
				// varying item order does not matter.
				switch((int)id){
				case -1: 
					menu.dismiss();
					break;
				case 2:
					communicationPlan();
					menu.dismiss();
					break;
				case 3:
					menu.dismiss();			
					resumeComment();				
					break;
				case 4:
					// Opens a tag input dialog. The tag is sent only when its trimmed length is 1
					// to 8; cancelling reopens the operations menu.
					final CustomDialog addImpression = new CustomDialog(Act_RecruitDetail.this, "增加标签", "", null);
					final EditText edit = new EditText(Act_RecruitDetail.this);
					LayoutParams lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					edit.setLayoutParams(lp);
					edit.setBackgroundDrawable(Act_RecruitDetail.this.getResources().getDrawable(R.drawable.ehr_bg_edit));
					addImpression.setContent(edit);
					addImpression.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String im = edit.getText().toString().trim();
							// For example, "  abc " trims to "abc" (length 3) and is accepted,
							// while an empty or nine-character entry only shows an error and the
							// dialog stays open.
							if (!(im.length() <= 8 && im.length() > 0)) {
								CustomDialog.showMessageDialog(Act_RecruitDetail.this,"错误提醒","个人标签，请限制在8个字符以内,并且不为空。");
							} else {
								addImpressionTask task = new addImpressionTask(data.getLong("resumeId"),im);
								task.execute();
								addImpression.dismiss();
							}
						}
					});
					addImpression.setCancelListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							menu.show();
							addImpression.dismiss();
						}
					});
					addImpression.show();
					break;
				case 5:
					menu.dismiss();
					// The move list was built with the same filter as the check that added this
					// item, so it holds at least one state besides cancel.
					menu_moveto.show();
					break;
				case 6:
					menu.dismiss();
					op_drop();
					break;
				case 7:
					// The operations menu is not dismissed here; the position picker opens on top
					// of it once the list arrives.
					FetchRefPosTask refPosTask =new FetchRefPosTask();
					refPosTask.execute();
					break;
				}
				
			}
		});
		menu.setCanceledOnTouchOutside(true);
		
		menu_moveto = new CustomDialog(this,"分类选择","",null);
		List<Map<String,Object>> catogary = new ArrayList<Map<String,Object>>();
		SQLiteOpenHelper helper1 = new DemoDataBaseHelper(this,null);
		// Uses the same filter as the move-item check above, so the list holds exactly the states
		// that check counted.
		Cursor cursor1 = helper1.getReadableDatabase().query("resumeState", null, " stateId <> ? and stateId <> 5 ", new String[]{String.valueOf(resumeState)}, null, null, null);
			
		if(cursor1.getCount()>0){
			while(cursor1.moveToNext()){
				Map<String,Object> item = new HashMap<String,Object>();
				// stateId is stored as a long under "id", and that id later becomes the requested
				// state in op_moveto.
				item.put("id", cursor1.getLong(cursor1.getColumnIndex("stateId")));
				item.put("name", cursor1.getString(cursor1.getColumnIndex("stateName")));
				catogary.add(item);
			}
		}
		cursor1.close();
		Map<String,Object> item = new HashMap<String,Object>();
		item.put("id", -1);
		item.put("name", "取消");
		catogary.add(item);
		BaseAdapter categoryAdapter = new MenuListItemAdapter(this,catogary);
		menu_moveto.setMenuAdapter(categoryAdapter,new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menu_moveto.dismiss();
				// Cancel returns the user to the operations menu instead of closing everything.
				if(id==-1){
					menu.show();
					return;
				}
				else{
					@SuppressWarnings("unchecked")
					Map<String,Object> item = (Map<String,Object>)parent.getItemAtPosition(position);
					// Passes the selected state's id and display name; the name is used only in
					// the confirmation text.
					op_moveto(id,item.get("name").toString() );
				}
				
			}
		});
		menu_moveto.setCanceledOnTouchOutside(true);
	}
	/**
	 * Asks for confirmation, then requests state 6; ResumeStateChangeTask picks the drop wording
	 * for that state.
	 */
	private void op_drop(){
		final CustomDialog dialog = new CustomDialog(this,"淘汰确认","你确定要淘汰这份简历吗？",null);
		dialog.setConfirmListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				menu.dismiss();
				// Parsing the string form accepts any numeric type stored under resumeId.
				long resumeId=(long) Long.valueOf(data.get("resumeId").toString());
				int state = 6;
				ResumeStateChangeTask task =new ResumeStateChangeTask(resumeId,state);
				task.execute();
			}	
		});
		dialog.setCancelListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
			}
		});
		dialog.show();		
	}
	/**
	 * Confirms a move to the chosen state, then closes all three dialogs and posts the state
	 * change.
	 */
	private void op_moveto(final long state,String catagory){
		final CustomDialog dialog = new CustomDialog(this,"分类转移","你确定要转移这份简历到“"+catagory+"”吗？",null);
		dialog.setConfirmListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {		
				dialog.dismiss();
				menu_moveto.dismiss();
				menu.dismiss();
				long resumeId=(long) Long.valueOf(data.get("resumeId").toString());
				ResumeStateChangeTask task =new ResumeStateChangeTask(resumeId,state);
				task.execute();
			}	
		});
		dialog.setCancelListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();					
			}
		});
		dialog.show();	
	}
	/**
	 * optId 0 opens the same tag dialog as menu id 4 and optId 1 fetches linked positions; other
	 * values do nothing.
	 */
	private void op_moreopt(int optId){
		CustomDialog addImpression;		
		EditText edit;
		switch(optId){
		case 0:
			addImpression = new CustomDialog(Act_RecruitDetail.this, "增加标签", "", null);
			edit = new EditText(Act_RecruitDetail.this);
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			edit.setLayoutParams(lp);
			edit.setBackgroundDrawable(Act_RecruitDetail.this.getResources().getDrawable(R.drawable.ehr_bg_edit));
			addImpression.setContent(edit);
			addImpression.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String im = edit.getText().toString().trim();
					if (!(im.length() <= 8 && im.length() > 0)) {
						CustomDialog.showMessageDialog(Act_RecruitDetail.this,"错误提醒","个人标签，请限制在8个字符以内,并且不为空。");
					} else {
						addImpressionTask task = new addImpressionTask(data.getLong("resumeId"),im);
						task.execute();
						addImpression.dismiss();
					}
				}
			});
			addImpression.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.show();
					addImpression.dismiss();
				}
			});
			addImpression.show();
			break;
		case 1:
			FetchRefPosTask task = new FetchRefPosTask();
			task.execute();
			break;
		default:
		}
		
	}
	/**
	 * Looks up the display name of data's resumeState in the local table and shows an empty label
	 * when no row matches.
	 */
	private void updateResumeStateValue(){
		TextView txtState = (TextView) findViewById(R.id.txt_state);
		Cursor cursor;
		SQLiteOpenHelper helper;
		helper = new DemoDataBaseHelper(this,null);
		cursor = helper.getReadableDatabase().query("resumeState", null, " stateId = ?", new String[]{String.valueOf(data.getLong("resumeState"))}, null, null, null);
		if(cursor.getCount()>0){
			cursor.moveToNext();
			txtState.setText(cursor.getString(cursor.getColumnIndex("stateName")));
		}else
			txtState.setText("");
		cursor.close();

	}
	private void viewResumeDetail() {
		String resumeUrl = data.getString("resumeUrl");
		Intent intent = new Intent(this, Act_ResumeDetail.class);
		// Concatenating with an empty string passes the text "null" when resumeUrl is absent.
		intent.putExtra("resumeFullRequest", resumeUrl + "");

		startActivity(intent);
	}

	/**
	 * Sends the whole current data Bundle back; each later call replaces the earlier result, so
	 * the caller sees the latest changes.
	 */
	private void setResultForActivity(int resultCode) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		Act_RecruitDetail.this.setResult(resultCode, intent);
	}

	private void resumeComment() {
		Intent intent = new Intent(this, Act_ResumeComment.class);
		Bundle bundle = new Bundle();
		bundle.putLong("resumeId", data.getLong("resumeId"));
		// name is read with toString, so it must be present in data.
		bundle.putString("name", data.get("name").toString());
		bundle.putLong("planId", data.getLong("planId"));
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	private void communicationPlan() {
		Intent intent = new Intent(this, Act_CommunicatePlan.class);
		Bundle bundle = new Bundle();
		bundle.putLong("resumeId", data.getLong("resumeId"));
		bundle.putString("name", "人才沟通");
		intent.putExtra("data", bundle);
		startActivity(intent);
	}

	/**
	 * Rebuilds the tag list from data's impression array. ["a","b"] gives two numbered rows, and
	 * an empty array gives one placeholder row. The array must be present, because its length is
	 * read without a null check.
	 */
	private void formImpressionList() {
		String[] impression = data.getStringArray("impression");
		int length = impression.length;

		ListView lv = (ListView) findViewById(R.id.listview2);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(length);
		if (length == 0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("field", "个人标签 : ");
			map.put("info", "暂无");
			list.add(map);
		} else {
			for (int i = 0; i < length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("field", "个人标签 " + (i + 1) + ": ");
				map.put("info", impression[i]);
				list.add(map);
			}
		}
		
		SimpleAdapter impressionAdapter = new SimpleAdapter(this, list, R.layout.list_item_2_expandable_ehr, new String[] { "field", "info" }, new int[] {
				R.id.textView1, R.id.textView2 });
		lv.setAdapter(impressionAdapter);
		// Resizes the list so it shows all its rows; this matters again when a tag is added and
		// the list is rebuilt.
		ComponentUtils.setListViewHeightBasedOnChildren(lv);

	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Replaces the Intent's Bundle with the saved one, which carries changes made on this
		// screen such as a new state, position or tags.
		data = inState.getBundle("data");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("data", data);
	}

	/**
	 * Tells the server this resume was read. The post result is ignored, and RESULT_OK is set in
	 * every case.
	 */
	private class UpdateReadStateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			String action = "updateReadState";
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("resumeId", data.getLong("resumeId"));
			EhrServiceCenter.getService().post(action, param);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setResultForActivity(RESULT_OK);
		}
	}


	class ViewHolder {
		View detail;
	}

	/**
	 * The work runs in onPostExecute on the UI thread: iniVaules must run before formCustomMenu,
	 * and only then is the progress panel hidden and the header animation stopped.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgress_panel();
		}

		@Override
		protected void onPostExecute(String result) {
			iniVaules();
			formCustomMenu();
			hideProgress_panel();
			hc.stopAnmiation();
		}

		@Override
		protected String doInBackground(Void... params) {
			iniEmployeeData();
			return null;
		}

	}
	
	/**
	 * Fetches the positions a resume can be linked to and shows them in a spinner dialog,
	 * preselecting the current one; confirming starts UpdateRefPosTask.
	 */
	private class FetchRefPosTask extends AsyncTask<Void,Void,Map>{
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(pd==null){
				pd = new ProgressDialog(Act_RecruitDetail.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在获取关联职位列表...");
			}
			
			pd.show();
		}
		
		@Override
		protected void onPostExecute(Map result) {
			pd.dismiss();
			// Continues only when handleError reports success; an empty list opens no dialog.
			if(ServiceResultResolver.handleError(Act_RecruitDetail.this, null, result)){
				@SuppressWarnings("unchecked")
				final List<Map> list = ServiceResultResolver.getDataFromResult(result);
				if(list.size()!=0){
					View refPanel = Act_RecruitDetail.this.getLayoutInflater().inflate(R.layout.view_spiner, null);
					final Spinner refpos = (Spinner) refPanel.findViewById(R.id.spinner);
					List<String> names =new ArrayList<String>(list.size());
					int index = -1;
					
					// Spinner labels follow the list order. index becomes the first entry whose
					// trimmed name equals data's refPosName: for names "A" and "B " with current
					// "B", index is 1.
					for(Map refPos:list){
						String tempPosName = refPos.get("refPosName").toString();
						names.add(tempPosName);
						if(index==-1){
							if(tempPosName.trim().equals(data.getString("refPosName"))){
								index=list.indexOf(refPos);
							}
						}
						
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(Act_RecruitDetail.this,R.layout.list_item_for_simple_spinner,names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					refpos.setAdapter(adapter);
					if(index!=-1){
						refpos.setSelection(index);
					}
					
					final CustomDialog refDilog = new CustomDialog(Act_RecruitDetail.this,"职位选择","",null);
					refDilog.setContent(refPanel);
					refDilog.setConfirmListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The spinner position indexes list directly, because names were built
							// in the same order.
							long refPosId = Long.valueOf(list.get(refpos.getSelectedItemPosition()).get("refPosId").toString());
							// Passes the picker dialog so that it is dismissed only when the
							// update succeeds and stays open after a failure.
							UpdateRefPosTask task = new UpdateRefPosTask(Long.valueOf(data.get("resumeId").toString()),refPosId,refDilog);
							task.execute();
						}	
					});
					refDilog.setCancelListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							refDilog.dismiss();							
						}
					});
					refDilog.show();
				}
				
			}	
		}	
		@Override
		protected Map doInBackground(Void... params) {
			String action = "inquireResumePosition";
			return EhrServiceCenter.getService().query(action, null);	
		}	
	}
	
	/**
	 * Links the resume to the chosen position. On success it closes the picker, shows a message,
	 * and updates refPosName both in data and on screen.
	 */
	private class UpdateRefPosTask extends AsyncTask<Void,Void,Map>{
		private ProgressDialog pd;
		private final long resumeId;
		private final long positionId;
		private final Dialog parentDialog;
		
		private UpdateRefPosTask(long resumeId,long positionId,Dialog parentDialog){
			this.resumeId = resumeId;
			this.positionId =positionId;
			this.parentDialog = parentDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(pd==null){
				pd = new ProgressDialog(Act_RecruitDetail.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在获取关联职位列表...");
			}
			
			pd.show();
		}
		
		@Override
		protected void onPostExecute(Map result) {
			pd.dismiss();
			if(ServiceResultResolver.handleError(Act_RecruitDetail.this, null, result)){
				parentDialog.dismiss();
				CustomDialog.showMessageDialog(Act_RecruitDetail.this,"更新成功", "成功更新关联职位");
				
				@SuppressWarnings("unchecked")
				String newRefName=((Map)ServiceResultResolver.getDataFromResult(result).get(0)).get("refPosName").toString();
				data.putString("refPosName",newRefName);
				TextView txtRefPos =(TextView) Act_RecruitDetail.this.findViewById(R.id.txt_refpos);
				txtRefPos.setText(newRefName);
				setResultForActivity(RESULT_OK);
			}		
		}	
		@Override
		protected Map doInBackground(Void... params) {
			String action = "bindPosition";
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("resumeId", this.resumeId);
			param.put("positionId", this.positionId);
			
			return  EhrServiceCenter.getService().post(action, param);
			
		}	
	}
	
	/**
	 * Posts a new tag for the resume. On success it appends the tag to data's impression array and
	 * redraws the tag list.
	 */
	private class addImpressionTask extends AsyncTask<Void, Void, Map> {

		private ProgressDialog pd;
		private final long resumeId;
		private final String impression;
		
		public addImpressionTask(long resumeId,String impression){
			this.resumeId = resumeId;
			this.impression = impression;
		}
		
		@Override
		protected void onPreExecute() {
			if (pd == null) {
				pd = new ProgressDialog(Act_RecruitDetail.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在添加个人标签，请稍候...");
			}
			pd.show();
		}

		@Override
		protected void onPostExecute(Map result) {
			pd.dismiss();
			if (ServiceResultResolver.handleError(Act_RecruitDetail.this,null, result)) {
				// Copies into an array one longer and adds the new tag at the end: ["a","b"] plus
				// "c" becomes ["a","b","c"].
				String[] impressions = data.getStringArray("impression");
				int length = impressions.length;
				String[] newimpression = new String[length + 1];
				for (int i = 0; i < length; i++) {
					newimpression[i] = impressions[i];
				}
				newimpression[length] = impression;
				data.putStringArray("impression",newimpression);
				// Redraws from the updated Bundle, so the new tag shows without reloading the
				// screen.
				formImpressionList();
				setResultForActivity(RESULT_OK);
			} else {
				return;
			}
		}

		@Override
		protected Map doInBackground(Void... params) {
				String action = "addHotTag";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("resumeId", resumeId);
				map.put("tagName", impression);
				map.put("fromType", 1);

				return EhrServiceCenter.getService().post(action, map);
		}
	}
	
	/**
	 * Each refresh starts a new RefreshTask, because an AsyncTask instance can execute only once.
	 */
	private class EmployeeDetailRefresh implements IRefresh {

		@Override
		public void onRefresh() {
			isFirstCreated = false;
			RefreshTask task = new RefreshTask();
			task.execute();
		}
		
	}
	
	/**
	 * Deletes the resume on the server; after success, confirming the message dialog finishes this
	 * activity.
	 */
	private class DeleteResumeTask extends AsyncTask<Void,Void,Map>{

		private ProgressDialog pd;
		private final long resumeId;
		
		public DeleteResumeTask(long resumeId) {
			this.resumeId = resumeId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(Act_RecruitDetail.this);
				pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pd.setMessage("正在删除该简历...");
			}
			pd.show();
		}

		@Override
		protected void onPostExecute(Map result) {
			pd.dismiss();
			if (ServiceResultResolver.handleError(
					Act_RecruitDetail.this, null, result)) {
				final CustomDialog refDilog = new CustomDialog(
						Act_RecruitDetail.this, "删除成功", "该简历已经删除",
						null);
				refDilog.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refDilog.dismiss();
						Act_RecruitDetail.this.finish();
					}
				});
				refDilog.show();
			}
		}
		@Override
		protected Map doInBackground(Void... params) {
			String action = "deleteResume";
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("resumeId", resumeId);
			return EhrServiceCenter.getService().post(action, param);
		}
	}
	
	/**
	 * Posts a new state for the resume. On success it stores the state returned by the server in
	 * data, rebuilds the menus and the state label, and shows a success message through the
	 * handler.
	 */
	private class ResumeStateChangeTask extends AsyncTask<Void,Void,Map>{
		private ProgressDialog pgd;
		private Map reloadData;
		private final long resumeId;
		private final long state;
		
		public  ResumeStateChangeTask (long resumeId,long state){
			this.resumeId=resumeId;
			this.state = state;
		}
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			if(pgd==null){
				pgd= new ProgressDialog(Act_RecruitDetail.this);
				pgd.requestWindowFeature(Window.FEATURE_NO_TITLE);		
			}
			// State 6 is the one op_drop requests, so it gets the drop-specific progress text;
			// every other state gets the general text.
			if(state ==6){
				pgd.setMessage("正在执行淘汰操作， 请稍侯...");
			}
			else{
				pgd.setMessage("正在执行操作，请稍侯...");
			}
				
			pgd.show();
		}

		@Override
		protected Map doInBackground(Void... params){
			Map map= new HashMap();
			map.put("resumeId", resumeId);
			map.put("resumeState", state);
			Map result =EhrServiceCenter.getService().post("updateResumeState", map);
			return result;
			
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map result) {
			pgd.dismiss();
			if(ServiceResultResolver.handleError(Act_RecruitDetail.this, null, result)){
			
				Bundle bundle = new Bundle();
				bundle.putString("title", "操作成功");
				if(state ==6){
					bundle.putString("message", "该简历已经淘汰!");
				}
				else{
					bundle.putString("message", "信息更新完毕...");
				}			
				
				// The stored state comes from the server response, not from the requested value;
				// it is parsed as an int and widened to long for putLong.
				Map<String,Object> newData =(Map<String,Object>) ServiceResultResolver.getDataFromResult(result).get(0);
				data.putLong("resumeState", Integer.valueOf(newData.get("resumeState").toString()));
				Act_RecruitDetail.this.setResultForActivity(RESULT_OK);
				// The menus are rebuilt before the label is updated, so the offered items match
				// the new state; setResultForActivity before that hands the caller the new state.
				Act_RecruitDetail.this.formCustomMenu();
				Act_RecruitDetail.this.updateResumeStateValue();
				
				// The success dialog is shown through the handler's message queue rather than
				// directly, after the rebuilt menus and label are in place.
				Message msg = new Message();
				msg.what= MSG_DROP;			
				msg.setData(bundle);
				Act_RecruitDetail.this.handler.sendMessage(msg);					
			}
		}
		
	}
	
}
