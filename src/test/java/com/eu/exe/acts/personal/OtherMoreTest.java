/*
 * Exercises the More screen and the offline-data screen against an in-process server. The tests
 * cover loading company data into a local SQLite database and exporting it, changing the password
 * and clearing the account, and the FAQ, about, guide and share entries. Most tests open More
 * through OtherCompanyTest.openFromHome and tap rows of list1 and list2 by position, so they
 * depend on the order of those rows. Dialogs are reached through ShadowDialog.getLatestDialog,
 * which returns the one shown most recently.
 */
package com.eu.exe.acts.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;
import com.eu.exe.acts.common.Act_SendEmail;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.Login;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.utils.app.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.EhrServer;

/** The other version's More screen: change the password, then clear the account and log out. */
@RunWith(RobolectricTestRunner.class)
public class OtherMoreTest {

	private EhrServer server;
	private EhrServer.User boss;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		// Unlike the other test classes, setUp does not mark the company paid; these tests reach
		// their screens without it.
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
	}

	@Test
	public void offlineDataLoadsTheCompanyAndIsExported() throws Exception {
		// One added employee, so the loaded employee table should hold two names.
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// The host opens 加载离线数据 by an explicit intent.
		Act_LoadData load = Robolectric.buildActivity(Act_LoadData.class,
				new Intent(RuntimeEnvironment.getApplication(), Act_LoadData.class)).setup().get();
		// Load asks for confirmation in a dialog. Answering yes starts the load and shows a
		// progress dialog, which is taken next as the latest one.
		load.findViewById(R.id.loadData).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		final Dialog progress = ShadowDialog.getLatestDialog();
		// The load is done once the progress dialog is dismissed; reading the database earlier
		// could find it incomplete.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// Opened read-only at the app's database path for ehr_demo.db, the file the export below
		// copies.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(load.getDatabasePath("ehr_demo.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor employees = db.rawQuery("SELECT employeeName FROM employee ORDER BY employeeName", null);
		// ORDER BY makes the order of the names fixed. The expected string holds two rows, each
		// followed by ';'.
		StringBuilder names = new StringBuilder();
		while (employees.moveToNext()) {
			names.append(employees.getString(0)).append(';');
		}
		employees.close();
		Cursor company = db.rawQuery("SELECT companyName FROM company", null);
		assertTrue(company.moveToFirst());
		assertEquals("易优公司", company.getString(0));
		company.close();
		db.close();
		assertEquals("易优公司;李雷;", names.toString());

		// Export writes a file with the same name to external storage; a non-zero length shows
		// that data was written.
		load.findViewById(R.id.exportBase).performClick();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ehr_demo.db").length() > 0);
	}

	@Test
	public void changePasswordThenClearAndLogOut() throws Exception {
		Act_More more = OtherCompanyTest.openFromHome(8, Act_More.class);
		ListView account = (ListView) more.findViewById(R.id.list1);
		// Row 1 of the account list opens the change-password dialog.
		account.performItemClick(account.getChildAt(1), 1, 1);
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) change.findViewById(R.id.et_oldPassword)).setText("secret");
		((EditText) change.findViewById(R.id.et_newPassword1)).setText("better");
		((EditText) change.findViewById(R.id.et_newPassword2)).setText("better");
		// The old password matches the one set up, and the two new entries agree, so the change
		// succeeds and the dialog then shows the success message.
		change.findViewById(R.id.button_yes).performClick();
		assertEquals("密码修改成功", OtherSessionTest.dialogMessage(change));

		// Row 2 clears the account and, after yes in its confirm dialog, leads on to Login.
		account.performItemClick(account.getChildAt(2), 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		Login login = AppHost.next(more, Login.class);
		// The saved account preference is empty afterwards. Logging in with the new password then
		// shows the server took the change.
		assertEquals("", SharedPreferencesUtil.getString(login, "account", ""));
		OtherSessionTest.logIn(login, "boss@eu.com", "better", Act_Main.class);
	}

	@Test
	public void faqAnswersOpenOnTapAndAboutShowsTheVersion() throws Exception {
		Act_More more = OtherCompanyTest.openFromHome(8, Act_More.class);
		ListView help = (ListView) more.findViewById(R.id.list2);
		help.performItemClick(help.getChildAt(2), 2, 2);
		Act_FAQ faq = AppHost.next(more, Act_FAQ.class);
		final ListView questions = (ListView) faq.findViewById(R.id.list);
		AppHost.waitForRows(questions, 1);
		View first = questions.getChildAt(0);
		// Answers start hidden and appear on tap; visibility is polled because the row can be
		// redrawn after the tap.
		assertEquals(View.GONE, first.findViewById(R.id.answer).getVisibility());
		questions.performItemClick(first, 0, 0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return questions.getChildAt(0).findViewById(R.id.answer).getVisibility() == View.VISIBLE;
			}
		});

		help.performItemClick(help.getChildAt(3), 3, 3);
		Act_About about = AppHost.next(more, Act_About.class);
		// The about screen's version text must contain 1.0.
		assertTrue(AppHost.text(about, R.id.tv_version).contains("1.0"));
	}

	// The host shows a window, and so runs the guide's flipper, only with native graphics.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guidePagesToItsStartThatClosesItAndShareOpensTheWeiboPage() throws Exception {
		Act_More more = OtherCompanyTest.openFromHome(8, Act_More.class);
		ListView help = (ListView) more.findViewById(R.id.list2);
		help.performItemClick(help.getChildAt(0), 0, 0);
		Act_Guide guide = AppHost.next(more, Act_Guide.class);
		ViewFlipper pages = (ViewFlipper) guide.findViewById(R.id.viewFlipper);
		// The guide pages through by itself to its fifth page, the one with close and start.
		for (int page = 0; page < 4 && pages.getDisplayedChild() < 4; page++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertEquals(4, pages.getDisplayedChild());
		// Only the last page shows the start button.
		assertEquals(View.VISIBLE, pages.getCurrentView().findViewById(R.id.btn_start).getVisibility());
		pages.getCurrentView().findViewById(R.id.btn_start).performClick();
		assertTrue(guide.isFinishing());
		// Opened from 更多 it only closes; after registration it would open the home screen.
		assertEquals(null, shadowOf(guide).getNextStartedActivity());

		// Row 1 is share, which shows a dialog listing the ways to share.
		help.performItemClick(help.getChildAt(1), 1, 1);
		// 新浪微博 has id 3.
		ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu);
		ways.performItemClick(ways.getChildAt(2), 2, 3);
		Intent page = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The chosen way opens a web page with ACTION_VIEW; only the page's host is checked.
		assertEquals("service.weibo.com", page.getData().getHost());
	}

	@Test
	public void aboutShowsTheTermsAndNewsAndMailsFeedback() throws Exception {
		Act_More more = OtherCompanyTest.openFromHome(8, Act_More.class);
		ListView help = (ListView) more.findViewById(R.id.list2);
		help.performItemClick(help.getChildAt(3), 3, 3);
		Act_About about = AppHost.next(more, Act_About.class);
		ListView items = (ListView) about.findViewById(R.id.list);

		// In the about list, item 0 opens the terms, item 2 the news and item 1 the feedback mail.
		items.performItemClick(items.getChildAt(0), 0, 0);
		Act_Agreement terms = AppHost.next(about, Act_Agreement.class);
		assertTrue(AppHost.text(terms, R.id.text).length() > 0);
		items.performItemClick(items.getChildAt(2), 2, 2);
		Act_UpdateInfo news = AppHost.next(about, Act_UpdateInfo.class);
		// The news list must load at least one row.
		AppHost.waitForRows((ListView) news.findViewById(R.id.list), 1);

		items.performItemClick(items.getChildAt(1), 1, 1);
		Act_SendEmail feedback = AppHost.next(about, Act_SendEmail.class);
		((EditText) feedback.findViewById(R.id.text)).setText("很好用");
		// The right button sends feedback by starting an ACTION_SEND intent. The intent carries a
		// fixed address, the typed text as its body and a subject with a fixed prefix.
		feedback.findViewById(R.id.btn_right).performClick();
		Intent mail = shadowOf(feedback).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@ehr-platform.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("反馈"));
	}
}
