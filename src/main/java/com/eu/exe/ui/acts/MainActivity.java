package com.eu.exe.ui.acts;

import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.frags.ColleagueFragment;
import com.eu.exe.ui.frags.ImFragment;
import com.eu.exe.ui.frags.MyInfoFragment;
import com.eu.exe.ui.frags.ReportFragment;
import com.eu.exe.ui.frags.TaskFragment;
import com.eu.exe.widgets.SegmentBarView;

import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

/**
 * 主界面：任务、聊天、同事、榜单、我 五个标签
 */
public class MainActivity extends BaseActivity {
	public static final String FIELD_TASK_ID = "FIELD_TASK_ID";
	public static final String FIELD_SHOWREWORD = "FIELD_SHOWREWORD";
	private static final int TAB_TASK = 0;
	private static final int TAB_REPORT = 3;

	@InjectView(R.id.segmentbar)
	private SegmentBarView segmentBar;

	@InjectResource(R.array.segment_bar_text)
	private String[] tabTexts;

	private final Fragment[] fragments = new Fragment[5];
	private int current = -1;

	@Override
	protected void onCreate() {
		setContentView(R.layout.main);
		final TypedArray icons = getResources().obtainTypedArray(R.array.segment_bar_icon);
		segmentBar.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return tabTexts.length;
			}

			@Override
			public Object getItem(int position) {
				return tabTexts[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tab = (TextView) (convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.main_segment_bar_view, parent, false));
				tab.setText(tabTexts[position]);
				tab.setCompoundDrawablesWithIntrinsicBounds(0, icons.getResourceId(position, 0), 0, 0);
				return tab;
			}
		});
		segmentBar.setOnItemChangedListener(new SegmentBarView.OnItemChangedListener() {
			@Override
			public void onItemChanged(int position, View view, Object itemData) {
				showTab(position);
			}
		});
		boolean restored = false;
		for (int i = 0; i < fragments.length; i++) {
			restored |= getSupportFragmentManager().findFragmentByTag(tag(i)) != null;
		}
		segmentBar.setSelectedState(TAB_TASK);
		appContext.doBindChatService();
		if (!restored) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 提醒和推送打开主界面时带的参数：任务详情，或某期的榜单（1 周榜，2 月榜）
	 */
	private void handleIntent(Intent intent) {
		long taskId = intent.getLongExtra(FIELD_TASK_ID, -1);
		int reward = intent.getIntExtra(FIELD_SHOWREWORD, 0);
		if (taskId > 0) {
			segmentBar.setSelectedState(TAB_TASK);
			UIHelper.showTaskDetailAct(this, taskId);
		}
		if (reward != 0) {
			// The period is read when the fragment's view is made, so a new fragment takes it.
			ReportFragment report = new ReportFragment();
			report.setRewardIndex(reward);
			if (fragments[TAB_REPORT] != null) {
				getSupportFragmentManager().beginTransaction().remove(fragments[TAB_REPORT]).commit();
				if (current == TAB_REPORT) {
					current = -1;
				}
			}
			fragments[TAB_REPORT] = report;
			segmentBar.setSelectedState(TAB_REPORT);
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
		} else {
			for (int i = 0; i < fragments.length; i++) {
				Fragment restored = fm.findFragmentByTag(tag(i));
				if (restored != null && i != index) {
					ft.hide(restored);
				}
			}
		}
		if (fragments[index] == null) {
			fragments[index] = fm.findFragmentByTag(tag(index));
		}
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.fragment_container, fragments[index], tag(index));
		}
		ft.commit();
		current = index;
	}

	private static String tag(int index) {
		return "tab" + index;
	}

	private static Fragment newTab(int index) {
		switch (index) {
		case 1:
			return new ImFragment();
		case 2:
			return new ColleagueFragment();
		case TAB_REPORT:
			return new ReportFragment();
		case 4:
			return new MyInfoFragment();
		default:
			return new TaskFragment();
		}
	}
}
