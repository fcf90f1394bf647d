/*
 * Shows the app's version name above a fixed five-entry menu. Tapping an entry opens one of: the
 * agreement screen, a prefilled feedback e-mail screen, the update-info screen, an immediate
 * update check, or the platform website. Each row is built from the data array in order, so the
 * click switch depends on a row's position matching its array index.
 */
package com.eu.exe.acts.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.common.Act_SendEmail;
import com.eu.exe.acts.start.UpdateWork;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.app.ApplicationUtils;
import com.eu.exe.utils.app.SystemUtils;
import com.eu.exe.utils.component.ComponentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_About extends BaseActivity {

	private HeaderController hc;

	/**
	 * Row labels in display order. The click switch below maps positions 0 to 4 onto these
	 * entries, so reordering or inserting a label means renumbering the cases to match.
	 */
	private final String data[] = { "使用协议", "反馈给我们", "最近更新", "检查更新","平台官网" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_about);
		iniComponents(); // 显示数据
	}

	@Override
	public void setUpHead(View v) {
		hc = new HeaderController(v);
		hc.setLeftTitle("关于91eHR");
	}

	private void iniComponents() {

		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The same version name is reused in the feedback subject, so both show one value.
		tv_version.setText("Version: " + ApplicationUtils.getVersionName(this));

		ListView listView = (ListView) findViewById(R.id.list);
		int length = data.length;
		// Each label becomes a one-entry map under "title", which the SimpleAdapter binds to
		// R.id.title in every row.
		List<Map<String, String>> items = new ArrayList<Map<String, String>>(
				length);
		for (int i = 0; i < length; i++) {
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("title", data[i]);
			items.add(temp);
		}
		SimpleAdapter sa = new SimpleAdapter(this, items,
				R.layout.list_item_for_about, new String[] { "title" },
				new int[] { R.id.title });
		listView.setAdapter(sa);

		// 修改listView高度
		ComponentUtils.setListViewHeightBasedOnChildren(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position equals the label's index in data, e.g. position 3 is the update check.
				switch (position) {
				case 0: {
					Intent intent = new Intent(Act_About.this,
							Act_Agreement.class);
					startActivity(intent);
				}
					break;
				case 1: {
					Intent intent = new Intent(Act_About.this,
							Act_SendEmail.class);
					// The subject ends with the running version name, so a feedback mail
					// identifies the build it came from.
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "反馈 91Ehr "
							+ ApplicationUtils.getVersionName(Act_About.this));
					intent.putExtra(android.content.Intent.EXTRA_TEXT, " 请输入反馈意见 ");
					// TEXT_HINT is a custom extra, separate from EXTRA_TEXT, though both carry the
					// same prompt here.
					intent.putExtra("TEXT_HINT", " 请输入反馈意见 ");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {
							"feedback@ehr-platform.example" });
					startActivity(intent);
				}
					break;
				case 2: {
					Intent intent = new Intent(Act_About.this,
							Act_UpdateInfo.class);
					startActivity(intent);
				}
					break;
				case 3: {
					// The update check starts only when doUpdate is called; the false flag is
					// passed through as given.
					UpdateWork update = new UpdateWork(Act_About.this, false);
					update.doUpdate();
					break;
				}
				case 4:{
					String url="http://www.ehr-platform.example";
					SystemUtils.startViewAction(Act_About.this, url);
				}
				default:
					break;
				}
			}
		});
	}
}
