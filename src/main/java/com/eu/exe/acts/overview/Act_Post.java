/*
 * Lists the company's positions, loaded by a background query into a list whose rows show or hide
 * an image flag. onCreate reads an orgId extra, builds one adapter over the data field and
 * triggers refreshObj, which the header also uses. ShowPostViewTask queries only when no orgId was
 * passed, then refills data in place and notifies the adapter.
 */
package com.eu.exe.acts.overview;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Post extends BaseActivity {

	protected static final String TAG = Act_Post.class.getSimpleName();

	private ListView lv;

	/**
	 * Backing list of the adapter; it is refilled in place, so the adapter built once in
	 * iniComponents always sees the current rows.
	 */
	private final List data = new ArrayList();

	private HeaderController hc;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Set to -1 when the extra is absent, and only that case leads to a query.
		orgId = getIntent().getLongExtra("orgId", -1);
        
        View orignalView = getLayoutInflater().inflate(R.layout.frg_show_list, null);

		iniComponents(orignalView);

        setContentView(orignalView);
        
        // refreshObj is initialized at construction, so it already exists here and in
        // iniComponents.
        refreshObj.onRefresh();
	}

	private long orgId;

	private void iniComponents(View contextView) {

        View v = contextView.findViewById(R.id.header);

        hc = new HeaderController(v);

		hc = new HeaderController(v);
		hc.setRefreshAction(refreshObj, null);
		hc.setLongTitle("职位全列表");

		lv = (ListView) contextView.findViewById(R.id.lv);

		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.list_item_for_post, new String[] { "posName", "posLevel", "posNowEmp", "posRespFlag", "posMaxEmp" }, new int[] { R.id.posName, R.id.proTitleName, R.id.posInCharge, R.id.posRespFlag, R.id.posMaxEmp });

		// An image view is shown only when its value parses to 1, so "1" shows the icon and "0"
		// hides it; returning false for other views keeps the default text binding.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view instanceof ImageView) {
					Boolean b = (data != null && Long.valueOf(data.toString()) == 1);
					EHRLog.v(TAG, "data" + data + " boolean" + b);
					view.setVisibility(b ? View.VISIBLE : View.GONE);
				} else {
					return false;
				}
				return true;
			}
		});

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private final IRefresh refreshObj = new IRefresh() {
		@Override
		public void onRefresh() {
			ShowPostViewTask t = new ShowPostViewTask();
			t.execute((Long[]) null);
		}
	};

	private class ShowPostViewTask extends AsyncTask<Long, Void, Map> {
		@Override
		protected void onPreExecute() {
			showProgress_panel();
		}

		@Override
		protected void onPostExecute(Map result) {
			hideProgress_panel();
			hc.stopAnmiation();

			// Nothing changes on a null result or when handleError returns false.
			if (result == null || !ServiceResultResolver.handleError(Act_Post.this, refreshObj, result)) {
				return;
			}

			List currentResult = ServiceResultResolver.getDataFromResult(result);

			// removeAll(data) empties the list before the new rows are added.
			data.removeAll(data);

			data.addAll(currentResult);

			((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();

			ComponentUtils.setListViewHeightBasedOnChildren(lv);
		}

		@Override
		protected Map doInBackground(Long... params) {
			Map result = null;
			// When an orgId was passed, no query is made and null is returned, so the list stays
			// empty.
			if (orgId == -1) {
				String action = "inquirePositionListByCompany";
				Map map = new HashMap();
				result = EhrServiceCenter.getService().query(action, map);
			}
			return result;
		}
	}

}
