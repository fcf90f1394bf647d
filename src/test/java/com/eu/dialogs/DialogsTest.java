/*
 * Robolectric tests that open each dialog of com.eu.dialogs through a FragmentActivity's support
 * fragment manager and drive it through its views. They cover the message dialog, the list dialog,
 * the date-time picker and the picture picker. The clicks and dates listeners put every reported
 * event into heard, so a test reads heard.get(0) for the first one. show idles the main looper
 * after committing, because the transaction and the dialog's creation are posted rather than run
 * at once.
 */
package com.eu.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The dialogs library as the app opens it: shown by a host activity's fragment manager. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private FragmentActivity host;
	/**
	 * A new instance per test, so each test starts with an empty list. It may hold boxed button
	 * positions, Dates and the text "cancel".
	 */
	private final List<Object> heard = new ArrayList<Object>();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its fragment manager can
		// commit the dialog transactions.
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private Dialog show(DialogFragment dialog) {
		dialog.show(host.getSupportFragmentManager(), "dlg");
		// Without this idle the transaction has not run yet and getDialog() would return null.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog.getDialog();
	}

	private final DialogClickListener clicks = new DialogClickListener() {
		@Override
		public void onClick(int position) {
			heard.add(position);
		}
	};

	@Test
	public void messageDialogShowsTextAndReportsTheButtonClicked() {
		MessageDialogFragment dialog = new MessageDialogFragment.Builder().setMessage("删除这个任务？")
				.setButtons(new String[] { "删除", "不删" }).setListener(clicks).create();
		Dialog d = show(dialog);
		// R is unqualified in package com.eu.dialogs, so the ids come from that package's resource
		// class.
		assertEquals("删除这个任务？", ((TextView) d.findViewById(R.id.com_eu_dialogs_content)).getText().toString());
		TextView cancel = (TextView) d.findViewById(R.id.com_eu_dialogs_cancel);
		assertEquals("删除", ((TextView) d.findViewById(R.id.com_eu_dialogs_confirm)).getText().toString());
		assertEquals("不删", cancel.getText().toString());

		// The second label reports position 1, and the fragment is dismissed, so it is no longer
		// added.
		cancel.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// heard holds Objects, so 1 is boxed to an Integer and compared with equals.
		assertEquals(1, heard.get(0));
		assertFalse(dialog.isAdded());
	}

	@Test
	public void messageDialogWithOneLabelHidesCancelAndConfirmReportsZero() {
		Dialog d = show(new MessageDialogFragment.Builder().setMessage("已保存")
				.setButtons(new String[] { "知道了" }).setListener(clicks).create());
		// With a single label the cancel view is gone, and confirm alone reports position 0.
		assertEquals(View.GONE, d.findViewById(R.id.com_eu_dialogs_cancel).getVisibility());
		d.findViewById(R.id.com_eu_dialogs_confirm).performClick();
		assertEquals(0, heard.get(0));
	}

	@Test
	public void commonDialogReportsTheItemPicked() {
		CommonDialogFragment dialog = new CommonDialogFragment.Builder().setTitle("操作").addContent("复制")
				.addContent("编辑").addContent("删除").setListener(clicks).create();
		Dialog d = show(dialog);
		assertEquals("操作", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) d.findViewById(R.id.lv_list);
		assertEquals(3, list.getAdapter().getCount());

		// Position 2 is the third entry added; no row view is passed.
		list.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, heard.get(0));
		assertFalse(dialog.isAdded());
	}

	private final DateTimePicker.DateTimeListener dates = new DateTimePicker.DateTimeListener() {
		@Override
		public void onDateTimeSelected(Date dt) {
			heard.add(dt);
		}

		@Override
		public void onCancel() {
			heard.add("cancel");
		}
	};

	/**
	 * Calendar.set leaves seconds and milliseconds from the current time, which is why only year
	 * through minute are compared later.
	 */
	private static Date date(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, hour, minute);
		return c.getTime();
	}

	@Test
	public void dateTimePickerHandsBackTheDateAndTimeSet() {
		DateTimePicker picker = new DateTimePicker.Builder(host).setDate(date(2026, Calendar.MARCH, 15, 9, 5))
				.setListener(dates).create();
		AlertDialog d = (AlertDialog) show(picker);
		TextView shown = (TextView) d.findViewById(R.id.com_eu_dialogs_ctda_tv_time);
		assertEquals(" 2026 年 03 月 15 日   09:05", shown.getText().toString());

		((DatePicker) d.findViewById(R.id.com_eu_dialogs_ctda_date_picker)).updateDate(2027, Calendar.JANUARY, 2);
		TimePicker time = (TimePicker) d.findViewById(R.id.com_eu_dialogs_ctda_time_picker);
		// setCurrentHour takes a 24-hour value, read back below as HOUR_OF_DAY 21.
		time.setCurrentHour(21);
		time.setCurrentMinute(30);
		// The label follows both pickers right away, with no looper idle.
		assertEquals(" 2027 年 01 月 02 日   21:30", shown.getText().toString());

		// The positive button hands the listener one Date built from the date and time pickers
		// together.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Calendar got = Calendar.getInstance();
		got.setTime((Date) heard.get(0));
		assertEquals(2027, got.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, got.get(Calendar.MONTH));
		assertEquals(2, got.get(Calendar.DAY_OF_MONTH));
		assertEquals(21, got.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, got.get(Calendar.MINUTE));
	}

	@Test
	public void dateTimePickerKeepsARejectedValueOpenAndReportsCancel() {
		// The checker rejects every value and the time picker is turned off, so the test checks
		// that confirming leaves the dialog open.
		DateTimePicker picker = new DateTimePicker.Builder(host).setShowTime(false).setListener(dates)
				.setDateTimeChecker(new DateTimePicker.DateTimeChecker() {
					@Override
					public boolean isValidDateTime(Date dt) {
						return false;
					}
				}).create();
		AlertDialog d = (AlertDialog) show(picker);
		assertEquals(View.GONE, d.findViewById(R.id.com_eu_dialogs_ctda_time_picker).getVisibility());

		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A rejected value neither reaches the listener nor dismisses the fragment.
		assertTrue(heard.isEmpty());
		assertTrue(picker.isAdded());

		// The negative button calls onCancel, which records "cancel".
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("cancel", heard.get(0));
	}

	@Test
	public void picturePickerOffersCameraAndLibraryAndReportsThePicture() throws Exception {
		// The shadowed external storage is reported as mounted before the picker is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final List<Uri> fetched = new ArrayList<Uri>();
		PicturePicker picker = PicturePicker.newPictureInstance(host, false, 40, 40,
				new PicturePicker.OnPictureFetchedListener() {
					@Override
					public void onPictureFetched(Uri imgUri) {
						fetched.add(imgUri);
					}
				});
		Dialog d = show(picker);

		// The camera intent needs the platform's media provider, which the test host lacks.
		assertEquals("拍照", ((TextView) d.findViewById(R.id.com_eu_dialogs_btn_dlg_camera)).getText().toString());
		assertTrue(d.findViewById(R.id.com_eu_dialogs_btn_dlg_camera).isShown());

		d.findViewById(R.id.com_eu_dialogs_btn_dlg_photoLib).performClick();
		// The library button starts a chooser, and the GET_CONTENT intent itself travels inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(host).getNextStartedActivity();
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A real 200 by 100 PNG is written so the picker has a readable file to work on.
		File chosen = new File(host.getCacheDir(), "chosen.png");
		FileOutputStream out = new FileOutputStream(chosen);
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result is delivered against the chooser intent the host started, as Android returns
		// a picked image, with a file Uri of that PNG as its data.
		shadowOf((Activity) host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, fetched.size());
		// The reported Uri must name a non-empty file, and the picker's dialog has been dismissed.
		assertTrue(new File(fetched.get(0).getPath()).length() > 0);
		assertNull(picker.getDialog());
	}
}
