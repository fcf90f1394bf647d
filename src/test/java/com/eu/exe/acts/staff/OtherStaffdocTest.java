/*
 * Robolectric test of the staff archive. It opens the archive from home grid index 4 while the
 * company has no organisation, then adds one and opens a fresh archive. The fresh screen's
 * ExpandableListView is polled until it holds one group; the group is expanded, and its child row
 * is polled until it names the employee. Tapping that child opens the staff card, which is checked
 * by its name field.
 */
package com.eu.exe.acts.staff;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's staff archive: organisations expand to their employees, whose cards open. */
@RunWith(RobolectricTestRunner.class)
public class OtherStaffdocTest {

	@Test
	public void organisationExpandsToItsEmployeesWhoseCardOpens() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		// A company without departments opens an empty archive.
		final Act_Staffdoc empty = OtherCompanyTest.openFromHome(4, Act_Staffdoc.class);
		AppHost.waitForText(empty, R.id.txt_dept_num, "共0个部门");
		// This lets the first screen's queued work finish before the server's data changes.
		AppHost.idle();

		// The organisation is added only now, so a new archive screen is opened to load it.
		server.addOrg(li, "研发部");
		final Act_Staffdoc archive = OtherCompanyTest.openFromHome(4, Act_Staffdoc.class);
		final ExpandableListView orgs = (ExpandableListView) archive.findViewById(R.id.listView_dept_info);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter can still be null just after the screen starts, hence the null check
				// before counting groups.
				return orgs.getExpandableListAdapter() != null && orgs.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		// After expanding, flat position 0 is the group header and position 1 is its first child,
		// which is why index 1 is used below.
		orgs.expandGroup(0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A loading row stands in until the organisation's page of employees arrives.
				return orgs.getChildCount() > 1 && orgs.getChildAt(1).findViewById(R.id.name) != null
						&& "李雷".equals(((TextView) orgs.getChildAt(1).findViewById(R.id.name)).getText().toString());
			}
		});
		View child = orgs.getChildAt(1);
		// The click carries the id the adapter gives that child, taken from
		// getItemIdAtPosition(1).
		orgs.performItemClick(child, 1, orgs.getItemIdAtPosition(1));
		final Act_StaffDetail card = AppHost.next(archive, Act_StaffDetail.class);
		AppHost.waitForText(card, R.id.txt_name, "李雷");
	}
}
