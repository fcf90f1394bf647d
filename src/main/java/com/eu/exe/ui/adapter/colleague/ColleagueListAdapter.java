/*
 * Feeds a flat colleague list grouped by letter, with a pinned section header and section indexing
 * for fast scroll. A data-set observer rebuilds three things whenever the data changes: the letter
 * of each row, the start row of each letter run, and the section labels. bindView uses those
 * letters to show a heading only on the first row of a run, and the PinnedHeaderAdapter and
 * SectionIndexer methods read the same arrays. Passing a non-null selection list turns on pick
 * mode, which adds a check icon to each row.
 */
package com.eu.exe.ui.adapter.colleague;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.AbstractAdapter;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.widgets.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class ColleagueListAdapter extends AbstractAdapter<ColleagueData, ColleagueViewHolder> implements PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer{
	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;
	/**
	 * One letter per row, from getFirstPinYinOnPostion; row i's heading is group[i].
	 */
	private  char[] group ; //分组
	/**
	 * Section labels: the letter at the start of each run, boxed as Character objects and returned
	 * by getSections.
	 */
	private	 Object[] section ;
	
	/**
	 * True only when a selection list was passed to the constructor; it does not change
	 * afterwards.
	 */
	private boolean isPick = false ;
	private Drawable default_header_img ;
	/**
	 * Selected colleagues. bindView checks membership with indexOf, so a match depends on
	 * ColleagueData equality.
	 */
	private List<ColleagueData> selectedPositions ;//临时变量
	
	public ColleagueListAdapter(Context context, List<ColleagueData> data , List<ColleagueData> selectedPositions) {
		super(context, data);
		this.selectedPositions = selectedPositions ;
		if(this.selectedPositions != null ){
			isPick = true ;
		}
		
		default_header_img =  context.getResources().getDrawable(R.drawable.default_user_head_boy);//设置默认头像
		// The grouping arrays are built only here, when a data-set change is signalled. bindView
		// and the header methods read group, so a change must be signalled before rows are bound.
		registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				formgroupAndSection();
				super.onChanged();
			}
		});
	}
	
	@Override
	protected ColleagueViewHolder getNewHolder() {
		return new ColleagueViewHolder();
	}
	
	@Override
	protected int getItemLayout() {
		return R.layout.layout_list_item_for_colleague;
	}
	@Override
	public void bindView(ColleagueViewHolder holder, ColleagueData model, int position) {
		holder.tv_group.setText(String.valueOf(getFirstPinYinOnPostion(model.pinyin)));//设置分组
		// The heading shows on the first row of each letter run. With letters A,B,B,C, rows 0, 1
		// and 3 show it and row 2 hides it.
		if(position == 0 ||  group[position] != group[position-1]){
			holder.tv_group.setVisibility(View.VISIBLE);
		}else{
			holder.tv_group.setVisibility(View.GONE);
		}
		mImageFetcher.loadImage(model.photo, holder.ivUserHead,default_header_img);
		if(isPick){
			holder.iv_check_icon.setVisibility(View.VISIBLE);
			// The check state comes from whether this row's item is in selectedPositions.
			holder.iv_check_icon.setSelected(selectedPositions == null ? false : selectedPositions.indexOf(getItem(position)) > -1 );
		}else{
			holder.iv_check_icon.setVisibility(View.GONE);
		}
			
 
		holder.tvUserName.setText(model.employeeName);
		//活跃标识
		if(model.isActive == 1){ 
			// Active users show their signature in gray; the else branch shows a red not-logged-in
			// label in place of the signature.
			holder.tvSignatures.setTextColor(context.getResources().getColor(R.color.gray_text_color));
			holder.tvSignatures.setText(model.signature);
		 
		}else{
			holder.tvSignatures.setTextColor(context.getResources().getColor(R.color.red_text_color));
			holder.tvSignatures.setText("未登录");
		}
		
		holder.tvUserName.setTag(getItem(position));
	}


	/**
	 * Returns the uppercased first character if it falls in A–Z, and '#' otherwise. For example,
	 * "li" gives 'L', while "3d", "" and null all give '#'.
	 */
	protected char getFirstPinYinOnPostion(String str){
		 char item = '#' ;
		 if(str == null || str.length() == 0)
			 return item ;
		 item = str.toUpperCase().charAt(0) ;
		 if(item <'A' || item >'Z' )
			 item = '#' ;
		 return item ;
	} 
	 /**
	  * Row index where each section starts; groupIndex[k] pairs with section[k], and groupIndex[0]
	  * is always 0.
	  */
	 int[] groupIndex ;//组的位置
	/**
	 * 简单遍历分组
	 */
	private void formgroupAndSection(){ 
		// Only adjacent equal letters merge, so the data must be sorted by pinyin for each letter
		// to form a single section. For example, pinyin an, bo, bai, chen gives group A,B,B,C,
		// groupIndex [0,1,3] and section [A,B,C].
		int count = getCount() ;
		if(count > 0){
			//取出第一个字母
			group = new char[count];
		    for(int i = 0 ;i< count ;i ++ ){
		    	 group[i] =  getFirstPinYinOnPostion(getItem(i).pinyin);
		     }
		    
		    //记录位置索引
		    List<Integer>  indexList = new ArrayList<Integer>();
		    indexList.add(0);
		    for(int i = 1 ;i< count ;i ++ ){
		    	if(group[i] != group[i-1] ){
		    		indexList.add(i);
		    	}
		     } 
		    
		    int indexCount = indexList.size();
		    
		    groupIndex = new int[indexCount];
		    section  = new Object[indexCount] ;
		    for(int i = 0 ;i< indexCount ;i ++ ){
		    	  	groupIndex[i] = indexList.get(i);
		    	  	section[i]  =  group[indexList.get(i)] ;
		    }
		    indexList.clear() ;
		}
	}

	
	@Override
	public int getPinnedHeaderState(int position) {
			// Returns 2 when this row is the last of its letter run (the next letter differs, or
			// it is the final row), and 1 otherwise. With A,B,B,C, row 1 gives 1 and row 2 gives
			// 2. The '\0' sentinel cannot clash, because letters are always A–Z or '#'.
			char cur_group_text  =   group[position];
			char next_group_text =   (position < getCount()-1)?  group[position+1] : '\0' ;
			// last item of its group
			if(next_group_text =='\0' || cur_group_text != next_group_text)
				return 2 ;
			else
				return 1;
	
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Only a TextView header is relabelled, and it gets the letter of the given row.
		if (header instanceof TextView) { 
			 
			((TextView) header).setText(String.valueOf(group[position]));
		}
		
	}

	@Override
	public View getHeadView() {
		// The heading TextView is taken from a row layout and detached from its parent. Android
		// will not add a view that already has a parent to another hierarchy.
		ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.layout_list_item_for_colleague, null);
		TextView tv_group = (TextView )view.findViewById(R.id.tv_group);
		view.removeView(tv_group);
		return tv_group ;
	}
	
 

	
	@Override
	public Object[] getSections() {
		return section;
	}

	@Override
	public int getPositionForSection(int section) {
		 
		// Gives -1 for a section past the end or when no index has been built. With groupIndex
		// [0,1,3], section 1 gives row 1.
		if(groupIndex != null && groupIndex.length > section)
			return groupIndex[section] ;
		 
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		 
		if(groupIndex != null){
			int count = groupIndex.length ;
			// Finds the first section that starts after the row and steps back one. With [0,1,3],
			// row 2 meets 3 at i=2 and returns 1. Row 5 runs off the end and returns the last
			// section, 2.
			for(int i =0 ; i< count ;i++){
				if(groupIndex[i] > position)
					return i-1;
			}
			return groupIndex.length-1;
		}
		 
		return -1;
	}
	
	
	
	
}
