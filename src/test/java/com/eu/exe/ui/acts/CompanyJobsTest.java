/*
 * Takes an admin from the tab-4 header button into CompanyOverviewActivity, then into the employee
 * archive. The overview shows the company name and short name given to addCompany, and its info
 * button opens BrowserActivity on a company-info page URL. The archive is an ExpandableListView
 * with one department named after the company that holds both employees. Expanding it and clicking
 * a member opens BrowserActivity on a URL ending with that member's employee id.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.ZxlServer;

/** An admin's company overview and employee archive. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

	@Test
	public void theArchiveListsDepartmentsWithCountsAndTheirMembers() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		MainActivity main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(4).performClick();
		AppHost.idle();
		main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.iv_right).performClick();
		CompanyOverviewActivity overview = AppHost.next(main, CompanyOverviewActivity.class);
		assertEquals("测试科技", AppHost.text(overview, R.id.tv_company_name));
		assertEquals("cskj", AppHost.text(overview, R.id.tv_company_shortname));
		overview.findViewById(R.id.btn_company_info).performClick();
		BrowserActivity info = AppHost.next(overview, BrowserActivity.class);
		assertTrue(info.getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL).contains("/wap/company_info.html?url="));

		overview.findViewById(R.id.btn_colleague_info).performClick();
		ColleagueInfoListActivity archive = AppHost.next(overview, ColleagueInfoListActivity.class);
		final ExpandableListView departments = (ExpandableListView) archive.findViewById(R.id.lv_colleague_info_list);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter arrives asynchronously, so the wait needs both an adapter and a
				// laid-out group row before the group's text is read.
				return departments.getExpandableListAdapter() != null && departments.getChildCount() > 0;
			}
		});
		assertEquals("测试科技", AppHost.text(archive, R.id.tv_dept_name));
		// The department counts two members: the admin and the invited colleague.
		assertEquals("2", AppHost.text(archive, R.id.tv_colleague_count));
		// Clicking the group row at flat position 0 expands it.
		departments.performItemClick(departments.getChildAt(0), 0, 0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Once expanded, the flat list holds the group row and two member rows, three
				// children in all, with members starting at flat position 1.
				return departments.getExpandableListAdapter().getChildrenCount(0) == 2 && departments.getChildCount() == 3;
			}
		});
		// Flat position 2 is the second member, the invited colleague, whose row opens the member
		// page.
		assertEquals("李雷", ((TextView) departments.getChildAt(2).findViewById(R.id.tv_colleague_name)).getText().toString());
		departments.performItemClick(departments.getChildAt(2), 2, 0);
		BrowserActivity member = AppHost.next(archive, BrowserActivity.class);
		assertTrue(member.getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL)
				.endsWith("&empid=" + server.employee("13800000002").id));
	}
}
