/*
 * Displays a chat conversation from a database cursor, placing messages sent by the logged-in user
 * in one layout and the colleague's messages in another. getItemViewTypeByCursor compares each
 * row's message_sender_id with the login empId. Both the view type and the chosen layout come from
 * that one test, so a recycled view matches its row's side. bindView then fills the avatar,
 * content, time and a send-state indicator for the row.
 */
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
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.utils.EhrDateUtils;

/**
 * ImAdapter
 */
public class ImDetailCurosrAdapter extends
		AbstractMyCurosrAdapter<Cursor, ImDetailViewHolder> {

	/**
	 * 左边布局或右边布局
	 */
	enum LayoutType {
		LEFT, RIGHT;
	}

	private View.OnLongClickListener longClickListener;

	/**
	 * 默认用户头像
	 */
	private Drawable default_header_img;

	/**
	 * 与当前登陆人聊天的同事
	 */
	private ColleagueData colleague;

	private Context context;

	@InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
	private ImageFetcher mImageFetcher;

	/**
	 * @param cursor
	 *            从数据库查出来的消息集合
	 * @param colleague
	 *            与当前登陆人聊天的同事
	 * @param longClickListener
	 *            消息长按监听
	 */
	public ImDetailCurosrAdapter(Context context, Cursor cursor,
			ColleagueData colleague, View.OnLongClickListener longClickListener) {
		super(context, cursor);
		this.context = context;
		this.longClickListener = longClickListener;
		this.default_header_img = context.getResources().getDrawable(
				R.drawable.default_user_head_boy);
		this.colleague = colleague;
	}

	@Override
	protected ImDetailViewHolder getNewHolder() {
		return new ImDetailViewHolder();
	}

	@Override
	public int getViewTypeCount() {
		// There are two types, LEFT and RIGHT, and their ordinals are the values getItemViewType
		// returns.
		return LayoutType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		return getItemViewTypeByCursor(cursor).ordinal();
	}

	/**
	 * 根据消息判断最终布局去向
	 */
	public LayoutType getItemViewTypeByCursor(Cursor cursor) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		// A sender id equal to the logged-in employee id marks the message as the user's own, so
		// it goes to the right layout.
		return cursor.getLong(cursor
				.getColumnIndex("message_sender_id")) == appContext
				.getLoginInfo().empId ? LayoutType.RIGHT : LayoutType.LEFT;
	}

	@Override
	protected int getItemLayout(Cursor cursor) {
		return getItemViewTypeByCursor(cursor) == LayoutType.RIGHT ? R.layout.layout_list_item_for_im_detail_myself
				: R.layout.layout_list_item_for_im_detail_other;
	}

	@Override
	public void bindView(ImDetailViewHolder holder, Cursor cursor, int position) {
		String photo_src;
		// Left rows belong to the colleague and show the colleague's photo, while right rows show
		// the login user's headUrl.
		if (getItemViewType(position) == LayoutType.LEFT.ordinal()) {
			photo_src = colleague.photo;
		} else {
			AppContext appcontext = (AppContext) context
					.getApplicationContext();
			photo_src = appcontext.getLoginInfo().headUrl;
		}

		String date = EhrDateUtils.getDestFormat(cursor.getString(cursor
				.getColumnIndex("message_create_time")),
				EhrDateUtils.DATEFORMATE_YY_MM_dd_HH_mm);

		mImageFetcher.loadImage(photo_src, holder.iv_userhead,
				default_header_img);
		holder.tv_content.setText(cursor.getString(cursor
				.getColumnIndex("message_content")));
		holder.tv_content.setOnLongClickListener(longClickListener);
		holder.tv_date.setText(date);

		int sendState = cursor.getInt(cursor
				.getColumnIndex("message_send_state"));

		// 2: 发送失败；0: 发送中
		if (sendState == 2) {
			holder.iv_retry.setVisibility(View.VISIBLE);
			holder.pb_sending.setVisibility(View.GONE);
		} else if (sendState == 0) {
			holder.iv_retry.setVisibility(View.GONE);
			holder.pb_sending.setVisibility(View.VISIBLE);
		} else {
			// Any other send state hides both the retry icon and the progress bar.
			holder.iv_retry.setVisibility(View.GONE);
			holder.pb_sending.setVisibility(View.GONE);
		}

		// The content view's tag holds the row position, so the shared long-click listener can
		// tell which message was pressed.
		holder.tv_content.setTag(position);
	}
}
