/*
 * Covers the settings screen and the reward-notice schedule. The first test walks from
 * SettingActivity into the subscription, about and feedback screens, reading stored preferences
 * and the fixture server's log to confirm each action took effect. The second feeds fixed times to
 * WeekAlarmTime and MonthAlarmTime and checks the next slot each computes.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.services.MonthAlarmTime;
import com.eu.exe.services.WeekAlarmTime;
import com.eu.exe.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** Settings: reward notices, the about page and app feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void noticesToggleAboutOpensAndFeedbackIsStored() throws Exception {
		final ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		AppHost.logIn("13800000001", "secret1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		settings.findViewById(R.id.subscribe).performClick();
		SubscribeActivity subscribe = AppHost.next(settings, SubscribeActivity.class);
		// The weekly notice starts selected; one click must store false under FIELD_WEEK_NOTICE
		// and leave FIELD_MONTH_NOTICE true. The default passed to getBoolean is true, so the
		// first check passes only if false was actually written.
		assertTrue(subscribe.findViewById(R.id.subscirbe_week).isSelected());
		subscribe.findViewById(R.id.subscirbe_week).performClick();
		assertFalse(SharedPreferencesUtil.getBoolean("FIELD_WEEK_NOTICE", true));
		assertTrue(SharedPreferencesUtil.getBoolean("FIELD_MONTH_NOTICE", true));

		settings.findViewById(R.id.aboutus).performClick();
		assertTrue(AppHost.next(settings, BrowserActivity.class).getIntent().getStringExtra(BrowserActivity.INTENT_KEY_URL)
				.endsWith("/wap/about_android_1.0.html"));

		settings.findViewById(R.id.feedback).performClick();
		AddFeedBackActivity feedback = AppHost.next(settings, AddFeedBackActivity.class);
		// Sending with the text empty must be refused with a toast; the text is then filled in and
		// sent again.
		feedback.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		((TextView) feedback.findViewById(R.id.feedback_content_et)).setText("希望增加日历视图");
		feedback.findViewById(R.id.btn_right).performClick();
		// The success toast is polled for, and only then is the server's last log entry read,
		// which must hold the sender's phone and the text.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "反馈成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("suggest 13800000001: 希望增加日历视图", server.lastLog());
	}

	@Test
	public void rewardNoticesComeMondayNineAndTheFirstAtTen() throws Exception {
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Weekly notices fall on Monday at 09:00. From a Tuesday at 10:00 the next is the
		// following Monday; starting exactly on Monday 09:00 also gives the following week, so a
		// time equal to the slot counts as passed; from Monday 08:00 it is the same day.
		assertEquals("2026-12-21 09:00", at.format(new WeekAlarmTime(at.parse("2026-12-15 10:00")).getNext()));
		assertEquals("2026-12-21 09:00", at.format(new WeekAlarmTime(at.parse("2026-12-14 09:00")).getNext()));
		assertEquals("2026-12-14 09:00", at.format(new WeekAlarmTime(at.parse("2026-12-14 08:00")).getNext()));
		// Monthly notices fall on the first at 10:00; starting exactly on that slot yields the
		// first of the following month, here across a year boundary.
		assertEquals("2027-01-01 10:00", at.format(new MonthAlarmTime(at.parse("2026-12-01 10:00")).getNext()));
	}
}
