/*
 * Shows a paged list of announcements and flips, with a 3D rotation, to a detail pane for one
 * chosen item and back again. iniData binds a SimpleAdapter to the shared data list and starts an
 * AnnounceTask. Each AnnounceTask fetches a page from the provider off the main thread. On the
 * main thread it then either replaces the list (first page) or appends to it, and swaps the list
 * footer. Tapping a row starts an IniContentTask for that item together with the first half of the
 * rotation. ShowNextAnimationListener switches which pane is visible at the halfway point and runs
 * the second half. setProvider must be called before any task runs, or list loads return null and
 * change nothing.
 */
package com.eu.exe.acts.announce;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.anim.Rotate3dAnimation;
import com.eu.exe.component.helper.CustomListFooterStateController;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnnounceViewController {
	
	public static final String  TITLE = "title";
	public static final String  PUBLISHDATE = "publishDate";
	public static final String  CONTENT = "content"; 
	private static final String TAG = AnnounceViewController.class.getSimpleName();
	private final Context mContext;
	private View view;
	private SimpleAdapter sa;
	
	private AnnounceDataProvider provider;
	/**
	 * Paging state from the last successful list load; stays null until one succeeds, which lets
	 * iniData tell a first call from a later one.
	 */
	private PageInfo pageInfo=null;
	private View contentView;
	private TextView content;
	private TextView title;
	private TextView sendDate;
	private Button backToList;
	/**
	 * Backing list of the adapter, changed in place by AnnounceTask; each element is a map read
	 * through the TITLE and PUBLISHDATE keys.
	 */
	private final List  data= new ArrayList();
	/**
	 * Non-selectable footer, used while the result has at most one page.
	 */
	private View DEFAULTFOOT  ;
	private ListView lv;
	private CustomListFooterStateController footerController;
	/**
	 * Footer currently attached to the list, kept so it can be removed before a different one is
	 * added.
	 */
	private View foot ;
	public AnnounceViewController(Context context){
		mContext=context;
		intiatView();
	}
	
	private void intiatView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_announce_list_content, null);
		DEFAULTFOOT  = inflater.inflate(R.layout.page_bottom_mark_backhome, null);
		footerController = new CustomListFooterStateController(mContext);
		footerController.getFooter().setOnClickListener(new FooterClickListener());
		
		foot = DEFAULTFOOT;
		lv = (ListView)view.findViewById(R.id.lv);
		// The footer is added here, before iniData calls setAdapter, because older platform
		// versions only accept footers added before the adapter.
		lv.addFooterView(foot, null, false);
		contentView           = view.findViewById(R.id.content_announce);
		content             = (TextView) contentView.findViewById(R.id.txt_content);
		title                 = (TextView)  contentView.findViewById(R.id.content_title);
		sendDate          = (TextView) contentView.findViewById(R.id.txt_date);
		backToList =(Button) contentView.findViewById(R.id.backToList) ;
		BackToListListener listener = new BackToListListener();
		backToList.setOnClickListener(listener);
		// A click anywhere on the detail pane flips back too, not just a click on the button.
		contentView.setOnClickListener(listener);
		
		lv.setOnItemClickListener(new ListItemClickListemer());

		((ViewGroup) view).setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}
	
	public View getView(){
		return view;
	}
	
	public void setProvider(AnnounceDataProvider provider) {
		this.provider = provider;
	}
	
	/**
	 * isReload is unboxed, so it must be non-null once pageInfo has been set; with no reload and a
	 * page already loaded, the existing list is kept.
	 */
	public void iniData(Boolean isReload) {
		if (sa==null){
			sa = new SimpleAdapter(mContext, data,R.layout.list_item_for_announce , new String[]{TITLE,PUBLISHDATE}, new int[]{R.id.textview1,R.id.textView2});
			lv.setAdapter(sa);
		}
		if(pageInfo == null || isReload)
		new AnnounceTask(new PageInfo()).execute();
	}
	
	/**
	 * Runs the first half of the flip: forward turns 0 to 90 degrees, back turns 360 to 270, each
	 * over 500 ms around the view's centre; e.g. a 480x800 view turns around (240, 400). The
	 * listener then finishes with 270 to 360 or 90 to 0, so a full flip takes 1 s.
	 */
	private void applyAnimation( boolean back){ 
		float centerX = view.getWidth() / 2.0f; 
		float centerY = view.getHeight() / 2.0f; 
		EHRLog.v(TAG,"applyAnimation   centerX:"+centerX+",centerY:"+centerY);
		Rotate3dAnimation rotation;
		if (back){
			 rotation = new Rotate3dAnimation(360, 270, centerX, centerY, 0.0f, true);
		}else{
			rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0.0f, true);
		}
		rotation.setDuration(500); 
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(new ShowNextAnimationListener(back )); 
		view.startAnimation(rotation);
	}
	
	/**
	 * Uses only the first record of the result, which must hold non-null TITLE, PUBLISHDATE and
	 * CONTENT values; an empty or failed result shows a retry message instead.
	 */
	private void updateContent(Map result){
		if(result!=null&&ServiceResultResolver.isCorrectInvokeResult(result)&&ServiceResultResolver.getDataFromResult(result).size()>0){
			Map map = (Map) ServiceResultResolver.getDataFromResult(result).get(0);
			title.setText(map.get(TITLE).toString());
			sendDate.setText(map.get(PUBLISHDATE).toString());
			content.setText(map.get(CONTENT).toString());
		}else{
			title.setText("");
			sendDate.setText("");
			content.setText("数据加载失败，请返回重试。。。");
		}
	}	
	
	/**
	 * Returns true and starts the flip back only while the detail pane is visible; false lets the
	 * caller handle back. During the first half of a forward flip the pane is not visible yet, so
	 * back is not consumed then.
	 */
	public boolean OnBackPress(){ 
		if(contentView.getVisibility() == View.VISIBLE){
			applyAnimation(true);
		}else{
			return false;
		}
		return true;
	}
	
	
	private final class ShowNextAnimationListener implements Animation.AnimationListener { 
		private  final  boolean isBack ;
		public ShowNextAnimationListener(boolean isBack) { 
			this.isBack = isBack;
		} 
		public void onAnimationStart(Animation animation) { }
		/**
		 * Runs when the view is edge-on at 90 or 270 degrees, so the pane swap is hidden from the
		 * user; setFillAfter keeps the final angle of each half.
		 */
		public void onAnimationEnd(Animation animation) {
			float centerX = view.getWidth() / 2.0f; 
			float centerY = view.getHeight() / 2.0f; 
			EHRLog.v(TAG,"onAnimationEnd   centerX:"+centerX+",centerY:"+centerY);
			Rotate3dAnimation rotation ;
			if (!isBack) { 
				lv.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				contentView.requestFocus();
				rotation = new Rotate3dAnimation(270,360, centerX, centerY,  0.0f,false);
			} else { 
				contentView.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				lv.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f,false);
			} 
			rotation.setDuration(500); 
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(rotation);
		}
		public void onAnimationRepeat(Animation animation) { }

	}

	private class FooterClickListener implements android.view.View.OnClickListener{
		/**
		 * Last footer-started load, kept so repeated clicks start no second load while one is
		 * still running.
		 */
		AnnounceTask t;
		@Override
		public void onClick(View v) {
			// pageInfo is non-null here, because the clickable footer is attached only after a
			// load returned page info with more than one page.
			if(!pageInfo.isLastPage()){
				if(t == null || t.isCancelled() || t.getStatus().equals(AsyncTask.Status.FINISHED)){
					footerController.setUpdateState();
					t = new AnnounceTask(pageInfo ==null?null:pageInfo.nextPage());
					t.execute();
				}
			}
		}
		
	}
	private class ListItemClickListemer implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> listview, View view, int postion, long id) {
			// The content load and the flip start together, so the loading placeholders from
			// onPreExecute show while the view turns.
			new IniContentTask((Map ) sa.getItem(postion)).execute();
			applyAnimation(false);
		}
	}
	
	private class BackToListListener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			applyAnimation(true);
		}
		
	}
	
	private class IniContentTask extends AsyncTask<Void, Void, Map >{
		private final Map source;
		public IniContentTask(final Map source){
			this.source = source ;
		}
		@Override
		protected Map doInBackground(Void... arg0) {
			return provider != null?provider.getContentForItem(source):null;
		}

		@Override
		protected void onPostExecute(Map result) {
			updateContent(result);
		}
		
		@Override
		protected void onPreExecute() {
			title.setText("正在加载，请稍候...");
			sendDate.setText("");
			content.setText("数据加载中......");
		}
		
	}
	
	private class AnnounceTask  extends AsyncTask<Void, Void, Map >{

		private final PageInfo destPageInfo ;
		private List[] lists;
		BaseActivity ba;
		public AnnounceTask(final PageInfo destPageInfo){
			// Only a BaseActivity context gets the progress panel; for any other context ba stays
			// null and the panel calls are skipped.
			if(mContext instanceof BaseActivity){
				ba = (BaseActivity)mContext;
			}
			this.destPageInfo = destPageInfo;
		}
		@Override
		protected void onPostExecute(Map result) {
			if(ba!=null){
				ba.hideProgress_panel();
			}
			// The list changes only when the result is non-null and handleError returns true;
			// otherwise data and footer stay as they were.
			if(result!=null&&ServiceResultResolver.handleError(mContext, null, result)){
				pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
				if(pageInfo !=null && pageInfo.isFirstPage()){
					// removeAll(data) empties the list, so a first-page result replaces the old
					// entries instead of adding to them.
					data.removeAll(data);
				}
				List newData =  ServiceResultResolver.getDataFromResult(result);
				data.addAll(newData);
				sa.notifyDataSetChanged();
				if(pageInfo!=null&&pageInfo.isFirstPage()){
					lv.startLayoutAnimation();
				}
				if(foot!=null){lv.removeFooterView(foot);}
				// More than one page gets the clickable footer, with its state set from pageInfo;
				// otherwise the fixed, non-selectable mark is shown.
				if(pageInfo!=null&&pageInfo.getPageNum()>1){
					foot = footerController.getFooter();
					footerController.setState(pageInfo);
					lv.addFooterView(foot);
				}else{
					foot=DEFAULTFOOT;
					lv.addFooterView(foot, null, false);
				}
			}
		}

		@Override
		protected Map doInBackground(Void... arg0) {
			return provider != null?provider.getDataForList(destPageInfo):null;
		}
		
		@Override
		protected void onPreExecute() {
			// The progress panel appears only for first-page loads; footer-driven loads show their
			// state through footerController instead.
			if(ba!=null&&destPageInfo.isFirstPage()){
				ba.showProgress_panel();
			}
		}
		
	}

}
