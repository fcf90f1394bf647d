/*
 * Seeds three tasks from the admin to one active colleague, one of them complete, then walks from
 * the colleague list to that colleague's open tasks. The detail button's label counts only the two
 * incomplete tasks. The office list must show just those two rows plus its footers. Clicking the
 * second row opens TaskDetailActivity for the first task added, whose id is kept in open.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.ZxlServer;

/** An admin sees a colleague's open tasks from the colleague's page and opens one. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueTasksTest {

	@Test
	public void aColleaguesOpenTasksOpenTheirDetail() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		server.employee("13800000002").isActive = 1;
		long open = server.addTask("13800000001", "13800000002", "采购办公桌", 3);
		server.addTask("13800000001", "13800000002", "联系供应商", 5);
		server.task(server.addTask("13800000001", "13800000002", "已经做完", 1)).complete = true;

		MainActivity main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(2).performClick();
		AppHost.idle();
		ListView colleagues = (ListView) main.findViewById(R.id.lv_colleague);
		// Two rows: the admin and the one colleague, who is at position 0.
		AppHost.waitForRows(colleagues, 2);
		colleagues.performItemClick(colleagues.getChildAt(0), 0, 0);
		final ColleagueDetailActivity detail = AppHost.next(main, ColleagueDetailActivity.class);
		// This button shows the open-task count here instead of a re-invite, and the count
		// excludes the completed task.
		AppHost.waitForText(detail, R.id.btn_colleague_detail_re_invite, "查看在办任务2");
		detail.findViewById(R.id.btn_colleague_detail_re_invite).performClick();
		TaskInTheOfficeActivity office = AppHost.next(detail, TaskInTheOfficeActivity.class);
		ListView tasks = (ListView) office.findViewById(R.id.list_comment);
		AppHost.waitForRows(tasks, 2);
		// getCount includes footer views, so two task rows mean 2 plus the footer count.
		assertEquals(2 + tasks.getFooterViewsCount(), tasks.getCount());
		tasks.performItemClick(tasks.getChildAt(1), 1, 1);
		TaskDetailActivity task = AppHost.next(office, TaskDetailActivity.class);
		assertEquals(open, task.getIntent().getLongExtra("taskId", 0));
	}
}
