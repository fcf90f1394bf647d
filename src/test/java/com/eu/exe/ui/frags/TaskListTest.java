/*
 * Seeds 25 tasks between two employees, logs in as the first, and checks the task tab's list
 * through several stages: its first page of 20, the next page loaded by scrolling, the done
 * filter, and a refresh after the server's data changed. Every count is awaited through
 * waitForRows, because the rows arrive some time after each action.
 */
package com.eu.exe.ui.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.ui.acts.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.ZxlServer;

/** The task tab: filters, paging, refresh and what a row shows. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

	/**
	 * Builds the row anew from the adapter, so any position can be read, not only the views that
	 * are on screen.
	 */
	private static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter holds one item beyond the task rows, so 20 tasks show as a count of
				// 21.
				return list.getAdapter().getCount() == rows + 1;
			}
		});
	}

	@Test
	public void theTaskListPagesFiltersAndRefreshes() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		for (int i = 0; i < 22; i++) {
			server.addTask("13800000002", "13800000001", "任务" + i, 3.5);
		}
		server.addTask("13800000002", "13800000001", "两小时后到期", 2 / 24.0);
		long late = server.addTask("13800000001", "13800000002", "过期的任务", -2.5);
		server.task(server.addTask("13800000002", "13800000001", "做完的任务", 1)).complete = true;

		MainActivity main = AppHost.logIn("13800000001", "secret1");
		final ListView list = (ListView) main.findViewById(R.id.list_comment);
		waitForRows(list, 20);
		assertEquals("做完的任务", row(list, 0, R.id.text_description));
		assertEquals("李雷-我", row(list, 0, R.id.text_title));
		assertEquals("已完成", row(list, 0, R.id.text_task_extend));
		assertEquals("我-李雷", row(list, 1, R.id.text_title));
		// Whole days drop the fraction: 2.5 days overdue reads 2 and 3.5 days left reads 3. Two
		// hours (2/24 ≈ 0.083 days) reads 0.1 rather than 0.
		assertEquals("超期2天", row(list, 1, R.id.text_task_extend));
		assertEquals("还剩0.1天", row(list, 2, R.id.text_task_extend));
		assertEquals("还剩3天", row(list, 3, R.id.text_task_extend));

		// Scrolling to the end loads the next page, up to the server's total.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHost.idle();
		// The idle event is handed to the list's own scroll listener directly. The listener asks
		// for the next page, taking the list from 20 rows to all 25.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForRows(list, 25);

		// The title's popup picks the "done" filter.
		main.findViewById(R.id.tv_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView filters = (ListView) popup.getContentView().findViewById(R.id.lv_datas);
		// Position 3 of the popup is the done filter, and only the task seeded as complete matches
		// it.
		filters.performItemClick(filters.getAdapter().getView(3, null, filters), 3, 3);
		waitForRows(list, 1);
		assertEquals("已完成", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

		// A task done and commented on elsewhere shows so after a refresh, with its unread badge.
		server.task(late).complete = true;
		server.task(late).unread.put(server.employee("13800000001").id, 3);
		// The left icon refreshes from the server, which now has two done tasks; the overdue one
		// was added earlier and sorts below.
		main.findViewById(R.id.iv_left).performClick();
		waitForRows(list, 2);
		assertEquals("过期的任务", row(list, 1, R.id.text_description));
		assertEquals("3", row(list, 1, R.id.text_task_unread_num));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(AppHost.next(main, TaskDetailActivity.class) != null);
	}
}
