/*
 * Helpers that drive the app under Robolectric: they reset the shared ZxlServer, idle the main
 * looper and poll a condition with a time limit. They also follow activity launches, log in
 * through ApiClient, pass activity results back, wait on list rows and text, tap list items and
 * save a screen to a PNG. All waiting builds on waitFor, which alternates looper idles with short
 * sleeps so that work on other threads can finish and post back.
 */
package com.eu.exe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;


import com.eu.exe.beans.LoginData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.ui.acts.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/**
 * What the Android host does for the app in tests (with {@link HostedAppContext}): starts the
 * stand-in servers, runs the main looper while background work finishes, and pictures a screen.
 */
public class AppHost {

	/** The stand-in servers, with fresh state. */
	public static ZxlServer start() {
		ZxlServer server = ZxlServer.get();
		// Clears the server's state so each test starts alike; the idle then runs any tasks
		// already posted to the main looper.
		server.reset();
		idle();
		return server;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms give the ten seconds. The condition is checked right after each
		// idle, so one that already holds returns without sleeping.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The activity the app starts next (waiting for it), created and shown. */
	public static <A extends Activity> A next(final Activity from, Class<A> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so getNextStartedActivity below still takes it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Compares the component's class name, so no intent, or one for another activity, fails
		// with what was started.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		// The started intent is handed to the new activity so its extras reach it; setup then
		// takes it through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs in through the app's own API client, as the login screen does, and opens the main screen. */
	public static MainActivity logIn(String account, String password) {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// The first LoginData of the reply gets the account name and is then saved, as the login
		// screen does, before MainActivity is built.
		LoginData login = ApiClient.login(app, account, password).data.get(0);
		login.account = account;
		app.saveLoginData(login);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Hands a finished activity's result to the activity that started it, as Android does. */
	public static void returnResult(Activity child, Activity parent) {
		if (!child.isFinishing()) {
			throw new AssertionError(child + " did not finish");
		}
		// The child's starting intent lets the parent's shadow match the request, and the parent
		// then receives the child's result code and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** The list's rows of data: its items without headers and footers. */
	public static int dataRows(ListView list) {
		// getCount includes the header and footer views, so they are subtracted; for example, 12
		// items with one header and one footer give 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list shows at least that many data rows. */
	public static void waitForRows(final ListView list, final int rows) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More children than header views are also required, so at least one data row has
				// been laid out, not only counted.
				return dataRows(list) >= rows && list.getChildCount() > list.getHeaderViewsCount();
			}
		});
	}

	/** Waits until the activity's text view of that id reads that text. */
	public static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** Taps each item of the list whose data reads with that text; says whether there was one. */
	public static boolean tapItem(AdapterView<?> list, String text) {
		boolean found = false;
		for (int i = 0; i < list.getCount(); i++) {
			// Matches by the item's String.valueOf text, so the match rests on the data object's
			// toString, and every matching item is clicked, not just the first.
			if (String.valueOf(list.getItemAtPosition(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), i, i);
				found = true;
			}
		}
		return found;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Writes what the activity shows to target/NAME.png. */
	public static File picture(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because its current width and height size the
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must exist, or
		// FileOutputStream throws.
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
