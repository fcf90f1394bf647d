/*
 * Exercises Act_Announce and the Act_StaffDetail card against an EhrServer that setUp seeds with
 * one company and its admin user. openFromHome logs that user in through OtherSessionTest, finds
 * the home grid entry whose item id matches the requested one, clicks it, and returns the activity
 * that click started; OtherContactTest reuses it. Each test changes the server's user record
 * before opening a screen, or reads the record back afterwards to see what the screen sent.
 */
package com.eu.exe.acts.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.acts.staff.Act_ChangeInfo;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.acts.staff.Act_Staff_Action_Detail;
import com.eu.exe.acts.workbench.OtherWorkbenchTest;
import com.eu.exe.service.EhrServiceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's company screens: announcements and the employee card. */
@RunWith(RobolectricTestRunner.class)
public class OtherCompanyTest {
	/**
	 * A fresh server from AppHost.start for every test, so data added in one test never reaches
	 * another.
	 */
	private EhrServer server;
	/**
	 * The company's admin. Tests set its code, privileges and records before logging in, and read
	 * its photo and mobile afterwards.
	 */
	private EhrServer.User boss;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
	}

	/** Logs in and opens the home grid's item at that index of main_texts. */
	public static <A extends Activity> A openFromHome(int item, Class<A> screen) throws Exception {
		return openFromHome(item, screen, null);
	}

	/**
	 * Logs in and opens the home grid's item at that index of main_texts, after the screen a paid
	 * user is first taken to (null for an unpaid one).
	 */
	public static <A extends Activity> A openFromHome(int item, Class<A> screen, Class<? extends Activity> firstTakenTo)
			throws Exception {
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// The screen a paid user is first taken to is awaited before the grid click, since both it
		// and the chosen screen are started from the same home.
		if (firstTakenTo != null) {
			AppHost.next(home, firstTakenTo);
		}
		GridView grid = (GridView) home.findViewById(R.id.gv_gridview);
		// The grid matches by item id rather than position, because the entries shown depend on
		// the user. In the paid grid of OtherTrialTest the ids run 0,2,4,5,6,7,8, so item 6 sits
		// at position 4.
		for (int position = 0; position < grid.getAdapter().getCount(); position++) {
			if (grid.getAdapter().getItemId(position) == item) {
				// No row view is passed; the listener receives the position and the item index as
				// its id.
				grid.performItemClick(null, position, item);
			}
		}
		return AppHost.next(home, screen);
	}

	@Test
	public void bulletinListOpensItsText() throws Exception {
		server.addBulletin(boss.companyId, false, "放假通知", "元旦放假三天。");
		server.addBulletin(boss.companyId, true, "考勤制度", "九点上班。");
		final Act_Announce announce = openFromHome(6, Act_Announce.class);
		final ListView bulletins = (ListView) announce.findViewById(R.id.lv);
		AppHost.waitForRows(bulletins, 1);
		// Footer rows are subtracted. Of the two bulletins added, only the one added with false is
		// expected in this list.
		assertEquals(1, bulletins.getCount() - bulletins.getFooterViewsCount());
		// Clicking the first laid-out row is expected to fill the body and title views of the same
		// screen.
		bulletins.performItemClick(bulletins.getChildAt(0), 0, 0);
		AppHost.waitForText(announce, R.id.txt_content, "元旦放假三天。");
		assertEquals("放假通知", AppHost.text(announce, R.id.content_title));
	}

	@Test
	public void ownCardShowsTheEmployee() throws Exception {
		boss.code = "E001";
		server.addOrg(boss, "研发部");
		final Act_StaffDetail card = openFromHome(7, Act_StaffDetail.class);
		AppHost.waitForText(card, R.id.txt_name, "易优公司");
		assertEquals("研发部", AppHost.text(card, R.id.txt_dept));
	}

	@Test
	public void staffManagerReadsACardsEducationRecords() throws Exception {
		boss.privileges.add("EMPLOYEE_MANAGE_INQUIRE");
		Map<String, Object> school = new HashMap<String, Object>();
		school.put("eduStartDate", "2008-09-01");
		school.put("eduEndDate", "2012-07-01");
		school.put("eduNameOfSchool", "复旦大学");
		school.put("eduMajor", "会计");
		school.put("eduAwardedDegree", "学士");
		school.put("eduComments", "");
		// Stored under that operation name. The map's keys reappear as view ids in the detail row,
		// as the lookup of eduNameOfSchool below shows.
		boss.records.put("inquireEduBackgroundByEmployeeId", Arrays.asList(school));
		final Act_StaffDetail card = openFromHome(7, Act_StaffDetail.class);
		AppHost.waitForText(card, R.id.txt_name, "易优公司");
		// The right header button opens a dialog; its menu list is searched by the visible item
		// text.
		card.findViewById(R.id.btn_right).performClick();
		AppHost.tapItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu), "教育背景");
		Act_Staff_Action_Detail records = AppHost.next(card, Act_Staff_Action_Detail.class);
		ListView rows = (ListView) records.findViewById(R.id.list_view);
		AppHost.waitForRows(rows, 1);
		assertEquals("复旦大学", ((TextView) rows.getChildAt(0).findViewById(R.id.eduNameOfSchool)).getText().toString());
	}

	@Test
	public void employeeTakesANewPhotoForTheirCard() throws Exception {
		final Act_StaffDetail card = openFromHome(7, Act_StaffDetail.class);
		AppHost.waitForText(card, R.id.txt_name, "易优公司");
		OtherWorkbenchTest.takePhoto(card, R.id.upload);
		// Polls until the user's photo path starts with /files/, then reads that file back through
		// EhrServiceCenter and requires it to decode as a bitmap.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return boss.photo.startsWith("/files/");
			}
		});
		assertNotNull(BitmapFactory.decodeStream(EhrServiceCenter.getService().read(boss.photo)));
	}

	@Test
	public void employeeChangesTheirOwnMobile() throws Exception {
		final Act_StaffDetail card = openFromHome(7, Act_StaffDetail.class);
		AppHost.waitForText(card, R.id.txt_name, "易优公司");
		assertEquals(View.VISIBLE, card.findViewById(R.id.modify).getVisibility());
		card.findViewById(R.id.modify).performClick();
		Act_ChangeInfo change = AppHost.next(card, Act_ChangeInfo.class);
		((EditText) change.findViewById(R.id.et_mobile)).setText("13900000009");
		change.findViewById(R.id.btn_right).performClick();
		assertEquals("该员工信息已经成功更新", OtherSessionTest.dialogMessage(null));
		// The server's record must hold the number typed in, so the save reached it, not only the
		// dialog.
		assertEquals("13900000009", boss.mobile);
	}
}
