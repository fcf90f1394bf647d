/*
 * Shows the paged list of one employee's staff records of a single kind, and a swipeable detail
 * view of each record. The employee and the record kind come in as intent extras, and they drive
 * everything: the query action, the item layout, and the key-to-view mapping. Each page load runs
 * in Staff_Action_Detail_Task, and updateList merges its rows into the shared list, which backs
 * both the list adapter and the detail binder. mainFlipper switches between the list panel and the
 * detail panel. Inside the detail panel, vf pages through records by currentIndex and fetches the
 * next page when a swipe runs past the loaded rows.
 */
package com.eu.exe.acts.staff;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.DraggableViewFlipper1;
import com.eu.exe.component.helper.CustomListFooterStateController;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.datas.E_EmployeeInfo;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Staff_Action_Detail extends BaseActivity {
	private static final String TAG = Staff_Action_Detail_Task.class.getSimpleName();
	
	private HeaderController hc;
	private ListView lv;
	private View list_panel,content,footer,DEFAULTFOOT;
	private TextView list_title,content_title;
	private ViewFlipper mainFlipper;
	private DraggableViewFlipper1 vf;
	private SimpleAdapter sa;
	/**
	 * Single row store shared by the adapter and BindViewWidthValue; rows are kept in the order
	 * they were fetched, so a list position equals a detail index.
	 */
	private final List<Map> list=new ArrayList<Map>();
	private PageInfo pageInfo;
	private StaffInfo info;
	private E_EmployeeInfo data;
	private Staff_Action_Detail_Task t;
	private CustomListFooterStateController footerController;
	/**
	 * currentIndex is the row shown in the detail panel; -1 means no row has been opened yet.
	 */
	private int currentPosition=-1,currentIndex;
	private IRefresh refreshObj;
	Animation left_in_view,right_out_fade,left_out_fade,right_in_view;
	
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	final View orignalView=getLayoutInflater().inflate(R.layout.frg_staff_action_detail, null);
		// The extras must be read before iniComponents, because the list and content setup call
		// info and data immediately.
		data=(E_EmployeeInfo)getIntent().getSerializableExtra("data");
		info=(StaffInfo)getIntent().getSerializableExtra("info");
		left_in_view = AnimationUtils.loadAnimation(this, R.anim.left_in_view);
		right_out_fade = AnimationUtils.loadAnimation(this, R.anim.right_out_fade);
		left_out_fade = AnimationUtils.loadAnimation(this, R.anim.left_out_fade);
		right_in_view = AnimationUtils.loadAnimation(this, R.anim.right_in_view);
		currentIndex=-1;
    	iniComponents(orignalView);
    	setContentView(orignalView);
    	// refreshObj is only created inside iniComponents, so this first-page load has to come
    	// after it.
    	refreshObj.onRefresh();
    }
    	
    private void iniComponents(final View contextView)
    {
    	refreshObj=new Staff_Action_Detail_Refresh();
    	mainFlipper = (ViewFlipper) contextView.findViewById(R.id.mainFlipper);
    	iniListPanel(mainFlipper);
    	iniContent(mainFlipper);
	}
    
    public void setUpHead(final View v) {
		hc = new HeaderController(v);
		final String title=new StringBuilder(data.getEmployeeName()).append("--").append(info.getTitle()).toString();
		hc.setLongTitle(title);
	}
	
    /**
     * While the detail panel is visible, any call to finish slides back to the list instead of
     * closing the activity.
     */
    public void finish() 
    {
    	if(content!=null && content.getVisibility()==View.VISIBLE)
    	{
    		mainFlipper.setInAnimation(left_in_view);
    		mainFlipper.setOutAnimation(right_out_fade);
    		mainFlipper.showPrevious();
    	}else{
    		super.finish();
    	}
	}

	private void iniListPanel(final View contentView)
    {
    	if(list_panel==null) {
			list_panel = contentView.findViewById(R.id.list_panel);
    	}
    	list_title = (TextView) list_panel.findViewById(R.id.list_title);
    	list_title.setText(info.getTitle());
		lv=(ListView) contentView.findViewById(R.id.list_view);
		DEFAULTFOOT = getLayoutInflater().inflate(R.layout.page_bottom_mark_backhome, null);
		footer=DEFAULTFOOT;
		// The default footer is added as non-selectable, so tapping it does not reach
		// OnListItemClickListener.
		lv.addFooterView(footer, null, false);
		lv.setAdapter(sa=new ActionDetailAdapter(this, list, info.getItemLayout(), info.getKeys(), info.getItems(), false));
		lv.setOnItemClickListener(new OnListItemClickListener());
		footerController=new CustomListFooterStateController(this);
		// The clickable footer only exists once updateList has swapped it in for multi-page
		// results.
		footerController.getFooter().setOnClickListener(new View.OnClickListener()
		{
			// This task field belongs to the footer listener and is separate from the activity's
			// t; it only stops repeated footer taps from starting overlapping loads.
			Staff_Action_Detail_Task t;
			public void onClick(final View v)
	    	{
				// Loads the following page only when paging info exists, more pages remain, and no
				// footer-started load is still running.
				if(pageInfo!=null && (!pageInfo.isLastPage()) && (t==null || t.isCancelled() || t.getStatus().equals(AsyncTask.Status.FINISHED)))
			    {
			    	footerController.setUpdateState();
			    	t=new Staff_Action_Detail_Task(pageInfo.nextPage(), null);
					t.execute((Void)null);
			    }
	    	}
		});
    }
    
    private void iniContent(final View contentView)
    {
    	if(content==null){
			content = contentView.findViewById(R.id.content);
			if (vf == null) {
				vf = (DraggableViewFlipper1) content.findViewById(R.id.vf);
			}
    	}
    	// vf holds exactly two inflated copies of the item layout, so the flipper can alternate
    	// between them; each swipe rebinds whichever copy is about to show.
    	vf.removeAllViews();
    	View v = getLayoutInflater().inflate(info.getItemLayout(), null);
		vf.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		v = getLayoutInflater().inflate(info.getItemLayout(), null);
		vf.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		content_title = (TextView) content.findViewById(R.id.content_title);
		content_title.setText("详细信息   滑动显示上/下一条");
		vf.setOnChildChangeListener(new DraggableViewFlipper1.OnChildChangeListener(){
			@Override
			public boolean doSomethingBeforeShowNext(View willHideView, final View willShowView)
			{
				boolean result=false;
				Log.e(TAG, "currentIndex:"+currentIndex+",pageInfo.getTotalRow():"+String.valueOf(pageInfo));
				// Example: 20 rows are loaded (indexes 0–19), the total is 45, and currentIndex is
				// 19. Since 20 < 45 a swipe is allowed, and because list.size() 20 <= 20 the next
				// page is fetched first.
				if(currentIndex+1<pageInfo.getTotalRow()){
					if(list.size()<=currentIndex+1){
						// If a load is already running, returning false refuses the swipe rather
						// than queuing a second fetch.
						if(t!=null && !t.isCancelled() && t.getStatus()!=AsyncTask.Status.FINISHED){
							return false;
						}
						//load more data
						PrepareDataTask additionWork=new PrepareDataTask() {
                            @Override
                            public void doJob() {
                                BindViewWidthValue(willShowView, ++currentIndex);
                            }
                        };
						t=new Staff_Action_Detail_Task(pageInfo.nextPage(),additionWork);
						t.execute((Void)null);
					}else{
						BindViewWidthValue(willShowView, ++currentIndex);
					}
					result=true;
				}else{
					Toast.makeText(Act_Staff_Action_Detail.this, "最后一条记录", 1000).show();
				}
				return result;
			}

			@Override
			public boolean doSomethingBeforeShowPrevious(View willHideView, final View willShowView)
			{
				boolean result=false;
				// Index 0 is the first row, so a swipe back from it is refused and a toast is
				// shown.
				if(currentIndex>0){
					BindViewWidthValue(willShowView, --currentIndex);
					result=true;
				}else{
					Toast.makeText(Act_Staff_Action_Detail.this, "第一条记录", 1000).show();
				}
				return result;
			}
		});
    }
	
	/**
	 * Pairs view ids and row keys by position, so info.getItems() and info.getKeys() must line up
	 * index for index. A missing value shows as an empty string.
	 */
	private void BindViewWidthValue(final View v, final int currentPosition)
	{
		final Map row=list.get(currentPosition);
		final int[] items=info.getItems();
		for (int i=0; i<items.length; i++) {
			final TextView textView=(TextView) v.findViewById(items[i]);
			final Object value = row.get(info.getKeys()[i]);
			textView.setText(value==null?"":value.toString());
		}
	}

    private void iniViewFlipperCurrentView(final int currentPosition)
    {
    	BindViewWidthValue(vf.getCurrentView(), currentPosition);
    }

	/**
	 * Runs on the UI thread after every successful load. A first page, or a result without paging
	 * info, replaces the list; later pages append to it.
	 */
	private void updateList(final Map result)
	{
		final List<Map<String, Object>> rows=ServiceResultResolver.getDataFromResult(result);
		pageInfo=ServiceResultResolver.getPageInfoFromResult(result);
		// The title shows the total row count reported by the server, not the number of rows
		// loaded so far.
		final int count=pageInfo==null?0:pageInfo.getTotalRow();
		final StringBuilder sb=new StringBuilder(info.getTitle());
		if(count<=0){
			sb.append("(无记录)");
		}else{
			sb.append("(共").append(count).append("条 )");
		}
		list_title.setText(sb.toString());
		if(pageInfo==null || pageInfo.isFirstPage())
		{
			list.removeAll(list);
		}
		list.addAll(rows);
		// The footer is swapped on every load: results spanning more than one page get the
		// clickable footer, whose state reflects pageInfo, and anything else gets the inert
		// default.
		lv.removeFooterView(footer);
		if(pageInfo!=null && pageInfo.getPageNum()>1)
		{
			footer=footerController.getFooter();
			lv.addFooterView(footer);
			footerController.setState(pageInfo);
		}else{
			footer=DEFAULTFOOT;
			lv.addFooterView(footer,null,false);
		}
		sa.notifyDataSetChanged();
	}

	private class OnListItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
		{
			// The position matches a list index because the list has no header views, and only the
			// non-selectable default footer can follow the rows.
			currentPosition=position;
	    	iniViewFlipperCurrentView(currentPosition);
	    	// currentIndex must be set here, so that later swipes in doSomethingBeforeShowNext and
	    	// doSomethingBeforeShowPrevious count from the tapped row.
	    	currentIndex=currentPosition;
			mainFlipper.setInAnimation(right_in_view);
			mainFlipper.setOutAnimation(left_out_fade);
			mainFlipper.showNext();
		}
	}

    private class Staff_Action_Detail_Refresh implements IRefresh
	{
		public void onRefresh()
		{
			// A new first-page load starts only when there is no task yet or the last one was
			// cancelled or has finished.
			if(t==null || t.isCancelled() || t.getStatus()==AsyncTask.Status.FINISHED){
				// Resets paging to a fresh PageInfo, so the result goes through updateList's
				// replace path rather than the append path.
				Act_Staff_Action_Detail.this.pageInfo = new PageInfo();
				t = new Staff_Action_Detail_Task(pageInfo,null);
				t.execute((Void)null);
			}
		}
	}

    /**
     * Fetches one page for destPage. When an additionWork is given, it runs after updateList has
     * merged the rows.
     */
    private class Staff_Action_Detail_Task extends AsyncTask<Void, Void, Map>
	{
		private final PageInfo destPage;
		private final PrepareDataTask additionWork;
		
		public Staff_Action_Detail_Task(final PageInfo destPage, final PrepareDataTask additionWork)
		{
			super();
			this.destPage = destPage;
            this.additionWork=additionWork;
		}
		
		protected void onPreExecute()
		{
			// Only first-page loads show the full progress panel; later pages rely on the footer
			// state or on a swipe.
			if(destPage.isFirstPage()){
				Act_Staff_Action_Detail.this.showProgress_panel();
			}
		}
		
		protected void onPostExecute(final Map result)
		{
			Act_Staff_Action_Detail.this.hideProgress_panel();
			Act_Staff_Action_Detail.this.hc.stopAnmiation();
			// When handleError returns true, the result is inspected. A DENIED flag shows a dialog
			// that closes the screen; any other flag updates the list.
			if(ServiceResultResolver.handleError(Act_Staff_Action_Detail.this, Act_Staff_Action_Detail.this.refreshObj, result))
			{
				if("DENIED".equals(ServiceResultResolver.getFlagFromResult(result)))
				{
					CustomDialog.showMessageDialog(Act_Staff_Action_Detail.this, "提示", "对不起，你无权限查看该模块，请联系管理员。", new View.OnClickListener()
					{
						public void onClick(final View v) {
							Act_Staff_Action_Detail.this.finish();
						}
					});
				}else{
					updateList(result);
                    if(additionWork!=null){
                        additionWork.doJob();
                    }
				}
			}
		}
		
		protected Map doInBackground(final Void... params)
		{
			final Map map=new HashMap();
			// The request sends the employee id plus the page's index and size, and it queries the
			// action named by info.
			map.put("employeeId", data.getEmployeeId());
			map.put("pageIndex", destPage.getPageIndex());
			map.put("pageRows", destPage.getPageRows());
			return EhrServiceCenter.getService().query(info.getAction(),map);
		}
	}
	
	private interface PrepareDataTask {
		void doJob();
	}

	@Override
	protected void onRestoreInstanceState(final Bundle inState) {
		super.onRestoreInstanceState(inState);
		// Values are overwritten only when present, so the intent-supplied ones read in onCreate
		// remain otherwise.
		if(inState.getSerializable("data")!=null){
			data=(E_EmployeeInfo)inState.getSerializable("data");
		}
		if(inState.getSerializable("info")!=null){
			info=(StaffInfo)inState.getSerializable("info");
		}
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("info", info);
		outState.putSerializable("data", data);
	}
}
