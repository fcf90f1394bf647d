/*
 * Logs in as a company admin, seeds two unread bulletins through NotifyPointUtils and opens the me
 * tab at segment index 4 to check its header, red dots and rows. Signing in is checked through the
 * button text and toast, then through the stored sign flag; a second click on the same button must
 * open the sign list in BrowserActivity. Each row click is followed by AppHost.next for the screen
 * it must start.
 */
package com.eu.exe.ui.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.beans.NotifyPoint;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.acts.AlarmListActivity;
import com.eu.exe.ui.acts.BrowserActivity;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.ui.acts.PersonalInfoActivity;
import com.eu.exe.ui.acts.SettingActivity;
import com.eu.exe.ui.helper.NotifyPointUtils;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.ZxlServer;

/** The "me" tab: profile header, signing in, its rows and their red dots. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Test
	public void signsInOnceADayAndItsRowsOpenTheirScreens() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		final MainActivity main = AppHost.logIn("13800000001", "secret1");
		NotifyPoint news = new NotifyPoint();
		news.bulletin = 2;
		// Only the bulletin count is set, so the bulletin dot must show while the message dot
		// stays hidden.
		NotifyPointUtils.resetNotifyPoint(news);
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(4).performClick();
		AppHost.idle();
		final View tab = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
		assertEquals("王芳", AppHost.text(main, R.id.userName));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.bulltin_new).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.message_new).getVisibility());

		// The button must first show the unsigned text and, after the click, the list text; the
		// same button then opens the list instead of signing again.
		AppHost.waitForText(main, R.id.sign, "点击签到");
		tab.findViewById(R.id.sign).performClick();
		AppHost.waitForText(main, R.id.sign, "查看签到列表");
		assertEquals("今日签到成功", ShadowToast.getTextOfLatestToast());
		// Reads back the result stored for insertSign.json, whose flag must show that today's
		// sign-in took place.
		assertEquals("SIGNED_TODAY",
				new ZXLClient<Void>(RuntimeEnvironment.getApplication(), "insertSign.json", Void.class).read().flag);
		tab.findViewById(R.id.sign).performClick();
		assertTrue(AppHost.next(main, BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL)
				.contains("/wap/show_check_in_data.html"));

		tab.findViewById(R.id.myInfo).performClick();
		AppHost.next(main, PersonalInfoActivity.class);
		tab.findViewById(R.id.ll_alarm).performClick();
		AppHost.next(main, AlarmListActivity.class);
		tab.findViewById(R.id.ll_sysmessage).performClick();
		assertTrue(AppHost.next(main, BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL)
				.endsWith("/wap/system_notification.html"));
		tab.findViewById(R.id.ll_announce).performClick();
		assertTrue(AppHost.next(main, BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL)
				.contains("/wap/company_announcement.html"));
		// Opening the announcements must clear the bulletin dot.
		assertEquals(View.GONE, tab.findViewById(R.id.bulltin_new).getVisibility());
		tab.findViewById(R.id.ll_setting).performClick();
		AppHost.next(main, SettingActivity.class);
		tab.findViewById(R.id.ll_moreapp).performClick();
		AppHost.next(main, BrowserActivity.class);
	}
}
