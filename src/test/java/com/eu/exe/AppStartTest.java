/*
 * Starts the app through AppHost, runs LaunchActivity through its full lifecycle, then expects it
 * to have started LoginAndRegisterActivity, which must produce a non-empty picture.
 */
package com.eu.exe;

import static org.junit.Assert.assertTrue;

import com.eu.exe.ui.acts.LaunchActivity;
import com.eu.exe.ui.acts.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the program: the stand-in servers and the launcher, pictured under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherLeadsALoggedOutUserToLoginOrRegister() throws Exception {
		AppHost.start();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		AppHost.picture(launch, "launch");
		// Moves the paused main looper's clock on by three seconds, so messages LaunchActivity
		// posted with a delay of up to that long run before the next screen is looked for.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		LoginAndRegisterActivity chooser = AppHost.next(launch, LoginAndRegisterActivity.class);
		assertTrue(AppHost.picture(chooser, "login-or-register").length() > 0);
	}
}
