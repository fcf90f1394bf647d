/*
 * Shows the employee address list and lets the user search it, switch between grid and list views,
 * and import entries. On creation the header, search box and a grid view are set up, and a
 * CreateContactDataTask is started. That task queries the service in the background, adds pinyin
 * keys to each row and sorts the rows by full pinyin. When it finishes, the result is wrapped in a
 * new DataProvider and handed to the current operator view. Search edits are debounced through
 * filterHandler, which runs filterWork 500 ms after the last change. The header's right button
 * opens an import menu that works either on the currently visible rows or through a selection
 * popup.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.component.listView.PinnedHeaderListView;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.pinyin.PinyinToolkit;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Contact extends BaseActivity {

	private static final String TAG = Act_Contact.class.getSimpleName();
	
	/**
	 * Shared by whichever operator view is current and replaced with a new provider after each
	 * successful load.
	 */
	private DataProvider dp;
	
	/**
	 * Reads the search box when it runs, not when it is posted, so it always filters by the latest
	 * text.
	 */
	private Runnable filterWork;
	
	private AbsContactOperator operator;
	
	private IRefresh refreshObj;
	
	/**
	 * The current load task; it is checked so that refreshes do not overlap and view switching
	 * waits for loading to finish.
	 */
	private CreateContactDataTask t;
	
	private EditText txt_search;
	
	private Button btn_clear;
	
	private HeaderController hc;
	
	private BaseAdapter baseAdapter;
	
	private CustomDialog menu;
	
	 //创建界面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_contact);
        iniComponents();
        //在数据全部加载完毕前初始化DataProvider
        dp = new DataProvider(new ArrayList());
        // Starts the background load; refreshObj must already have been created by iniComponents.
        refreshObj.onRefresh();
        filterWork = new Runnable(){
			@Override
			public void run() {
				operator.setStringFilter(txt_search.getText().toString().trim());
			}
        };
        Statistics.onEvent(this, "frmAddrList", EhrDateUtils.getToday());
    }
	
    private void iniComponents(){
    	refreshObj = new ContactRefresh();
    	
    	txt_search = (EditText)findViewById(R.id.edit_search);
    	txt_search.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
				}
			}
    	});
    	txt_search.addTextChangedListener(new TextWatcher(){
    		private AutoHideSoftInputTask t;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//通过Handler延迟执行过滤
				Message msg = new Message();
				// dispatchMessage calls handleMessage directly, which cancels any pending
				// filterWork and reposts it. Typing three letters within 500 ms therefore filters
				// only once, 500 ms after the last letter.
				filterHandler.dispatchMessage(msg);
				//根据输入内容控制clear按钮的显示
				if(s.toString().length() == 0)
					btn_clear.setVisibility(View.GONE);
				else if(btn_clear.getVisibility() == View.GONE)
					btn_clear.setVisibility(View.VISIBLE);
			}
    		
    	});
    	
    	btn_clear = (Button)findViewById(R.id.btn_clear);
    	btn_clear.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clearing the text also triggers afterTextChanged, and the extra dispatch below
				// just restarts the same 500 ms wait.
				txt_search.setText("");
				Message msg = new Message();
				filterHandler.dispatchMessage(msg);
			}
    	});
    	
    	View v = findViewById(R.id.header);
    	hc = new HeaderController(v);
    	setGridView();
    	// The listener passes itself back to setLeftAction, so one instance keeps toggling between
    	// grid and list. Toggling is ignored while a load is running.
    	hc.setLeftAction(getResources().getDrawable(R.drawable.ehr_menu_grid_selector), new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!checkLoading() && operator!=null){
					if(operator instanceof ContactGridView){
			    		hc.setLeftAction(getResources().getDrawable(R.drawable.ehr_menu_list_selector), this);
						setListView();
			    	}else{
			    		hc.setLeftAction(getResources().getDrawable(R.drawable.ehr_menu_grid_selector), this);
						setGridView();
			    	}
				}
			}
    	});
    	hc.setLeftTitle(getResources().getString(R.string.menu_contact));
    	hc.setRigthButtonImage(getResources().getDrawable(R.drawable.ehr_icon_write_selector), new OperationClickListener());
    }
    
    private void setListView(){
    	// Swaps the content area for a list view, rebinds the shared provider and reapplies the
    	// current search text, so the filter survives the switch.
    	ContactListView clv = (ContactListView)getLayoutInflater().inflate(R.layout.list_view_contact, null);
    	
    	ViewGroup v = (ViewGroup)findViewById(R.id.content);
    	v.removeAllViews();
    	clv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	v.addView(clv);
    	operator = clv;
		operator.setDataProvider(dp);
    	operator.setStringFilter(txt_search.getText().toString().trim());
    }
    
    private void setPinnedHeaderListView(){
    	// Puts an empty PinnedHeaderListView into the content area without binding an operator or
    	// data to it.
    	PinnedHeaderListView clv = new PinnedHeaderListView(this);
    	
    	ViewGroup v = (ViewGroup)findViewById(R.id.content);
    	v.removeAllViews();
    	clv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	v.addView(clv);
    }
    
    private void setGridView(){
    	// Same as setListView but with the grid layout; this is also the initial view created by
    	// iniComponents.
    	ContactGridView clv = (ContactGridView)getLayoutInflater().inflate(R.layout.grid_view_contact, null);
    	
    	ViewGroup v = (ViewGroup)findViewById(R.id.content);
    	v.removeAllViews();
    	clv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	v.addView(clv);
    	
    	operator = clv;
		operator.setDataProvider(dp);
    	operator.setStringFilter(txt_search.getText().toString().trim());
    }
    
    private void creatMenu(){
    	// The menu is rebuilt on every open so that the count in the first entry reflects the
    	// currently filtered rows.
    	menu = new CustomDialog(this, "批量导入通讯录", "", null);
    	List<Map<String, Object>> menuData = new ArrayList<Map<String, Object>>(3);
    	Map<String, Object> temp = new HashMap<String, Object>();
		// Entries carry ids 0, 1 and -1, which are the values the click switch below handles.
		temp.put("id", 0);
		temp.put("name", "全部导入("+operator.getVisbileData().size()+")人");
		menuData.add(temp);
		
		Map<String, Object> temp1 = new HashMap<String, Object>();
		temp1.put("id", 1);
		temp1.put("name", "选择导入");
		menuData.add(temp1);
		
		Map<String, Object> temp2 = new HashMap<String, Object>();
		temp2.put("id", -1);
		temp2.put("name", "取消");
		menuData.add(temp2);
		
		BaseAdapter bd = new MenuListItemAdapter(this, menuData);
		menu.setMenuAdapter(bd, new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch((int)id){
				case 0:
					// The menu stays open behind the confirmation dialog, and confirming dismisses
					// both.
					showAllImportDialog();
					break;
				case 1:
					popupSelectWindow();
					menu.dismiss();
					break;
				case -1:
					menu.dismiss();
					break;
				}
			}
		});
		
		menu.setCanceledOnTouchOutside(true);
    }
    
    private void showAllImportDialog(){
    	// Works on the visible (filtered) rows, not the whole provider, so an active search
    	// narrows what gets imported.
    	if(operator == null || operator.getVisbileData().size() == 0){
    		CustomDialog.showMessageDialog(this, "提示", "当前无记录可以导入..");
    		return;
    	}
    	int size = operator.getVisbileData().size();
    	final CustomDialog d = new CustomDialog(this, "全部导入确认", "需要导入的员工信息："+size+"个\n确定全部导入？(已经存在的记录将被覆盖)", null);
    	d.setConfirmListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				d.dismiss();
				menu.dismiss();
				// The import task receives the visible list that the operator returns at the
				// moment of confirmation.
				new ImportToContactTask(Act_Contact.this, operator.getVisbileData()).execute((Long[]) null);
			}
    	});
    	d.setCancelListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
    	});
    	d.show();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.refresh, menu);
    	super.onCreateOptionsMenu(menu);
    	return true;
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches that reach the activity clear the search focus and hide the keyboard before
    	// normal handling.
    	CloseKeyBoard();
    	return super.onTouchEvent(event);
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case R.id.menu_refresh:
			if(refreshObj!=null)
				refreshObj.onRefresh();
			break;
		}
		// Returns true whether or not the item was handled here.
		super.onOptionsItemSelected(item);
		return true;
	}
    
    /** 关闭键盘事件 */ 
    private void CloseKeyBoard() {
    	txt_search.clearFocus();
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
    }
    
	/** 弹出选择导入联系人的窗口 */
	private void popupSelectWindow() {
		// 获取需要在其上方显示的控件
		View parent = getWindow().getDecorView();
		// 获取宽高
		Display display = this.getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		// 窗口的宽度
		int screenWidth = dm.widthPixels;
		// 窗口的高度
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		ContactSelectView csv = new ContactSelectView(this);
		// The selection popup always gets the full loaded list, unlike the import-all path, which
		// uses the filtered rows.
		csv.setData(dp.getData());
		// 宽度固定为屏幕宽度
		PopupWindow pw = new PopupWindow(csv.getContentView(), screenWidth,
				(int) (screenHeight * 0.95), true);
		csv.setParentDialog(pw);
		// 设置PopupWindow的弹出和消失效果
		pw.setAnimationStyle(R.style.popwindow_anim_style);
		// A fully transparent background drawable is set on the popup window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		pw.setBackgroundDrawable(dw);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 检查任务是否处于正在执行状态
	 * @return 有正在执行的任务，返回true，否则返回false；
	 */
	private boolean checkLoading(){
		// Only RUNNING counts, so a task that is still PENDING does not block view switching.
		if(t!=null && t.getStatus() == AsyncTask.Status.RUNNING)
			return true;
		return false;
	}

	/**
	 * Created on the UI thread, so the delayed filterWork also runs there.
	 */
	private final Handler filterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeCallbacks(filterWork);
			postDelayed(filterWork, 500);
		}
	};
	
	@SuppressWarnings("unchecked")
    private Map getContactData(){
    	// Asks for one page of up to 999 employees in the address list, returning only the listed
    	// fields. It is called from doInBackground, off the UI thread.
    	String action = "inquireEmployeeAddressListByConditions";
		Map data = new HashMap();
		data.put("pageIndex", 1);
		data.put("pageRows", 999);
		data.put("isInAddList", 1);
		StringBuilder sb = new StringBuilder();
		sb.append("employeeName").append(",").append("employeeId").append(",").
        	append("mobile").append(",").append("orgName").append(",").
        	append("posName").append(",").append("photo").append(",").
        	append("empEmail").append(",").append("employeeCode");
		
		data.put("returnNames", sb.toString());
		Map result = EhrServiceCenter.getService().query(action, data);
		return result;
    }
	
	/** 读取联系人的异步任务 ,第一个参数表示Post参数名称，第二个参数对应onProgressUpdate的，最后一个参数对应返回值*/
	private class CreateContactDataTask extends
			android.os.AsyncTask<Integer, Void, Map> {
		
		/**
		 * Set only when the service result is valid, and read in onPostExecute.
		 */
		private List listAfterSort;

		/** 执行服务器行为之前提示，表演给用户看 */
		@Override
		protected void onPreExecute() {
			showProgress_panel();
		}

		/** 原始数据获取，比较复杂的排序工作在这里做完，然后UI线程就来装载这些数据，减轻工作量 */
		@Override
		protected Map doInBackground(Integer... p) {
			Map result = getContactData();
			if (ServiceResultResolver.isCorrectInvokeResult(result)) {
				List list = ServiceResultResolver.getDataFromResult(result);
				for(Object o : list)		{
					if(o instanceof Map){
						Map temp = (Map)o;
						Object name = temp.get("employeeName");
						String first;
						String full;
						try{
							// Any Throwable from the pinyin conversion falls back to "#" and an
							// empty full spelling, so one bad name does not stop the load.
							first = PinyinToolkit.cn2FirstSpell(name.toString());
							full = PinyinToolkit.cn2Spell(name.toString());
						}catch(Throwable t){
							first="#";
							full="";
							EHRLog.e(TAG, "PinyinToolkit error",t);
						}
						//防止拼音结果为空
						if(first==null || first.length()==0)
							first="#";
						if(full==null)
							full = "";
						
						EHRLog.v(TAG, "name:"+name+",first:"+first+",full:"+full);
						// Safe to take one character because the code above ensures first is
						// non-empty, "#" at worst.
						temp.put("first_pinyin_upper", first.substring(0, 1));
						// This key drives both the sort below and the pinyin match in the adapter
						// filter.
						temp.put("full_pinyin_lower", full);
					}
				}
				Object[] array = new Object[list.size()];
				for(int i=0, count=list.size(); i<count; i++)
					array[i] = list.get(i);
				// Rows that are not maps or lack the key compare as equal, so they keep their
				// relative order; for example "li" sorts before "wang".
				Arrays.sort(array, new Comparator(){
					@Override
					public int compare(Object object1, Object object2) {
						if((object1 instanceof Map)&&(object2 instanceof Map)){
							Object key1 = ((Map)object1).get("full_pinyin_lower");
							Object key2 = ((Map)object2).get("full_pinyin_lower");
							if(key1!=null && key2!=null)
								return key1.toString().compareTo(key2.toString());
						}
						return 0;
					}
				});
				// Empties the same list object and refills it in sorted order, so the result map's
				// data list is now sorted too.
				list.removeAll(list);
				for(int i=0, count=array.length; i<count; i++)
					list.add(array[i]);
				listAfterSort = list;
			}
			return result;
		}

		/** 装载数据工作，排序已在doInBackground中完成，这里直接赋上。 */
		@Override
		protected void onPostExecute(Map result) {
			hideProgress_panel();
			hc.stopAnmiation();
			// The new provider is installed only when handleError reports success; otherwise the
			// previous data remains.
			if (ServiceResultResolver.handleError(Act_Contact.this, refreshObj, result)) {
				List newData = listAfterSort;
				// Replacing dp means later view switches, the import menu and the select popup all
				// see the loaded rows.
				dp = new DataProvider(newData);
				operator.setDataProvider(dp);
			}
		}

	}
	
	/**
	 * 自动隐藏键盘
	 */
	private class AutoHideSoftInputTask extends AsyncTask{

		private final Context context;
		
		private final int delay;
		
		private final View binder;
		
		/**
		 * 构造函数
		 * @param context 上下文对象
		 * @param delay 隐藏键盘前的延迟(毫秒)
		 * @param binder 键盘所绑定的控件
		 */
		public AutoHideSoftInputTask(Context context, int delay, View binder){
			// Waits delay milliseconds off the UI thread, then hides the keyboard for binder on
			// the UI thread in onPostExecute.
			this.delay = delay;
			this.context = context;
			this.binder = binder;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(binder.getWindowToken(), 0);
		}
		
	}
	
	private class OperationClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			// Checks the full loaded list, not the filtered rows, before building the menu.
			if(dp != null && dp.getData() != null){
				if(dp.getData().size() == 0)
					CustomDialog.showMessageDialog(Act_Contact.this, "提示", "无员工信息数据可以导入");
				else{
					creatMenu();
					menu.show();
				}
			}
		}
	}
	
	private class ContactRefresh implements IRefresh{
		
		@Override
		public void onRefresh() {
			// A refresh requested while a load is running is dropped rather than queued.
			if(t != null && t.getStatus() == AsyncTask.Status.RUNNING)
				return;
			
			t = new CreateContactDataTask();
			t.execute((Integer[]) null);
		}
	}
}
