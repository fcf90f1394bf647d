/*
 * Reuses the project chooser's rows and check logic, reading the name and selected flag under the
 * keys and true value that Act_Choose_OrgName defines.
 */
package com.eu.exe.adapter;

import android.content.Context;

import com.eu.exe.acts.execution.Act_Choose_OrgName;

import java.util.List;
import java.util.Map;

/**
 * 选择组织：每行一个组织名，选中的行打勾
 */
public class ListViewChooseOrgAdapter extends ListViewChooseProjectAdapter {

	public ListViewChooseOrgAdapter(Context context, List<? extends Map<String, String>> mapList) {
		super(context, mapList, Act_Choose_OrgName.ITEM_NAME, Act_Choose_OrgName.ITEM_SELECTED, Act_Choose_OrgName.TRUE);
	}
}
