/*
 * Maps a DataProvider's list of row maps onto an Android adapter, filtering through an index table
 * instead of copying rows. CustomFilter scans the provider's rows and collects the indices that
 * match the search text. publishResults then rebuilds positionMap from those indices and notifies
 * observers. getCount, getItem and getItemId all read through positionMap, so each visible
 * position resolves to a row in getDataProvider().getData(). A Marcher set with setMarcher is
 * tried before the built-in field checks.
 */
package com.eu.exe.acts.contact;

import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 过滤适配器，涉及与BaseAdapter，
 */
public abstract class AbstractFilterAdapter extends BaseAdapter {
	/** 图片字段 */
	protected static final String PHOTOFIELD = "photo";
	/** 位置按照位置的对应map,key按照结果的position，value按照适配器原数据的位置 */
	protected int[] positionMap;
	/** 过滤器 */
	private Filter filter;
	/** 过滤器中是否按照某个策略实现匹配 */
	private Marcher marcher;

	/**
	 * 子类覆盖来提供处理过滤后适配器的数据，不作任何处理，提供需要的初始化。
	 */
	protected void moreWorkAfterFitler() {
	}

	protected abstract DataProvider getDataProvider();


	public AbstractFilterAdapter(DataProvider dp) {
		// With no provider or no data, positionMap stays null and getCount reports 0 until a
		// filter pass rebuilds it.
		if(dp==null || dp.getData() == null){
			
		} else {
			int count = dp.getData().size();
			// Starts as the identity mapping (3 rows give {0, 1, 2}), so every row shows before
			// any filter runs.
			positionMap = new int[count];
			for (int i = 0; i < count; i++)
				positionMap[i] = i;
		}
	}

	/**
	 * 获取适配器中子元素的个数,基类实现可以直接使用
	 */
	public int getCount() {
		return positionMap == null ? 0 : positionMap.length;
	}

	/**
	 * 根据位置获取对象,由于指向关系为结果位置指向真实位置，适配器也要知道位置对应，
	 * 与具体的数据数据映射结果有关，因此重新处理。基类实现可以直接使用
	 */
	public Object getItem(int position) {
		// Translates the visible position to the source index: after a filter keeps rows 1 and 4,
		// positionMap is {1, 4}, so position 0 returns row 1.
		return getDataProvider().getData().get(positionMap[position]);
	}

	/**
	 * 由于数据的具体内容不提供，id放回和Position相同。基类实现可以直接使用
	 */
	public long getItemId(int position) {
		// The id is the source index, so it stays the same for a row whatever the current filter
		// is.
		return positionMap[position];
	}

	/**
	 * 获得数据过滤器对象，不实现匹配策略 子类可以根据不同的子类需求实现不同的匹配策略,优先于默认的model匹配
	 */
	public Filter getFilter() {
		// Created lazily and then reused, so repeated calls share one filter instance.
		if (filter == null)
			filter = new CustomFilter();
		return filter;
	}

	public void setMarcher(Marcher m) {
		this.marcher = m;
	}

	private class CustomFilter extends Filter {
		/**
		 * 通用过滤结果求取。
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected FilterResults performFiltering(CharSequence marchStr) {
			/** 生成过滤结果 */
			FilterResults results = new FilterResults();
			/** 获取原数据 */
			List unfilteredValues =  getDataProvider().getData();
			// 数据集原来的大小
			int count = unfilteredValues.size();
			// 生成新的结果值
			List<Integer> newValues = new ArrayList<Integer>(count);
			// A null or empty constraint keeps every index, which restores the full list after the
			// search is cleared.
			if (marchStr == null || marchStr.length() == 0) {
				// 初始化和清除会进入到这里
				for (int i = 0; i < count; i++)
					newValues.add(i);
			} else {
				// The search text is trimmed and lowercased once; the checks below lowercase the
				// field values, except mobile, which is compared as is.
				String lowerMarchStr = marchStr.toString().trim().toLowerCase();
				for (int i = 0; i < count; i++) {
					Map h = (Map) unfilteredValues
							.get(i);
					// 表达是否匹配上了
					boolean martched = false;
					if (marcher != null
							&& marcher.march(h, lowerMarchStr))
						martched = true;
					// Each check runs only while nothing earlier has matched, so the first match
					// wins and the later fields are skipped.
					if (martched == false) {
						Object mobile = h.get("mobile");
						String temp = String.valueOf(mobile);
						if (temp.indexOf(lowerMarchStr) > -1)
							martched = true;
					}
					if (martched == false) {
						Object employeesCode = h.get("employeeCode");
						String temp = String.valueOf(employeesCode);
						if (temp.toLowerCase().indexOf(lowerMarchStr) > -1)
							martched = true;
					}
					if (martched == false) {
						Object name = h.get("orgName");
						String temp = String.valueOf(name);
						if (temp.toLowerCase().indexOf(lowerMarchStr) > -1)
							martched = true;
					}
					
					if (martched == false) {
						Object name = h.get("employeeName");
						String temp = String.valueOf(name);
						if (temp.toLowerCase().indexOf(lowerMarchStr) > -1)
							martched = true;
						// Here both sides are uppercased before comparing, so case never affects
						// the pinyin match.
						String temp1 = h.get("full_pinyin_lower").toString();
						if(temp1.toUpperCase().indexOf(lowerMarchStr.toUpperCase())>-1)
							martched = true;
					}
					if (martched) {
						newValues.add(i);
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
			return results;
		}

		/**
		 * 处理数据更新及通知显示
		 */
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread and replaces positionMap wholesale with the matching indices,
			// which keep their source order.
			List<Integer> list = (List<Integer>) results.values;
			int size = list.size();
			positionMap = new int[size];
			for (int i = 0; i < size; i++) {
				positionMap[i] = list.get(i);
			}
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
			// The hook runs after positionMap is replaced, so subclasses see the filtered mapping.
			moreWorkAfterFitler();
		}
	}

	/**
	 * 具体匹配策略定义
	 */
	public interface Marcher {
		/**
		 * 是否数据匹配
		 * 
		 * @param data
		 *            待匹配单位元素本身,需要类型转换
		 * @param marchStr
		 *            待匹配的关键词
		 * @return true匹配上，false没有匹配上
		 */
		public boolean march(Object data, String marchStr);
	}
}
