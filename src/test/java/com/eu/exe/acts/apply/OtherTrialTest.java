/*
 * Drives the free-trial flow end to end against the in-process EhrServer that AppHost.start()
 * brings up, with a fresh server and company admin in each test. The admin logs in unpaid and
 * applies, either through Act_Apply or by posting straight to the app's service in
 * applyAsTheAdmin. The server then audits the trial, and a new login shows the result. Each test
 * reads the outcome from the message dialog fragment that the freshly created home shows, or from
 * the home's grid. homeMessage and applyAsTheAdmin log in with the admin's credentials, so the
 * company has to be added before either helper is called.
 */
package com.eu.exe.acts.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.acts.workbench.OtherWorkbenchTest;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.DialogCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.EhrServer;

/** The other version's free trial: an unpaid admin applies, and once approved logs in to the paid home. */
@RunWith(RobolectricTestRunner.class)
public class OtherTrialTest {

	@Test
	public void unpaidAdminAppliesAndIsApproved() throws Exception {
		// The host's ehr field is the server that the app's service talks to in these tests.
		EhrServer server = AppHost.start().ehr;
		// The returned user carries the companyId that auditTrial needs later.
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// Lets the home finish its post-login work, so the unpaid admin's apply offer fragment
		// exists before it is looked up.
		AppHost.idle();
		Fragment offer = home.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_APPLY);
		offer.getView().findViewById(R.id.btn_apply).performClick();
		Act_Apply apply = AppHost.next(home, Act_Apply.class);

		((EditText) apply.findViewById(R.id.et_name)).setText("yiyou");
		// Runs one second of the main looper's clock, so work the typed name scheduled with a
		// delay can start.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The check answers from its own thread.
		final View checked = apply.findViewById(R.id.name_checked);
		// Polls until the name_checked view is selected, which is how the screen marks the name
		// check as done.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return checked.isSelected();
			}
		});
		// Uses the shared camera helper, so a real JPEG is written through the test media store
		// and delivered to btn_image's flow.
		OtherWorkbenchTest.takePhoto(apply, R.id.btn_image);
		apply.findViewById(R.id.btn_submit).performClick();
		// Submitting answers with a message dialog, and the helper waits for it and confirms it.
		OtherWorkbenchTest.confirmMessage(apply);

		// Approves the company with 30 days and an empty reason; the rejection test passes false,
		// 0 and a reason text instead.
		server.auditTrial(boss.companyId, true, 30, "");
		// A second login is needed because the trial state is read when a home is created after
		// login.
		Act_Main paid = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// A paid login moves on to the execution ability screen, and consuming that start here
		// keeps it out of later checks.
		AppHost.next(paid, Act_Exe_Ability.class);
		Fragment congratulation = paid.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE);
		assertTrue(((TextView) congratulation.getView().findViewById(R.id.tv_dlg_content)).getText().toString().contains("恭喜"));
		// Paid now: the trial application item (9) is gone and execution ability (2) shows.
		GridView grid = (GridView) paid.findViewById(R.id.gv_gridview);
		// Concatenates the grid's item ids with no separator; each id is one digit, so "0245678"
		// can only mean the seven ids 0, 2, 4, 5, 6, 7, 8 in that order.
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.append(grid.getAdapter().getItemId(i));
		}
		assertEquals("0245678", items.toString());
	}

	/** The message the home shows on its first creation after a login. */
	private static String homeMessage() throws Exception {
		// Logs in again each time, so the home is newly created and shows the server's current
		// trial state.
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		AppHost.idle();
		// Fails with an exception if no message dialog was shown, which fails the test.
		Fragment message = home.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE);
		return ((TextView) message.getView().findViewById(R.id.tv_dlg_content)).getText().toString();
	}

	/** Logs the admin in and sends a trial application through the app's service, as Act_Apply does. */
	private static void applyAsTheAdmin() throws Exception {
		// Only the logged-in state is used here, so the home screen is finished at once.
		OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class).finish();
		Map<String, Object> application = new HashMap<String, Object>();
		application.put("shortName", "yiyou");
		// A file path on the server, standing for the uploaded card image.
		application.put("url", "/files/card.jpg");
		// Sends the same request Act_Apply sends, without walking through its screen.
		EhrServiceCenter.getService().post("insertFreeTrial", application);
	}

	@Test
	public void applicationIsInReviewThenRejected() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		applyAsTheAdmin();
		// Right after applying, the home reports the application as still in review.
		assertTrue(homeMessage().contains("审核中"));

		// Rejects with no days and a reason text; the next login's message reports the rejection.
		server.auditTrial(boss.companyId, false, 0, "名片不清晰");
		assertTrue(homeMessage().contains("未获通过"));
	}

	@Test
	public void aTrialEndingSoonOffersToBuyAfterItsCongratulationWasRead() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		applyAsTheAdmin();
		// Grants 10 days, which the reminder below counts down from.
		server.auditTrial(boss.companyId, true, 10, "");
		assertTrue(homeMessage().contains("恭喜"));
		// That home took the paid admin on to execution ability.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// Accepts 9 or 10 remaining days out of the 10 granted, so the check holds whichever count
		// the home shows at that moment.
		assertTrue(OtherSessionTest.dialogMessage(null).matches(".*还剩(9|10)天.*"));
		// 立即购买 texts the seller that this account wants to buy.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		// The buy button's start is recorded by the shadow instead of launching anything.
		Intent sms = shadowOf(home).getNextStartedActivity();
		// An explicit intent has a component and an SMS intent has none, so a component here means
		// the execution ability start came first and is skipped.
		if (sms.getComponent() != null) {
			// The paid admin was taken on to execution ability too.
			sms = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The text begins with the account's login name, so the receiver can tell which account
		// wants to buy.
		assertTrue(sms.getStringExtra("sms_body").startsWith("boss@eu.com"));
	}
}
