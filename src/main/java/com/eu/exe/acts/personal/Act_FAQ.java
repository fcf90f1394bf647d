/*
 * Shows the FAQ list from the bundled raw JSON resource faq, with each answer hidden until its
 * question is tapped. The open or closed state lives in each item map under answerVisible. getView
 * reads that state on every bind because rows are recycled.
 */
package com.eu.exe.acts.personal;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.resolver.JSONResolver;
import com.eu.exe.utils.stream.EhrByteUtils;

import java.util.List;
import java.util.Map;

/**
 * 常见问题：问题列表，点一下显示或收起答案
 */
public class Act_FAQ extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_update_info);
		iniComponents();
	}

	@Override
	public void setUpHead(View view) {
		new HeaderController(view).setLeftTitle("常见问题");
	}

	@SuppressWarnings("unchecked")
	private void iniComponents() {
		byte[] json = EhrByteUtils.getBytesFromUri(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.faq));
		Map<String, Object> faq;
		try {
			faq = new JSONResolver().getData(new String(json, "UTF-8"));
		} catch (Exception e) {
			// Any read or parse failure returns before the adapter is set, so the list stays
			// empty.
			return;
		}
		// Each item map supplies ItemTitle for the question and ItemDetail for the answer.
		final List<Map<String, Object>> items = (List<Map<String, Object>>) faq.get("ItemList");
		final SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.list_item_for_faq,
				new String[] { "ItemTitle", "ItemDetail" }, new int[] { R.id.question, R.id.answer }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				boolean visible = Boolean.TRUE.equals(items.get(position).get("answerVisible"));
				v.findViewById(R.id.answer).setVisibility(visible ? View.VISIBLE : View.GONE);
				return v;
			}
		};
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> item = items.get(position);
				// A missing flag counts as hidden, so the first tap shows the answer;
				// notifyDataSetChanged then rebinds the rows to apply it.
				item.put("answerVisible", !Boolean.TRUE.equals(item.get("answerVisible")));
				adapter.notifyDataSetChanged();
			}
		});
	}
}
