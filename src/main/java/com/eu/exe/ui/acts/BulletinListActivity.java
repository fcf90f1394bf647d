/*
 * Lists company bulletins through the base list screen's hooks. The base onCreate calls
 * getAdatper, which builds the adapter over this activity's list once and starts a background
 * load. When the load succeeds, the list is refilled and the base notifyDataSetChanged refreshes
 * the display. Tapping a row opens the detail screen for that bulletin.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.BulletinData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.EhrDateUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class BulletinListActivity extends BaseListActivity<BulletinData,BulletinListActivity.ViewHolder> {
	AbstractAdapter<BulletinData,ViewHolder> adapter;
	private List<BulletinData> datas = new ArrayList<>();
	@Override
	protected AbstractAdapter<BulletinData, ViewHolder> getAdatper() {
		// The null check stops repeated calls from creating a second adapter or sending a second
		// request.
		if (adapter == null) {
			adapter = new BulletinAdapter(this, datas);
			loadData();
		}
		return adapter;
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UIHelper.showBullinDetailAct(BulletinListActivity.this, adapter.getItem
						(position));
			}
		};
	}

	@Override
	protected String getActivityTitle() {
		return "公告列表";
	}

	private void loadData() {
		BlockAsyncTask<BulletinData> task = new BlockAsyncTask<BulletinData>(this) {
			@Override
			public RemoteData<BulletinData> call() throws Exception {
				return ApiClient.inquireCompanyBulletinList(BulletinListActivity.this, 1, Integer.MAX_VALUE);
			}

			@Override
			protected void postExecute(RemoteData<BulletinData> result) {
				// A failed result changes nothing: the old items stay and notifyDataSetChanged is
				// not called.
				if (result.isOK()){
					// Clearing before addAll replaces the items instead of appending them, so a
					// reload cannot duplicate bulletins.
					datas.clear();
					datas.addAll(result.data);
					notifyDataSetChanged();
				}
			}
		};
		task.execute();
	}

	@Override
	protected int getNoDataBg() {
		return R.drawable.other_no_data;
	}

	public static class BulletinAdapter extends AbstractAdapter<BulletinData, ViewHolder> {

		public BulletinAdapter(Context context, List<BulletinData> data) {
			super(context, data);
		}

		@Override
		protected ViewHolder getNewHolder() {
			return new ViewHolder();
		}

		@Override
		protected int getItemLayout() {
			return R.layout.layout_list_item_bulletin;
		}

		@Override
		public void bindView(ViewHolder holder, BulletinData data, int position) {
			// Each row shows the creation time, reformatted with the year-month-day pattern, and
			// the bulletin's title rather than its body.
			holder.createTime.setText(EhrDateUtils.getDestFormat(data.createTime, EhrDateUtils.DATEFORMATE_YYYY_MM_dd));
			holder.text.setText(data.title);
		}
	}
	public static class ViewHolder {
		@InjectView(R.id.createTime)
		TextView createTime;
		@InjectView(R.id.text)
		TextView text;
	}
}
