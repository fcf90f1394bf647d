/*
 * Shows a titleless dialog with a title line and a plain list of strings; tapping an item
 * dismisses the dialog and reports that item's position to the listener. Builder collects the
 * items, title and listener and copies them straight into the fragment's fields, with no arguments
 * bundle. The list and title are carried across recreation by onSaveInstanceState and onCreate,
 * but the listener is never saved, so a recreated dialog dismisses on a tap without reporting it.
 */
package com.eu.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表对话框碎片
 */
public class CommonDialogFragment extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null contentList means the fragment was not filled by create(), so the fields come
		// from the saved state; a fragment built by the Builder keeps its own values.
		if (savedInstanceState != null && contentList == null) {
			contentList = savedInstanceState.getStringArrayList("contentList");
			title = savedInstanceState.getString("title");
		}
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (contentList != null) {
			// The list is copied into a new ArrayList because putStringArrayList needs an
			// ArrayList and the field is typed as List; a null list writes no key, so nothing is
			// restored for it.
			outState.putStringArrayList("contentList", new ArrayList<String>(contentList));
		}
		outState.putString("title", title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.com_eu_dialogs_dlg_common,
				container, false);
		// A missing title is shown as empty text rather than passed as null.
		if (title == null) {
			title = "";
		}
		// contentList is set by Builder.create or restored from saved state, so a fragment made any other way has no list
		// and fails here when its view is built.
		if (contentList == null) {
			throw new IllegalArgumentException("contentList is empty!");
		}
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(title);
		String[] data = contentList.toArray(new String[contentList
				.size()]);
		Log.d(getTag(), "contentList.size = " + contentList.size());
		Log.d(getTag(), "data[0] = " + (data.length > 0 ? data[0] : null));
		ListView lv_list = (ListView) v.findViewById(R.id.lv_list);
		final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, data);
		lv_list.setAdapter(adapter1);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is dismissed before the callback runs; position is the item's index
				// in the order addContent was called, so the second added item reports 1.
				dismiss();
				if (listener != null) {
					listener.onClick(position);
				}
			}
		});

		return v;
	}

	private String title;
	private List<String> contentList;
	private DialogClickListener listener;

	public static class Builder {
		private String title;
		private List<String> contentList = new ArrayList<String>();
		private DialogClickListener listener;

		public Builder addContent(String content) {
			contentList.add(content);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setListener(DialogClickListener listener) {
			this.listener = listener;
			return this;
		}

		public CommonDialogFragment create() {
			CommonDialogFragment messageDialog = new CommonDialogFragment();
			// The Builder's own list is handed over, not a copy, so later addContent calls on the
			// same Builder also change this fragment's items.
			messageDialog.contentList = contentList;
			messageDialog.title = title;
			messageDialog.listener = listener;
			return messageDialog;
		}
	}
}
