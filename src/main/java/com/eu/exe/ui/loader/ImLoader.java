/*
 * Supplies a list of colleague records to the loader's callbacks. loadInBackground builds a new
 * list holding one fixed record each time it runs. onStartLoading always forces that load, so
 * every start reruns it, and nothing cached is returned instead.
 */
package com.eu.exe.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.eu.exe.beans.ColleagueData;

import java.util.ArrayList;
import java.util.List;

public class ImLoader extends AsyncTaskLoader<List<ColleagueData>> {

	private static final String TAG = ImLoader.class.getName();
	private List<ColleagueData> list_data;

	public ImLoader(Context context) {
		super(context);
		Log.d(TAG, "ImLoader");
	}

	@Override
	public List<ColleagueData> loadInBackground() {
		Log.d(TAG, "loadInBackground");
		// A new list replaces the field on every load, so records from an earlier run never carry
		// over into the next result.
		list_data = new ArrayList<ColleagueData>();
		ColleagueData data = new ColleagueData();
		data.dateOfBirth = "1923-13-89";
		data.doingTaskCount = 1;
		data.email = "";
		data.employeeCode = "001";
		data.employeeId = 123L;
		data.employeeName = "员工1";
		data.gender = 1;
		data.isActive = 0;
		data.mobile = "13211112222";
		data.organizationName = "天草";
		data.photo = "";
		data.signature = "123123";
		list_data.add(data);
		return list_data;
	}
	
	@Override
	protected void onStartLoading() {
		Log.d(TAG,"onStartLoading");
		super.onStartLoading();
		// Loads on the loader's background thread and delivers the list to the callbacks.
		forceLoad();
	}

}
