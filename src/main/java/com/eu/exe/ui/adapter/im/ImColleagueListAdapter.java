package com.eu.exe.ui.adapter.im;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.AbstractMyCurosrAdapter;
import com.eu.exe.AppContext;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.ImColleagueData;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.asynctask.ParameterNetAsyncTask;
import com.eu.exe.utils.EhrDateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per conversation. Each bind starts a network request for the colleague's name and photo.
 */
public class ImColleagueListAdapter extends
		AbstractMyCurosrAdapter<Cursor, ImColleagueViewHolder> {

	/**
	 * 默认用户头像
	 */
	private Drawable default_header_img;
	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;

	public ImColleagueListAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		this.default_header_img = context.getResources().getDrawable(
				R.drawable.default_user_head_boy);
	}

	@Override
	protected ImColleagueViewHolder getNewHolder() {
		return new ImColleagueViewHolder();
	}

	@Override
	protected int getItemLayout(Cursor cursor) {
		return R.layout.layout_list_item_for_im_list;
	}

	@Override
	public void bindView(ImColleagueViewHolder holder, Cursor cursor,
			int position) {
		long employeeId = cursor.getLong(cursor
				.getColumnIndex("message_with_who_id"));
		String lastContent = cursor.getString(cursor
				.getColumnIndex("message_content"));
		String lastDate = EhrDateUtils.getDestFormat(cursor.getString(cursor
				.getColumnIndex("message_create_time")),
				EhrDateUtils.DATEFORMATE_MM_dd_2);

		holder.tv_lastcontent.setText(lastContent);
		holder.tv_lastdate.setText(lastDate);

		// The badge is hidden when the count is below 1. The count is 0 when no one is logged in.
		int un_read_num = getUnReadNum(employeeId);
		if (un_read_num < 1) {
			holder.tv_new_message_num.setVisibility(View.INVISIBLE);
			holder.iv_new_message.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_new_message_num.setVisibility(View.VISIBLE);
			holder.iv_new_message.setVisibility(View.VISIBLE);
		}

		// The count text is set even while the badge is hidden.
		holder.tv_new_message_num.setText("" + un_read_num);

		// The task reads employeeId at index 0 and the holder at index 1, so this order must be
		// kept.
		List<Object> objects = new ArrayList<Object>(2);
		objects.add(employeeId);
		objects.add(holder);
		getNameAndPhoto(objects);
	}

	private int getUnReadNum(long employeeId) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		return appContext.getLoginInfo() == null ? 0 : ImDbHelper
				.getUnReadNum(context.getContentResolver(),
						appContext.getLoginInfo().empId, employeeId,
						appContext.getLoginInfo().empId);
	}

	private void getNameAndPhoto(final List<Object> objects) {

		ParameterNetAsyncTask<ColleagueData> task = new ParameterNetAsyncTask<ColleagueData>(
				context, objects) {

			@Override
			public RemoteData<ColleagueData> call() throws Exception {
				return ApiClient.inquireColleagueDetail(context,
						(Long) objects.get(0));
			}

			@Override
			protected void postExecute(RemoteData<ColleagueData> result) {
				// On a failed request the blank values are still applied, overwriting what a
				// recycled row showed.
				String photo = "";
				String employeeName = "";
				if (result.isSuccess()) {
					photo = result.data.get(0).photo;
					employeeName = result.data.get(0).employeeName;
				}

				ImColleagueViewHolder holder = (ImColleagueViewHolder) objects
						.get(1);
				mImageFetcher.loadImage(photo, holder.iv_userhead,
						default_header_img);
				holder.tv_username.setText(employeeName);

				// 将同事信息存入标签
				ImColleagueData imColleagueData = new ImColleagueData();
				imColleagueData.employeeId = (Long) objects.get(0);
				imColleagueData.empName = employeeName;
				imColleagueData.photo = photo;
				// Keeps the resolved colleague on the row, so it can be read back from the view.
				holder.tv_lastcontent.setTag(imColleagueData);
			}
		};
		task.execute();
	}

}
