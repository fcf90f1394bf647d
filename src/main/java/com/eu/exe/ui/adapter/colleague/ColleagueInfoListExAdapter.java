/*
 * Shows a two-level department directory in an expandable list. Each group row is a department
 * from groupList, and its child rows are the employees at the same index of childList. The
 * constructor stores both lists, gets the inflater and the default avatar, then runs
 * CustomInjector on the adapter. getGroupView and getChildView reuse a recycled row when they are
 * given one. Otherwise they inflate the layout named by the getters at the bottom and keep a
 * freshly injected holder in the row's tag. They then pass the holder and its data to the private
 * bind methods.
 */
package com.eu.exe.ui.adapter.colleague;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.R;
import com.eu.exe.beans.DeptData;
import com.eu.exe.beans.EmployeeData;
import com.eu.exe.injects.CustomInjector;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.injects.ViewInjetor;

import java.util.List;

/**
 * 同事通讯录可展开适配器
 * @ClassName: ColleagueInfoListExAdapter 
 */
public class  ColleagueInfoListExAdapter extends BaseExpandableListAdapter {

	protected LayoutInflater layoutInflater;
	
	private Activity activity;
	
	
	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;
	
	//子项数据
	private List<List<EmployeeData>>  childList =null;
	//组  
	private List<DeptData> groupList =null;
	
	/**
	 * Placeholder avatar given to the image fetcher for every child row; it is loaded once here
	 * rather than on each bind.
	 */
	private Drawable default_header_img ;

	/**
	 * The lists are stored as given, with no copy. Entry i of groupList pairs with entry i of
	 * childArray, so anyone changing them must keep the two in the same size and order.
	 */
	public ColleagueInfoListExAdapter(Activity activity , List<DeptData> groupList ,List<List<EmployeeData>> childArray ){
		super();
		this.activity = activity;
		this.groupList =   groupList ;
		this.childList =   childArray ;
		
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		default_header_img =  activity.getResources().getDrawable(R.drawable.default_user_head_boy);
		
		 // mImageFetcher has no other assignment in this class, so bindChildView depends on this
		 // call having set it before any child row is bound.
		 CustomInjector ci = new CustomInjector(activity);
		 ci.doInjectMembers(this);
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are only the position within a group, so different groups repeat the same ids;
	 * hasStableIds returns false to match.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ColleagueInfoViewHolder holder = null;
		 
		// A null convertView means there is no recycled row, so a new row is inflated. Its
		// injected holder is cached in the tag, so later reuse skips the view lookups.
		if (convertView == null) {
				convertView = layoutInflater.inflate(getChildItemLayout(), null);
				holder = getChildNewHolder();
				try {
					ViewInjetor.injectView(holder, convertView);
				} catch (Throwable e) {
					// Only the message survives this rethrow; the original exception is not
					// attached as the cause.
					throw new RuntimeException(e.getLocalizedMessage());
				}
				convertView.setTag(holder);
		} else {
			holder = (ColleagueInfoViewHolder) convertView.getTag();
		}
		
		bindChildView(holder, (EmployeeData)getChild(groupPosition, childPosition) , groupPosition);
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		DeptInfoViewHolder holder = null;
		if (convertView == null) {
				convertView = layoutInflater.inflate(getGroupItemLayout(), null);
				holder = getGroupNewHolder();
				try {
					ViewInjetor.injectView(holder, convertView);
				} catch (Throwable e) {
					throw new RuntimeException(e.getLocalizedMessage());
				}
				convertView.setTag(holder);
		} else {
			holder = (DeptInfoViewHolder) convertView.getTag();
		}
		
		bindGroupView(holder,  (DeptData)getGroup(groupPosition), isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	
	private void bindGroupView(DeptInfoViewHolder holder, DeptData data , boolean isExpanded) {
		 
    		// iv_open is selected while the group is expanded and unselected while it is
    		// collapsed.
    		holder.iv_open.setSelected(isExpanded);
    		holder.tv_dept_name.setText(data.orgName);
    		
    		// A num of -1 hides the count. For example, num 12 shows "12", while num -1 shows an
    		// empty string.
    		if (data.num == -1) {
    			holder.tv_colleague_count.setText("");
			} else {
				holder.tv_colleague_count.setText(data.num+"");
			}
 	}
	
	private void bindChildView(ColleagueInfoViewHolder holder,EmployeeData data , int groupPosition) {
		// A posRespFlag of 1 marks a principal: the name turns red and the principal icon is
		// shown. Any other value gives a black name and sets the icon to GONE, so it takes no
		// space.
		if(data.posRespFlag == 1){
			holder.tv_colleague_name.setTextColor(activity.getResources().getColor(R.color.red_text_color));
			holder.iv_is_principal.setVisibility(View.VISIBLE);
		}else{
			holder.tv_colleague_name.setTextColor(activity.getResources().getColor(R.color.black_text_color));
			holder.iv_is_principal.setVisibility(View.GONE);
		}
		
		holder.tv_colleague_name.setText(data.employeeName);
		holder.tv_mobile.setText(data.workMobile);
		// Loads smallPhoto into the head view, with default_header_img supplied as the fallback
		// drawable.
		mImageFetcher.loadImage(data.smallPhoto, holder.iv_head, default_header_img);
	}
	
	
	/**
	 * A subclass can override these factories and the layout getters. Each holder's annotated ids
	 * must exist in the layout its matching getter returns, because the holder is injected from
	 * that inflated view.
	 */
	protected DeptInfoViewHolder getGroupNewHolder() {
		return new DeptInfoViewHolder();
	}
	
	
	public ColleagueInfoViewHolder getChildNewHolder() {
		return new ColleagueInfoViewHolder();
	}

	
	public int getGroupItemLayout() {
		return R.layout.layout_list_item_for_colleague_info_list_group;
	}
	
	public int getChildItemLayout() {
		return R.layout.layout_list_item_for_colleague_info_list_child;
	}

 
}
