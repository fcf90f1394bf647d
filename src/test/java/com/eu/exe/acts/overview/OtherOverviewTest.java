/*
 * Checks the overview's count lists and the screens they lead to, against an in-process server
 * seeded per test. Card fields or records of the seeded users decide which count each one falls
 * into. setUp makes the company paid and grants the admin RECRUITMENT_MANAGE. Each test then seeds
 * data, opens the overview from the home screen through OtherCompanyTest.openFromHome, waits for a
 * list, taps an entry and asserts on the screen that AppHost.next picks up.
 */
package com.eu.exe.acts.overview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.announce.OtherCompanyTest;
import com.eu.exe.acts.overview.birthstaff.Act_ShowBirthStaff;
import com.eu.exe.acts.recruit.Act_CommunicatePlan;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.service.EhrServiceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's overview: the company counts, and the employees behind one of them. */
@RunWith(RobolectricTestRunner.class)
public class OtherOverviewTest {
	/**
	 * Made fresh for each test from AppHost.start(), so each test sees only its own users, resumes
	 * and plans.
	 */
	private EhrServer server;
	private EhrServer.User boss;

	/** A paid company whose admin may recruit, so the overview opens. */
	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		server.company(boss.companyId).pay = 1;
		// Added to the admin's privilege set before any login in the test.
		boss.privileges.add("RECRUITMENT_MANAGE");
	}

	@Test
	public void newEmployeeCountOpensItsList() throws Exception {
		EhrServer.User newcomer = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		// An entry date of today in yyyy-MM-dd makes this user a new employee, so the count is 1.
		newcomer.card.put("dateOfEntrant", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Act_Personal overview = OtherCompanyTest.openFromHome(1, Act_Personal.class, Act_Exe_Ability.class);

		ListView business = (ListView) overview.findViewById(R.id.gridView_business_info);
		AppHost.waitForRows(business, 1);
		// Row 0 of the business list is the new-employee count; these lists are read from child 0
		// with no header offset.
		assertEquals("新入司的员工:", ((TextView) business.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("1", ((TextView) business.getChildAt(0).findViewById(R.id.number)).getText().toString());
		business.performItemClick(business.getChildAt(0), 0, 0);
		Act_StaffView staff = AppHost.next(overview, Act_StaffView.class);
		ListView people = (ListView) staff.findViewById(R.id.lv);
		AppHost.waitForRows(people, 1);
		assertEquals("李雷", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}

	/** A paid recruiter's overview, once its company counts show. */
	private static Act_Personal openOverview() throws Exception {
		Act_Personal overview = OtherCompanyTest.openFromHome(1, Act_Personal.class, Act_Exe_Ability.class);
		// Waiting for the company list to load lets tapCount find the titles it holds.
		AppHost.waitForRows((ListView) overview.findViewById(R.id.gridView_company_info), 1);
		return overview;
	}

	/** Taps the business or company count with that title. */
	private static void tapCount(Act_Personal overview, String title) {
		// Passes the title to tapItem for both the business and the company list, so the caller
		// needs not know which list holds it.
		for (int list : new int[] { R.id.gridView_business_info, R.id.gridView_company_info }) {
			AppHost.tapItem((ListView) overview.findViewById(list), title);
		}
	}

	@Test
	public void birthdayCountOpensTheirCards() throws Exception {
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		// A birth date with today's month and day matches today's birthdays. The second user's
		// date never matches, so exactly one card is expected.
		li.card.put("dateOfBirth", "1990" + new SimpleDateFormat("-MM-dd").format(new Date()));
		server.addUser(boss.companyId, "wang@eu.com", "pw", "王芳").card.put("dateOfBirth", "1990-01-00");
		Act_Personal overview = openOverview();
		tapCount(overview, "今天生日员工");
		Act_ShowBirthStaff birthdays = AppHost.next(overview, Act_ShowBirthStaff.class);
		final Gallery gallery = (Gallery) birthdays.findViewById(R.id.gallery);
		// The gallery gets children only after its adapter is set, so both are awaited.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return gallery.getAdapter() != null && gallery.getChildCount() > 0;
			}
		});
		assertEquals(1, gallery.getCount());
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		// The card is checked through the started intent. Its employeeId extra must be this user's
		// id; -1 would mean the extra is missing.
		Intent card = shadowOf(birthdays).getNextStartedActivity();
		assertEquals(li.id, card.getLongExtra("employeeId", -1));
	}

	@Test
	public void positionCountOpensThePositions() throws Exception {
		// The posName on the user's card is the one position expected in the list.
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").card.put("posName", "出纳");
		Act_Personal overview = openOverview();
		tapCount(overview, "今日职位总数");
		Act_Post positions = AppHost.next(overview, Act_Post.class);
		ListView rows = (ListView) positions.findViewById(R.id.lv);
		AppHost.waitForRows(rows, 1);
		assertEquals("出纳", ((TextView) rows.getChildAt(0).findViewById(R.id.posName)).getText().toString());
	}

	@Test
	public void planBoardOpensTheRecruitersPlans() throws Exception {
		long resume = server.addResume(boss.companyId, "王芳", "会计");
		// The plan is posted through the app's service, so the admin logs in first and the home
		// screen is closed again.
		OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class).finish();
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Map<String, Object> plan = new HashMap<String, Object>();
		plan.put("planNote", "电话沟通");
		// Starts one hour ahead (3600 * 1000 = 3,600,000 ms) and ends two hours ahead, at minute
		// precision, so the plan is not yet done and shows as 未完成.
		plan.put("planStartTime", minute.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
		plan.put("planEndTime", minute.format(new Date(System.currentTimeMillis() + 7200 * 1000)));
		plan.put("planType", 3);
		plan.put("resumeId", resume);
		EhrServiceCenter.getService().post("insertOtherCommunicatePlan", plan);
		// Clears the activity intents the first login started, so the ones picked up later come
		// only from the overview path.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		final Act_Personal overview = openOverview();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The flipper holds one child per plan shown; with one plan seeded, it waits for
				// exactly one.
				return ((ViewGroup) overview.findViewById(R.id.viewFlipper)).getChildCount() == 1;
			}
		});
		overview.findViewById(R.id.viewFlipper).performClick();
		Act_CommunicatePlan plans = AppHost.next(overview, Act_CommunicatePlan.class);
		ListView rows = (ListView) plans.findViewById(R.id.lv);
		AppHost.waitForRows(rows, 1);
		assertEquals("未完成", ((TextView) rows.getChildAt(0).findViewById(R.id.planstate)).getText().toString());
	}

	@Test
	public void expiringContractCountListsWhoseContractEndsThisMonth() throws Exception {
		Calendar soon = Calendar.getInstance();
		// One contract ends ten days from now and the other far in the future, so only the first
		// user should be listed.
		soon.add(Calendar.DAY_OF_MONTH, 10);
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").records.put("inquireContractByEmpId",
				Arrays.asList(contract(new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()))));
		server.addUser(boss.companyId, "wang@eu.com", "pw", "王芳").records.put("inquireContractByEmpId",
				Arrays.asList(contract("2099-12-31")));
		Act_Personal overview = openOverview();
		tapCount(overview, "合同即将到期");
		Act_StaffView staff = AppHost.next(overview, Act_StaffView.class);
		ListView people = (ListView) staff.findViewById(R.id.lv);
		AppHost.waitForRows(people, 1);
		// Footer views are subtracted so that only data rows are counted.
		assertEquals(1, people.getCount() - people.getFooterViewsCount());
		assertEquals("李雷", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
	}

	/**
	 * Builds one contract record. Only endDate varies between callers; the start date and a status
	 * of 1 stay fixed.
	 */
	private static Map<String, Object> contract(String end) {
		Map<String, Object> contract = new HashMap<String, Object>();
		contract.put("startDate", "2020-01-01");
		contract.put("endDate", end);
		contract.put("empContStatus", 1);
		return contract;
	}
}
