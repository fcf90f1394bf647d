/*
 * Shows the logged-in user's chat conversations as a list with one row per chat partner, read from
 * the message content provider through a CursorLoader. The view setup wires the header buttons and
 * list listeners before the loader starts, because the loader callbacks hand their cursor to the
 * adapter created in initListView. Tapping a row opens that partner's chat, and a long press
 * offers to delete the conversation. Choosing a colleague in the picker opens a new chat through
 * onActivityResult.
 */
package com.eu.exe.ui.frags;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.dialogs.CommonDialogFragment;
import com.eu.dialogs.DialogClickListener;
import com.eu.exe.BaseFragment;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.ImColleagueData;
import com.eu.exe.db.ImContentProvider;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.acts.PickColleagueActivity;
import com.eu.exe.ui.adapter.im.ImColleagueListAdapter;
import com.eu.exe.utils.FragmentUtils;

import java.util.List;

import roboguice.inject.InjectView;

public class ImFragment extends BaseFragment
{
	@InjectView(R.id.lv_imcolleague)
	ListView					lv_imcolleague;
	@InjectView(R.id.iv_nodata)
	ImageView					iv_nodata;

	/**
	 * Created with a null cursor; rows only appear once onLoadFinished swaps in the loader's
	 * cursor.
	 */
	private ImColleagueListAdapter lvAdapter;

	/**
	 * Request codes passed to the picker and chat screens; onActivityResult matches on them.
	 */
	public static final int	REQUEST_ADD_MESSAGE	= 0x1;
	public static final int	REQUEST_TO_IM_DETAIL = 0x2;

	@Override
	public void onViewCreated(View v, Bundle saveInstanceState)
	{
		super.onViewCreated(v, saveInstanceState);
		initView();
		initListView();
		// Runs after initListView so that lvAdapter already exists when the loader delivers data.
		loadLvData();
		head_progress.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_im;
	}

	private void initView()
	{
		iv_right.setImageDrawable(getResources().getDrawable(R.drawable.btn_im_add_message_selector));
		iv_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picked colleague comes back in onActivityResult under REQUEST_ADD_MESSAGE.
				UIHelper.showPickColleagueAct(ImFragment.this, "选择聊天对象", null, true, REQUEST_ADD_MESSAGE);
			}
		});
		tv_title.setText("聊天");
		iv_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadLvData();
			}

		});
	}

	private void initListView()
	{
		lvAdapter = new ImColleagueListAdapter(getActivity(),null);
		lv_imcolleague.setAdapter(lvAdapter);

		lv_imcolleague.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each row's ImColleagueData is read from the tag on its tv_lastcontent view; a
				// row without a tag does nothing.
				TextView tv = (TextView) view.findViewById(R.id.tv_lastcontent);
				final ImColleagueData imColleague = (ImColleagueData) tv.getTag();
				if (imColleague != null)
				{
					// The chat screen receives a ColleagueData that carries only the photo,
					// employee id and name.
					ColleagueData c = new ColleagueData();
					c.photo = imColleague.photo;
					c.employeeId = imColleague.employeeId;
					c.employeeName = imColleague.empName;
					UIHelper.showImDetailAct(getActivity(), c, REQUEST_TO_IM_DETAIL);
				}
			}
		});

		lv_imcolleague.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				TextView tv = (TextView) view.findViewById(R.id.tv_lastcontent);
				final ImColleagueData imColleague = (ImColleagueData) tv.getTag();
				// Returning false leaves the long press unconsumed when the row has no data.
				if (imColleague == null)
					return false;
				else
				{
					CommonDialogFragment msgDf = new CommonDialogFragment.Builder().setTitle(imColleague.empName).addContent("删除聊天")
							.setListener(new DialogClickListener()
							{

								@Override
								public void onClick(int index)
								{
									// The dialog has one content item, so the click index is
									// ignored; the record is keyed by the logged-in employee id
									// plus the partner's id.
									ImDbHelper.deleteImRecord(appContext.getContentResolver(), appContext.getLoginInfo().empId, imColleague.employeeId);
								}

							}).create();

					FragmentUtils.showSingle(getActivity(), msgDf, "MessageDialogFragment");
					return true;
				}
			}
		});
	}

	private void loadLvData()
	{
		// Loader id 0: if a loader with this id already exists, LoaderManager reuses it with these
		// callbacks rather than building a new query.
		getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>()
		{

			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args)
			{
				Log.d(TAG, "on create loader");
				String[] PROJECTION = new String[] { BaseColumns._ID, "message_with_who_id", "message_content",
						"message_create_time" };

				// Keeps the newest row (largest _id) per partner for this user; for example, rows
				// 3 and 5 with A and 4 with B give rows 5 and 4.
				String where = new String("_id in (select MAX(_id) from message where "
						+ "message_loginer_id" + " = ? GROUP BY "
						+ "message_with_who_id" + ")");
				// The single selection argument is the login employee id as a string; newest
				// conversations come first.
				return new CursorLoader(getActivity(), ImContentProvider.CONTENT_URI, PROJECTION, where, new String[]
				{ "" + appContext.getLoginInfo().empId }, "message_create_time" + " desc");
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
			{
				Log.d(TAG, "on loader finished, size = " + cursor.getCount());
				lvAdapter.swapCursor(cursor);
				// An empty result hides the list and shows the no-data image instead.
				if (cursor.getCount() == 0)
				{
					iv_nodata.setVisibility(View.VISIBLE);
					lv_imcolleague.setVisibility(View.GONE);
				}
				else
				{
					iv_nodata.setVisibility(View.GONE);
					lv_imcolleague.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader)
			{
				Log.d(TAG, "on loader reset");
				// Drops the adapter's cursor so it no longer holds one the loader is releasing.
				lvAdapter.swapCursor(null);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_ADD_MESSAGE:
				{
					// Only the first picked colleague is used, even when several come back.
					List<ColleagueData> friends = PickColleagueActivity.getDataFromPickFriendActivity(data);
					if (friends != null && friends.size() > 0)
					{
						UIHelper.showImDetailAct(getActivity(), friends.get(0), REQUEST_TO_IM_DETAIL);
					}
					break;
				}
				// This request code only triggers a reload of the conversation list.
				case 0x9999:
				{
					loadLvData();
					break;
				}
			}
			;
		}
	}
}
