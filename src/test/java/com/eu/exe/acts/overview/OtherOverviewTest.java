package com.eu.exe.acts.overview;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.announce.OtherCompanyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.EhrServer;

/** The other version's overview: the company counts, and the employees behind one of them. */
@RunWith(RobolectricTestRunner.class)
public class OtherOverviewTest {

	@Test
	public void newEmployeeCountOpensItsList() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		server.company(boss.companyId).pay = 1;
		boss.privileges.add("RECRUITMENT_MANAGE");
		EhrServer.User newcomer = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		newcomer.card.put("dateOfEntrant", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Act_Personal overview = OtherCompanyTest.openFromHome(1, Act_Personal.class, Act_Exe_Ability.class);

		ListView business = (ListView) overview.findViewById(R.id.gridView_business_info);
		AppHost.waitForRows(business, 1);
		assertEquals("新入司的员工:", ((TextView) business.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("1", ((TextView) business.getChildAt(0).findViewById(R.id.number)).getText().toString());
		business.performItemClick(business.getChildAt(0), 0, 0);
		Act_StaffView staff = AppHost.next(overview, Act_StaffView.class);
		ListView people = (ListView) staff.findViewById(R.id.lv);
		AppHost.waitForRows(people, 1);
		assertEquals("李雷", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}
}
