/*
 * Sets a local reminder on a task through the detail screen's date-time picker, checks that the
 * alarm list shows it with a day marker, then clears and rebuilds the clock service and advances
 * time past the due moment. The notification posted then must carry the task id, and a
 * MainActivity built from its intent must go on to open TaskDetailActivity for that same task. The
 * server fixture supplies a company, an invited colleague and one task, so
 * TaskFormTest.openFirstTask has a row to open.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.eu.dialogs.DateTimePicker;
import com.eu.exe.AppContext;
import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.services.LocalService;
import com.eu.exe.widgets.PullToAddClockListView;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.ZxlServer;

/** Local reminders set on a task: listed by day, and due ones open the task, also after a restart. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/**
	 * Returns the notification the shadow NotificationManager recorded under id 0 with no tag; it
	 * is null when nothing was posted under that id.
	 */
	private static Notification lastNotification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void aReminderIsListedByDayAndOpensTheTaskWhenDueEvenAfterARestart() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		final long taskId = server.addTask("13800000001", "13800000002", "提交周报", 3);
		MainActivity main = AppHost.logIn("13800000001", "secret1");
		final TaskDetailActivity detail = TaskFormTest.openFirstTask(main);

		// Pulling the feedback list down asks when to remind.
		((PullToAddClockListView) detail.findViewById(R.id.list_task_feedback)).clickRefresh();
		AppHost.idle();
		AlertDialog picker = (AlertDialog) ((DateTimePicker) detail.getSupportFragmentManager()
				.findFragmentByTag(DateTimePicker.TAG)).getDialog();
		// The reminder is set ten minutes ahead so it is still in the future when confirmed, and
		// the eleven-minute advance further down crosses it.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, 10);
		((DatePicker) picker.findViewById(R.id.com_eu_dialogs_ctda_date_picker)).updateDate(at.get(Calendar.YEAR),
				at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(R.id.com_eu_dialogs_ctda_time_picker);
		time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(at.get(Calendar.MINUTE));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("添加本地提醒成功", ShadowToast.getTextOfLatestToast());

		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(4).performClick();
		AppHost.idle();
		// The alarm row sits on the tab opened by the segment at index 4, so that segment is
		// clicked and the app idled before the row is clicked.
		main.findViewById(R.id.ll_alarm).performClick();
		AlarmListActivity alarms = AppHost.next(main, AlarmListActivity.class);
		ListView list = (ListView) alarms.findViewById(R.id.lvCommon);
		// The single reminder row must be present before its marker and text are read.
		AppHost.waitForRows(list, 1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The marker level depends on whether the reminder falls on today's date: level 2 for
		// today, level 3 for a later day. For example, set at 23:55 the reminder lands at 00:05
		// the next day, so 3 is expected.
		int today = day.format(at.getTime()).equals(day.format(Calendar.getInstance().getTime())) ? 2 : 3;
		assertEquals(today, ((ImageView) list.getChildAt(0).findViewById(R.id.alarm_sign)).getDrawable().getLevel());
		assertEquals("提交周报", AppHost.text(alarms, R.id.text));

		// A restart restores the clock, which still comes due.
		LocalService clocks = ((AppContext) RuntimeEnvironment.getApplication()).getClockService();
		// Clearing and then re-initialising the clocks imitates a restart: the reminder must come
		// back through initClocks alone, not from the clock the picker created.
		clocks.clearClocks();
		clocks.initClocks();
		// Running the main looper eleven minutes ahead passes the ten-minute due time, so the
		// restored clock must fire and post its notification.
		ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
		// The content intent is a PendingIntent; its shadow exposes the wrapped Intent, so the
		// task id can be read without sending it.
		Intent open = shadowOf(lastNotification().contentIntent).getSavedIntent();
		assertEquals(taskId, open.getLongExtra(MainActivity.FIELD_TASK_ID, 0));

		// A MainActivity built from the notification's intent must forward the task id to
		// TaskDetailActivity under the extra key taskId.
		MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		TaskDetailActivity shown = AppHost.next(opened, TaskDetailActivity.class);
		assertEquals(taskId, shown.getIntent().getLongExtra("taskId", 0));
	}
}
