/*
 * Seeds three tasks for one colleague: two starting now, one of them complete, and one starting
 * seven days earlier. PersonalReportActivity is built directly with the colleague's id as empId,
 * and rows 0 and 1 of its twelve-row report are read as counts. The test checks this week's
 * numbers (2 and 1). It checks that moving forward past the current week is refused with a toast.
 * It also checks that stepping back shows 1 and 0 under a different date interval.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** A colleague's week report counted by the stand-in from its tasks, and the week before. */
@RunWith(RobolectricTestRunner.class)
public class PersonalReportTest {

	private static String count(ListView report, int row) {
		return ((TextView) report.getChildAt(row).findViewById(R.id.tv_num)).getText().toString();
	}

	@Test
	public void weekCountsComeFromTheTasksAndStepBackAWeek() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		server.task(server.addTask("13800000001", "13800000002", "本周一", 3)).start = new Date();
		long done = server.addTask("13800000001", "13800000002", "本周二", 3);
		server.task(done).start = new Date();
		server.task(done).complete = true;
		server.task(server.addTask("13800000001", "13800000002", "上周的", 3)).start =
				new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L);
		// The report is opened without going through MainActivity, but only after a login.
		AppHost.logIn("13800000001", "secret1");

		Intent intent = new Intent().putExtra("empId", server.employee("13800000002").id);
		// An explicit component lets Robolectric build the report activity straight from this
		// intent.
		intent.setClassName("com.eu.exe", PersonalReportActivity.class.getName());
		final PersonalReportActivity report = Robolectric.buildActivity(PersonalReportActivity.class, intent).setup().get();
		final ListView rows = (ListView) report.findViewById(R.id.lv_report);
		AppHost.waitForRows(rows, 12);
		assertEquals("2", count(rows, 0));
		assertEquals("1", count(rows, 1));
		// Kept so it can be compared with the interval shown after stepping back.
		String thisWeek = AppHost.text(report, R.id.tv_date_interval);

		report.findViewById(R.id.tv_next).performClick();
		// Moving forward from the current week is refused with a toast and does not reload.
		assertEquals("暂时还没有数据！", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.tv_pre).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The previous week holds only the older task, which is not complete, so the
				// counts become 1 and 0.
				return "1".equals(count(rows, 0)) && "0".equals(count(rows, 1));
			}
		});
		assertNotEquals(thisWeek, AppHost.text(report, R.id.tv_date_interval));
	}
}
