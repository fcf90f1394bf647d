/*
 * Supplies raw service-result maps to an announce list: a page of items, or one item's detail.
 */
package com.eu.exe.acts.announce;

import com.eu.exe.datas.PageInfo;

import java.util.Map;

public interface AnnounceDataProvider {

	@SuppressWarnings("rawtypes")
	public Map getDataForList(PageInfo pageInfo);

	@SuppressWarnings("rawtypes")
	public Map getContentForItem(Map data);
}
