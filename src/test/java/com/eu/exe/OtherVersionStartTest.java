/*
 * Creates Login from an explicit intent and Act_Main from Robolectric's default one, letting
 * queued work run through AppHost.idle after each. It pictures both screens and counts the entries
 * of the home grid.
 */
package com.eu.exe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The host opens the other version's start screen and its home by explicit intents, pictured under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherVersionStartTest {

	@Test
	public void hostOpensLoginAndHome() throws Exception {
		// Login gets an intent naming its own class, built on the application context.
		Login login = Robolectric.buildActivity(Login.class,
				new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
		AppHost.idle();
		assertTrue(AppHost.picture(login, "other-login").length() > 0);

		Act_Main home = Robolectric.buildActivity(Act_Main.class).setup().get();
		AppHost.idle();
		// Looked up only after AppHost.idle, so work queued during the home's creation has already
		// run when the adapter is counted.
		GridView grid = (GridView) home.findViewById(R.id.gv_gridview);
		// Without pay, admin or privileges only the five ungated items show.
		assertEquals(5, grid.getAdapter().getCount());
		AppHost.picture(home, "other-home");
	}
}
