/*
 * Drives the account screens end to end, starting from LaunchActivity: the update offer, login,
 * company registration, password reset, setting a password on first login, changing it, and
 * logout. Each test starts the server through AppHost with one company and its admin. It then
 * clicks through real activities, moving on with AppHost.next and passing results back with
 * AppHost.returnResult. It waits for toasts or views with AppHost.waitFor. An activity must be
 * reached with next before its views are typed into, and results must travel back up the chain
 * before the launcher opens MainActivity.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.eu.exe.AppContext;
import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.ZxlServer;

/** Account jobs from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The server holds the accounts, check codes and employee records that the tests read back to
	 * confirm what the app sent.
	 */
	private ZxlServer server;
	/**
	 * Kept because later steps return results to it and expect it to open MainActivity.
	 */
	private LaunchActivity launch;

	@Before
	public void setUp() {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
	}

	private LoginAndRegisterActivity fromLauncher() throws Exception {
		launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Three seconds of main-looper time let the launcher's timed steps finish before the next
		// activity is looked for.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return AppHost.next(launch, LoginAndRegisterActivity.class);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * Compares only the newest toast, so if the same text was already the latest one, the wait
	 * passes at once.
	 */
	private static void toastSays(final String text) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static LoginData loginData() {
		// Reads the login state held by the application object. After logout it is null.
		return ((AppContext) RuntimeEnvironment.getApplication()).getLoginInfo();
	}

	/**
	 * Returns the login screen still open, so a caller can retry with another password or move on
	 * to the screen that follows.
	 */
	private LoginActivity logIn(LoginAndRegisterActivity chooser, String account, String password) throws Exception {
		chooser.findViewById(R.id.login).performClick();
		LoginActivity login = AppHost.next(chooser, LoginActivity.class);
		type(login, R.id.userName_et, account);
		type(login, R.id.password_et, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** Fills a check-code step with the code the stand-in sent and goes on. */
	private void checkCode(Activity steps, String mobile, int type) throws Exception {
		// Idling first lets the step's views settle before the phone field is typed into.
		AppHost.idle();
		type(steps, R.id.phoneNumber, mobile);
		steps.findViewById(R.id.getCode).performClick();
		toastSays("验证码已经发送手机上，请查收");
		// The type argument selects which code the server issued: 0 for registration and 1 for a
		// password reset in these tests.
		type(steps, R.id.checkCode, server.checkCode(mobile, type));
		steps.findViewById(R.id.next).performClick();
	}

	@Test
	public void aNewerVersionIsOfferedAsAnUpdate() throws Exception {
		server.setClientVersion(2, "2.0", false);
		// The launcher gives up its update check when its fade-in ends first. Unheld, the host's
		// animation clock runs the whole fade at once; held, it moves one frame each time the test
		// looks, so the fade lasts about its two seconds, as on a device.
		ShadowChoreographer.setPaused(true);
		try {
			launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			AppHost.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
					return launch.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment") != null;
				}
			});
		} finally {
			// Unpausing in finally keeps the held animation clock from leaking into later tests
			// when the wait fails.
			ShadowChoreographer.setPaused(false);
		}
		Dialog offer = ((DialogFragment) launch.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment")).getDialog();
		assertTrue(((TextView) offer.findViewById(R.id.com_eu_dialogs_content)).getText().toString().contains("目标版本:2.0"));
		// In this dialog the cancel button is the one that opens the download, so a VIEW intent
		// for the package is expected next.
		offer.findViewById(R.id.com_eu_dialogs_cancel).performClick();
		Intent download = shadowOf(launch).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost:18080/zxl/app.apk", download.getDataString());
	}

	@Test
	public void logInWithTheRightPasswordReachesTheFiveTabs() throws Exception {
		LoginAndRegisterActivity chooser = fromLauncher();
		LoginActivity login = logIn(chooser, "13800000001", "wrong1");
		// The wrong password leaves the screen usable, so only the password field is retyped for
		// the retry.
		toastSays("用户名或密码错误");

		type(login, R.id.password_et, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		toastSays("登录成功");
		// Results go back from login to chooser, then from chooser to launcher, and only then does
		// the launcher open MainActivity.
		AppHost.returnResult(login, chooser);
		AppHost.returnResult(chooser, launch);
		MainActivity main = AppHost.next(launch, MainActivity.class);

		SegmentBarView tabs = (SegmentBarView) main.findViewById(R.id.segmentbar);
		assertEquals(5, tabs.getChildCount());
		assertEquals("任务", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("王芳", loginData().name);
	}

	@Test
	public void registerACompanyInStepsAndLandLoggedIn() throws Exception {
		LoginAndRegisterActivity chooser = fromLauncher();
		chooser.findViewById(R.id.register).performClick();
		RegisterActivity register = AppHost.next(chooser, RegisterActivity.class);
		checkCode(register, "13900000009", 0);
		// The next step replaces the form inside the same activity, so the test waits for the
		// company fields instead of a new screen.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.findViewById(R.id.companyName) != null;
			}
		});
		type(register, R.id.companyName, "新公司");
		type(register, R.id.shotName, "cskj");
		register.findViewById(R.id.next).performClick();
		// The short name already taken by the company from setUp is refused, so a free one is
		// typed next.
		toastSays("该企业简称已被使用");
		type(register, R.id.shotName, "xgs1");
		register.findViewById(R.id.next).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.findViewById(R.id.start) != null;
			}
		});
		type(register, R.id.name, "李雷");
		type(register, R.id.password, "pass123");
		register.findViewById(R.id.start).performClick();
		toastSays("注册成功。");

		AppHost.returnResult(register, chooser);
		AppHost.returnResult(chooser, launch);
		AppHost.next(launch, MainActivity.class);
		assertEquals("新公司", loginData().companyName);
		// The person who registers a company becomes its admin, which isAdmin 1 records.
		assertEquals(1, loginData().isAdmin);
	}

	@Test
	public void forgottenPasswordIsResetWithACheckCodeAndLogsIn() throws Exception {
		LoginAndRegisterActivity chooser = fromLauncher();
		chooser.findViewById(R.id.login).performClick();
		LoginActivity login = AppHost.next(chooser, LoginActivity.class);
		login.findViewById(R.id.login_lostpassword).performClick();
		ForgetPasswordActivity forget = AppHost.next(login, ForgetPasswordActivity.class);
		checkCode(forget, "13800000001", 1);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return forget.findViewById(R.id.newPassword) != null;
			}
		});
		type(forget, R.id.newPassword, "newpass9");
		forget.findViewById(R.id.next).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		// The reset flow stores the login state by itself, so loginData is already filled before
		// the login button is pressed again.
		assertEquals("王芳", loginData().name);

		// The login screen still sits under the finished reset screen, so the same instance is
		// reused to log in with the new password.
		type(login, R.id.password_et, "newpass9");
		type(login, R.id.userName_et, "13800000001");
		login.findViewById(R.id.login_btn).performClick();
		toastSays("登录成功");
	}

	@Test
	public void firstLoginSetsAPasswordAndAWrongOldOneCannotChangeIt() throws Exception {
		// invite returns the initial password the server made for the new employee, and logging in
		// with it leads to SetPasswordActivity instead of the main screen.
		String initial = server.invite("13800000001", "韩梅梅", "13800000002");
		LoginAndRegisterActivity chooser = fromLauncher();
		LoginActivity login = logIn(chooser, "13800000002", initial);
		SetPasswordActivity set = AppHost.next(login, SetPasswordActivity.class);
		type(set, R.id.password, "mine123");
		set.findViewById(R.id.confirm_btn).performClick();
		AppHost.next(set, MainActivity.class);
		// Setting a password marks the invited employee active, 1, on the server.
		assertEquals(1, server.employee("13800000002").isActive);

		// Built directly instead of reached through the tabs, it relies on the login state the
		// application already holds.
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(change, R.id.register_password_et, "notmine");
		type(change, R.id.register_password_new_et, "other456");
		change.findViewById(R.id.change).performClick();
		toastSays("原密码错误");
		type(change, R.id.register_password_et, "mine123");
		change.findViewById(R.id.change).performClick();
		toastSays("密码修改成功");
	}

	@Test
	public void logOutGoesBackToLoginOrRegister() throws Exception {
		LoginAndRegisterActivity chooser = fromLauncher();
		LoginActivity login = logIn(chooser, "13800000001", "secret1");
		toastSays("登录成功");
		AppHost.returnResult(login, chooser);
		AppHost.returnResult(chooser, launch);
		MainActivity main = AppHost.next(launch, MainActivity.class);
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(4).performClick();
		// The fifth tab holds the logout button, and idling lets that page appear before the
		// click.
		AppHost.idle();
		main.findViewById(R.id.logout_btn).performClick();

		LaunchActivity again = AppHost.next(main, LaunchActivity.class);
		// Logout clears the stored login state before the launcher shows again.
		assertNull(loginData());
		// The same three seconds as fromLauncher let the new launcher move on to the chooser.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		AppHost.next(again, LoginAndRegisterActivity.class);
	}
}
