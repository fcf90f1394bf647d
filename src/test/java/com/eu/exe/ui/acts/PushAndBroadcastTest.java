/*
 * Robolectric tests for how a push or in-app notice leads the user to a task or to the ranking
 * tab, and for how the browser screen reads its extras. The first test starts a server, adds a
 * company and logs in, then sends broadcasts and walks one MainActivity through recreation and a
 * new intent. AppHost.idle() follows each broadcast or click so queued work finishes before
 * anything is checked.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.beans.TaskData;
import com.eu.exe.services.CustomBoardCast;
import com.eu.exe.widgets.SegmentBarView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ZxlServer;

/** A push opened by the user, the in-app task and reward notices, and the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class PushAndBroadcastTest {

	/**
	 * Idles so the notice's dialog fragment is attached, clicks its negative button, idles again,
	 * and returns the activity that click started. A tag with no fragment fails on a null.
	 */
	private static Intent lookNow(MainActivity main, String tag) {
		AppHost.idle();
		AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void noticesOpenTheTaskOrTheRankingTab() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		AppHost.logIn("13800000001", "secret1");

		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.eu.exe")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"taskId\":42}");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		AppHost.idle();
		Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		// The taskId 42 inside the JSON extra must arrive as a long extra; 0 would mean it was
		// missing.
		assertEquals(42, toMain.getLongExtra(MainActivity.FIELD_TASK_ID, 0));

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TaskData task = new TaskData();
		task.taskId = 7;
		task.desc = "核对发票";
		task.creatorEmpName = "李雷";
		CustomBoardCast.sendTaskBoardCast(main, task);
		// The phone is turned while the notice shows; the notice stays.
		AppHost.idle();
		// Recreating the activity stands for the rotation, and the dialog must still be found by
		// its tag in the new instance.
		main = controller.recreate().get();
		Intent toTask = lookNow(main, "TASKALERT");
		assertEquals(7, toTask.getLongExtra(MainActivity.FIELD_TASK_ID, 0));

		CustomBoardCast.sendRewardBoardCast(main, false);
		// The reward notice's intent is delivered to the running activity, which should then
		// select the fourth segment, index 3, and show the fragment tagged "tab3".
		controller.newIntent(lookNow(main, "REWARDALERT"));
		AppHost.idle();
		assertTrue(((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(3).isSelected());
		View ranking = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
		assertEquals("月榜", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void theBrowserShowsThePageItIsGiven() {
		Intent intent = new Intent().putExtra(BrowserActivity.INTENT_KEY_TITLE, "公司公告")
				.putExtra(BrowserActivity.INTENT_KEY_URL, "http://localhost:18080/wap/system_notification.html");
		intent.setClassName("com.eu.exe", BrowserActivity.class.getName());
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		assertEquals("公司公告", AppHost.text(browser, R.id.tv_title));
		// The URL extra must reach the WebView unchanged as the last loaded URL.
		assertEquals("http://localhost:18080/wap/system_notification.html",
				shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
