/*
 * Checks the colleague tab of an admin's MainActivity against three employees seeded in ZxlServer:
 * the logged-in admin, one active invitee with an email, and one invitee who never logged in.
 * setUp logs in, switches to segment 2 and waits for three rows, so every test starts from the
 * loaded list held in colleagues. The helpers row and open read a row's text and open
 * ColleagueDetailActivity for a list position. Positions follow the list's sort: the inactive
 * colleague is at 0, the active one at 1 and the admin at 2.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.db.ImContentProvider;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.widgets.PinnedHeaderListView;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ZxlServer;

/** The colleague tab: the list, a colleague's page and what an admin may do there. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueJobsTest {
	private ZxlServer server;
	private MainActivity main;
	private ListView colleagues;

	@Before
	public void setUp() throws Exception {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		// isActive = 1 makes this invitee active. The third invitee keeps the default and is
		// listed with the not-logged-in signature.
		server.employee("13800000002").isActive = 1;
		server.employee("13800000002").email = "lilei@corp.example";
		server.invite("13800000001", "韩梅梅", "13800000003");
		main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(2).performClick();
		AppHost.idle();
		colleagues = (ListView) main.findViewById(R.id.lv_colleague);
		// Three rows: both invitees plus the logged-in admin.
		AppHost.waitForRows(colleagues, 3);
	}

	/**
	 * position is a child index, so this reads only rows that are currently laid out.
	 */
	private String row(int position, int id) {
		return ((TextView) colleagues.getChildAt(position).findViewById(id)).getText().toString();
	}

	private ColleagueDetailActivity open(int position) throws Exception {
		colleagues.performItemClick(colleagues.getChildAt(position), position, position);
		final ColleagueDetailActivity detail = AppHost.next(main, ColleagueDetailActivity.class);
		// The re-invite button turning visible is the signal that the detail screen has loaded the
		// colleague.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.btn_colleague_detail_re_invite).getVisibility() == View.VISIBLE;
			}
		});
		return detail;
	}

	@Test
	public void colleaguesAreListedByPinyinInitialUnderTheCompanyName() {
		View tab = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
		assertEquals("测试科技", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("韩梅梅", row(0, R.id.tv_listitem_colleague_username));
		// Group letters are the pinyin initials of the names, which puts the H group before L and
		// W.
		assertEquals("H", row(0, R.id.tv_group));
		assertEquals("未登录", row(0, R.id.tv_listitem_colleague_signatures));
		assertEquals("李雷", row(1, R.id.tv_listitem_colleague_username));
		assertEquals("王芳", row(2, R.id.tv_listitem_colleague_username));
		assertEquals("W", row(2, R.id.tv_group));
		assertTrue(colleagues instanceof PinnedHeaderListView);
		// Draws the list into an offscreen bitmap to run PinnedHeaderListView's drawing code; the
		// test only requires that drawing does not throw.
		Bitmap frame = Bitmap.createBitmap(colleagues.getWidth(), colleagues.getHeight(), Bitmap.Config.ARGB_8888);
		colleagues.draw(new Canvas(frame));
	}

	@Test
	public void aColleaguesPageContactsAssignsAndShowsReports() throws Exception {
		// Position 1 is the active colleague who has an email.
		ColleagueDetailActivity detail = open(1);
		assertEquals("李雷", AppHost.text(detail, R.id.tv_colleague_detail_employeename));
		detail.findViewById(R.id.ll_colleague_detail_mobile).performClick();
		AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entry 0 of the contact dialog dials, which the ACTION_DIAL intent and tel: URI checked
		// next confirm.
		contact.getListView().performItemClick(null, 0, 0);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		detail.findViewById(R.id.ll_colleague_detail_email).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		// The email row starts an intent whose EXTRA_EMAIL array holds the colleague's address
		// first.
		assertEquals("lilei@corp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		detail.findViewById(R.id.tv_assign_task).performClick();
		AddAndEditTaskActivity assign = AppHost.next(detail, AddAndEditTaskActivity.class);
		// The task form opens with this colleague already set as executor.
		assertEquals("李雷", AppHost.text(assign, R.id.text_exextor));
		detail.findViewById(R.id.tv_inquire_report).performClick();
		PersonalReportActivity report = AppHost.next(detail, PersonalReportActivity.class);
		// The report screen receives the colleague's server id as the empId extra.
		assertEquals(server.employee("13800000002").id, report.getIntent().getLongExtra("empId", 0));
	}

	@Test
	public void anAdminReinvitesAnInactiveColleagueAndDeletesOne() throws Exception {
		// Captured before re-inviting, because a re-invite must issue a different initial
		// password.
		String firstPassword = server.initialPassword("13800000003");
		// Position 0 is the inactive colleague, for whom the button offers a re-invite.
		ColleagueDetailActivity inactive = open(0);
		assertEquals("重新邀请好友", AppHost.text(inactive, R.id.btn_colleague_detail_re_invite));
		inactive.findViewById(R.id.btn_colleague_detail_re_invite).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "重新邀请成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNotEquals(firstPassword, server.initialPassword("13800000003"));

		long me = server.employee("13800000001").id, lilei = server.employee("13800000002").id;
		// Seeds one local chat row between the admin and the active colleague. The final count of
		// zero then shows that deleting the colleague also clears their chat history.
		ImDbHelper.insert(RuntimeEnvironment.getApplication().getContentResolver(), "你好", me, lilei, me, lilei, true, 1);
		final ColleagueDetailActivity detail = open(1);
		detail.findViewById(R.id.btn_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
		// The popup's first entry deletes the colleague. The clicked view is built from the
		// adapter instead of being read from a laid-out child.
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The detail screen finishes itself after the delete, and that is the point at which the
		// server and the local database are checked.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// employee returns null once the server has removed the colleague.
		assertNull(server.employee("13800000002"));
		Cursor records = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ImContentProvider.CONTENT_URI, null, null, null, null);
		assertEquals(0, records.getCount());
		records.close();
	}
}
