/*
 * Edits the logged-in admin's own profile in PersonalInfoActivity and checks the results both on
 * ZxlServer and in AppContext's login info. setUp mounts storage, logs in and builds the profile
 * screen, then waits for the mobile row to show the admin's number, which marks the load as done.
 * Text rows are edited through EditActivity via edit, gender and birth date through dialog
 * fragments, and the photo through the picture picker and a crop intent. Server checks poll,
 * because saving finishes after the UI returns.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.eu.dialogs.DateTimePicker;
import com.eu.dialogs.MessageDialogFragment;
import com.eu.dialogs.PicturePicker;
import com.eu.exe.AppContext;
import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** Editing one's own profile field by field. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private ZxlServer server;
	private PersonalInfoActivity profile;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		AppHost.logIn("13800000001", "secret1");
		profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// The number appears only once the profile has loaded, so later edits cannot race the
		// load.
		AppHost.waitForText(profile, R.id.personal_mobile_tv, "13800000001");
	}

	/** Edits a row in the edit screen it opens. */
	private void edit(int row, String text) throws Exception {
		// Clicking the row opens EditActivity. Saving with btn_right and handing its result back
		// lets the profile update that row.
		profile.findViewById(row).performClick();
		EditActivity edit = AppHost.next(profile, EditActivity.class);
		((TextView) edit.findViewById(R.id.content_et)).setText(text);
		edit.findViewById(R.id.btn_right).performClick();
		AppHost.returnResult(edit, profile);
	}

	private void serverHas(final Callable<Boolean> condition) throws Exception {
		// A thin wrapper over AppHost.waitFor, used for conditions on the server's state.
		AppHost.waitFor(condition);
	}

	@Test
	public void textFieldsAndGenderAreSavedOnTheServerAndInTheLogin() throws Exception {
		edit(R.id.personal_username_ll, "王小芳");
		edit(R.id.personal_signatures_ll, "今天也要加油");
		// An invalid address is refused with a toast and not saved, so the valid address that
		// follows is the one that reaches the server.
		edit(R.id.personal_mail_ll, "not-a-mail");
		assertEquals("请输入合法的邮箱", ShadowToast.getTextOfLatestToast());
		edit(R.id.personal_mail_ll, "wangfang@corp.example");
		profile.findViewById(R.id.personal_gender_ll).performClick();
		AppHost.idle();
		Dialog gender = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment")).getDialog();
		// The dialog's cancel-side button chooses the option shown as 女, which the server stores
		// as gender 2.
		gender.findViewById(R.id.com_eu_dialogs_cancel).performClick();
		assertEquals("女", AppHost.text(profile, R.id.personal_gender_tv));
		serverHas(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ZxlServer.Employee me = server.employee("13800000001");
				return me != null && "王小芳".equals(me.name) && me.gender == 2 && "wangfang@corp.example".equals(me.email);
			}
		});
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The new name must also reach the login info held by AppContext, not only the
				// server.
				return "王小芳".equals(((AppContext) RuntimeEnvironment.getApplication()).getLoginInfo().name);
			}
		});
	}

	@Test
	public void aFutureBirthDateIsRefusedAndAPhotoIsUploaded() throws Exception {
		profile.findViewById(R.id.personal_birth_ll).performClick();
		AppHost.idle();
		AlertDialog birth = (AlertDialog) ((DateTimePicker) profile.getSupportFragmentManager()
				.findFragmentByTag(DateTimePicker.TAG)).getDialog();
		Calendar future = Calendar.getInstance();
		// Two days ahead is always after today, so the picker must refuse it with a toast.
		future.add(Calendar.DATE, 2);
		DatePicker date = (DatePicker) birth.findViewById(R.id.com_eu_dialogs_ctda_date_picker);
		date.updateDate(future.get(Calendar.YEAR), future.get(Calendar.MONTH), future.get(Calendar.DAY_OF_MONTH));
		birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("生日选择不能大于今天。", ShadowToast.getTextOfLatestToast());
		// Calendar months are zero-based, so Calendar.MAY with day 4 is shown as 1990-05-04.
		date.updateDate(1990, Calendar.MAY, 4);
		birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1990-05-04", AppHost.text(profile, R.id.personal_birth_tv));

		// The photo comes from the library through the device's crop screen.
		profile.findViewById(R.id.personal_userhead_ll).performClick();
		AppHost.idle();
		((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(PicturePicker.TAG)).getDialog()
				.findViewById(R.id.com_eu_dialogs_btn_dlg_photoLib).performClick();
		Intent chooser = shadowOf(profile).getNextStartedActivity();
		// The library result is a content URI, and the screen responds by starting a crop intent.
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(profile).getNextStartedActivity();
		// The crop intent names its output file in EXTRA_OUTPUT, and the test writes a 60x60 JPEG
		// there as the crop screen would.
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(new File(cropped.getPath()));
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The crop result carries no data, so the screen has to read the file it named.
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
		serverHas(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three must hold together: the uploaded photo path on the server, the birth
				// date picked earlier, and the head URL in the login info.
				return server.photo("13800000001").startsWith("/upload/")
						&& server.birth("13800000001").startsWith("1990-05-04")
						&& ((AppContext) RuntimeEnvironment.getApplication()).getLoginInfo().headUrl.startsWith("/upload/");
			}
		});
	}
}
