/*
 * Robolectric tests of login, the client upgrade offer, the home grid's gates, the password
 * setting and registration, all against the EhrServer from AppHost.start. openLogin, logIn and
 * dialogMessage are shared with other test classes. logIn fills the form and taps login; given a
 * class it returns the activity the login starts, and given null it returns at once, for cases
 * where a refusal is expected. dialogMessage then reads that refusal, skipping the dialog passed
 * to it so that repeated refusals are never read from a stale dialog.
 */
package com.eu.exe.acts.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.personal.Act_Guide;
import com.eu.exe.acts.personal.Act_Setting;
import com.eu.exe.acts.workbench.OtherWorkbenchTest;
import com.eu.exe.utils.app.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.EhrServer;

/** The other version's start: log in (with its captcha), the upgrade check and the home grid's gates. */
@RunWith(RobolectricTestRunner.class)
public class OtherSessionTest {
	private EhrServer server;
	private EhrServer.User boss;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
	}

	public static Login openLogin() {
		// Every call builds a fresh Login through its full start-up, so each new screen reads the
		// stored settings again; the password test relies on this.
		return Robolectric.buildActivity(Login.class,
				new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
	}

	public static <A extends android.app.Activity> A logIn(Login login, String user, String password, Class<A> next)
			throws Exception {
		((EditText) login.findViewById(R.id.txt_name)).setText(user);
		((EditText) login.findViewById(R.id.txt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return next == null ? null : AppHost.next(login, next);
	}

	/** Waits for a dialog with a message and answers that message. */
	public static String dialogMessage(final Dialog before) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Passing null as before accepts any showing dialog; passing the previous dialog
				// makes the wait hold until a newer one with a message view appears.
				return d != null && d != before && d.isShowing() && d.findViewById(R.id.message) != null;
			}
		});
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void wrongPasswordIsRefusedAndTheRightOneOpensHome() throws Exception {
		Login login = openLogin();
		logIn(login, "boss@eu.com", "wrong", null);
		assertEquals("用户密码错误，请修正", dialogMessage(null));
		Act_Main home = logIn(login, "boss@eu.com", "secret", Act_Main.class);
		// A successful login stores the company's name in shared preferences.
		assertEquals("易优公司", SharedPreferencesUtil.getString(home, "companyName"));
	}

	@Test
	public void afterThreeWrongPasswordsTheCaptchaIsAsked() throws Exception {
		Login login = openLogin();
		Dialog last = null;
		// Each refusal is waited for as a new dialog and then remembered, so the next wait skips
		// it; after the third refusal the captcha row appears.
		for (int i = 0; i < 3; i++) {
			logIn(login, "boss@eu.com", "wrong", null);
			dialogMessage(last);
			last = ShadowDialog.getLatestDialog();
		}
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
		assertNotNull(((ImageView) login.findViewById(R.id.iv_code)).getDrawable());
		((EditText) login.findViewById(R.id.et_code)).setText("0000".equals(server.lastCaptcha()) ? "1111" : "0000");
		logIn(login, "boss@eu.com", "secret", null);
		// With a wrong code, even the right password is refused.
		assertEquals("验证码错误", dialogMessage(last));
		((EditText) login.findViewById(R.id.et_code)).setText(server.lastCaptcha());
		logIn(login, "boss@eu.com", "secret", Act_Main.class);
	}

	@Test
	public void expiredAccountIsRefused() throws Exception {
		// Setting outDate one second in the past makes the account expired by the time of the
		// login.
		server.company(boss.companyId).outDate = new java.util.Date(System.currentTimeMillis() - 1000);
		logIn(openLogin(), "boss@eu.com", "secret", null);
		assertEquals("用户已超期，请续约！", dialogMessage(null));
	}

	@Test
	public void loginOffersANewerClient() throws Exception {
		server.setClient("9.0", "新功能", "/files/app.apk", 0);
		// The upgrade check runs as the login screen opens, so no login is needed to see the
		// offer.
		openLogin();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		});
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()
				.contains("目标版本:9.0"));
	}

	@Test
	public void aFailedDownloadLeavesLoginWorking() throws Exception {
		// The server doesn't have the offered package.
		server.setClient("9.0", "新功能", "/files/app.apk", 0);
		Login login = openLogin();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		});
		Dialog offer = ShadowDialog.getLatestDialog();
		// Accepting the offer starts the download. The offer is passed to dialogMessage so that
		// only the new failure dialog is read.
		offer.findViewById(R.id.button_yes).performClick();
		assertEquals("对不起，程序更新失败", dialogMessage(offer));
		ShadowDialog.getLatestDialog().dismiss();
		// Login must still reach home after the failure dialog is dismissed.
		logIn(login, "boss@eu.com", "secret", Act_Main.class);
	}

	@Test
	public void upgradeDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
		server.setClient("9.0", "新功能", "/files/app.apk", 1);
		// This time the package exists, with known bytes to compare once it is downloaded.
		server.putFile("/files/app.apk", "PK-client-9.0".getBytes("UTF-8"));
		final Login login = openLogin();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing();
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The download ends by starting the installer activity, so the wait is on the next
				// started intent.
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file behind the intent's data path must hold exactly the bytes the server served.
		assertEquals("PK-client-9.0", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), "UTF-8"));
	}

	@Test
	public void homeShowsItemsByPayAdminAndPrivileges() throws Exception {
		Act_Main unpaid = logIn(openLogin(), "boss@eu.com", "secret", Act_Main.class);
		// Unpaid admin: the always-shown five, the staff archive (activated admin) and the trial application.
		assertEquals(7, ((GridView) unpaid.findViewById(R.id.gv_gridview)).getAdapter().getCount());

		server.company(boss.companyId).pay = 1;
		boss.privileges.add("RECRUITMENT_MANAGE");
		// A new Login screen and a second login pick up the company's new pay flag and privilege.
		Login again = openLogin();
		Act_Main paid = logIn(again, "boss@eu.com", "secret", Act_Main.class);
		// A paid admin is taken from home to the execution ability screen once after logging in.
		AppHost.next(paid, Act_Exe_Ability.class);
		assertEquals(9, ((GridView) paid.findViewById(R.id.gv_gridview)).getAdapter().getCount());

		// Logging out, once confirmed, goes back to the login screen.
		paid.findViewById(R.id.btn_logout).performClick();
		OtherWorkbenchTest.confirmMessage(paid);
		assertTrue(paid.isFinishing());
		// Confirming finishes home and starts Login.
		AppHost.next(paid, Login.class);
	}

	@Test
	public void passwordIsForgottenWhenTheSettingSaysSo() throws Exception {
		Act_Main home = logIn(openLogin(), "boss@eu.com", "secret", Act_Main.class);
		shadowOf(home).clickMenuItem(R.id.setup);
		Act_Setting setting = AppHost.next(home, Act_Setting.class);
		CheckBox keep = (CheckBox) setting.findViewById(R.id.cb_pw);
		// Keeping the password is on by default. Each change takes effect at once, so a new login
		// screen shows either an empty field or the saved password.
		assertTrue(keep.isChecked());
		keep.setChecked(false);
		assertEquals("", ((EditText) openLogin().findViewById(R.id.txt_password)).getText().toString());
		keep.setChecked(true);
		assertEquals("secret", ((EditText) openLogin().findViewById(R.id.txt_password)).getText().toString());
	}

	@Test
	public void registeredCompanyLogsInToTheGuide() throws Exception {
		Login login = openLogin();
		login.findViewById(R.id.btn_register).performClick();
		Act_Registery register = AppHost.next(login, Act_Registery.class);
		((EditText) register.findViewById(R.id.et_email)).setText("boss@eu.com");
		// This advances the main looper's clock two seconds, so work delayed after the typing runs
		// before the address check is awaited.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitForEmailCheck(register);
		// setUp's company already uses this address, so it is not marked as accepted.
		assertFalse("the address is taken", register.findViewById(R.id.email_checked).isSelected());
		((EditText) register.findViewById(R.id.et_email)).setText("new@eu.com");
		((EditText) register.findViewById(R.id.et_company)).setText("新公司");
		((EditText) register.findViewById(R.id.et_password)).setText("secret1");
		((EditText) register.findViewById(R.id.et_password_again)).setText("secret1");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitForEmailCheck(register);
		// A password changed after it was confirmed is refused until both match again.
		((EditText) register.findViewById(R.id.et_password)).setText("secret2");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		register.findViewById(R.id.btn_registery).performClick();
		// The mismatch is caught on the screen with a toast.
		assertEquals("两次输入的密码必须一致", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.et_password)).setText("secret1");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		register.findViewById(R.id.btn_registery).performClick();
		OtherWorkbenchTest.confirmMessage(register);
		// Confirming the success message finishes registration. Its result is handed to Login,
		// which opens the guide and stores the new company's name.
		AppHost.returnResult(register, login);
		AppHost.next(login, Act_Guide.class);
		assertEquals("新公司", SharedPreferencesUtil.getString(login, "companyName"));
	}

	/** The address is checked with the server off the main thread; its mark shows when the answer is in. */
	private static void waitForEmailCheck(final Act_Registery register) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.findViewById(R.id.email_checked).getVisibility() == View.VISIBLE;
			}
		});
	}
}
