/*
 * Tests the add-colleague screen against a ZxlServer from AppHost.start(). setUp makes a company
 * with an admin and one invited colleague, grants the contacts permission, and registers
 * PhoneContacts as the device's contacts provider. It then logs the admin in and opens the third
 * segment tab; open() takes it from there to AddColleagueActivity. One test checks that contacts
 * already in the company are marked and that the others can be added. The other checks that a
 * typed mobile is validated and that a full seat count sends the admin to ask for more seats.
 * Results are read from views, toasts and the server.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.dialogs.MessageDialogFragment;
import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** An admin adds colleagues from the phone's contacts or by hand, up to the company's seats. */
@RunWith(RobolectricTestRunner.class)
public class AddColleagueTest {
	private ZxlServer server;
	private MainActivity main;

	/** The phone's contacts, as the device's contacts app serves them. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "sort_key" });
			// The dashed number belongs to the colleague invited in setUp, so the list should mark
			// that row as added.
			contacts.addRow(new Object[] { "138-0000-0002", "李雷", "LI 李 LEI 雷" });
			// Country code and spaces should be dropped on screen, giving 13900000005.
			contacts.addRow(new Object[] { "+86 139 0000 0005", "赵敏", "ZHAO 赵 MIN 敏" });
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		// Puts the 13800000002 colleague into the company before login.
		server.invite("13800000001", "李雷", "13800000002");
		// Without this grant the screen would be refused the contacts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// Routes contact queries for the contacts authority to PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		main = AppHost.logIn("13800000001", "secret1");
		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(2).performClick();
		// Lets the tab's fragment get created before open() looks it up.
		AppHost.idle();
	}

	private AddColleagueActivity open() throws Exception {
		// The fragment tagged "tab2" holds the button that opens the add screen.
		main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.iv_right).performClick();
		return AppHost.next(main, AddColleagueActivity.class);
	}

	private static void toastSays(final String text) throws Exception {
		// Toasts may come after a server answer, so the text is polled for.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void contactsShowWhoIsAddedAndInviteTheOthers() throws Exception {
		// Another app has left a list of its own where the contacts are cached; it is not read.
		File cache = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AddColleagueActivity.class.getName());
		// Creates the cache directory so the foreign file can be written where the screen would
		// look.
		cache.getParentFile().mkdirs();
		ObjectOutputStream foreign = new ObjectOutputStream(new FileOutputStream(cache));
		foreign.writeObject(new ArrayList<Object>(Arrays.asList(new Date())));
		foreign.close();
		AddColleagueActivity add = open();
		ListView contacts = (ListView) add.findViewById(R.id.lv_datas);
		// Waits for both contacts to be listed.
		AppHost.waitForRows(contacts, 2);
		// Rows keep the provider's order, so child 0 and child 1 are the first and second
		// contacts.
		View lilei = contacts.getChildAt(0), zhaomin = contacts.getChildAt(1);
		assertEquals("李雷", ((TextView) lilei.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, lilei.findViewById(R.id.tv_added).getVisibility());
		assertEquals("13900000005", ((TextView) zhaomin.findViewById(R.id.tv_phone)).getText().toString());

		zhaomin.findViewById(R.id.btn_add).performClick();
		AppHost.idle();
		// The confirm dialog is tagged with MessageDialogFragment's simple class name.
		Dialog ask = ((DialogFragment) add.getSupportFragmentManager()
				.findFragmentByTag(MessageDialogFragment.class.getSimpleName())).getDialog();
		ask.findViewById(R.id.com_eu_dialogs_confirm).performClick();
		toastSays("添加同事成功！");
		assertEquals("赵敏", server.employee("13900000005").name);
		// The added contact is stored but not yet active.
		assertEquals(0, server.employee("13900000005").isActive);
	}

	@Test
	public void aTypedMobileIsCheckedAndTheSeatLimitAsksForMore() throws Exception {
		AddColleagueActivity add = open();
		add.findViewById(R.id.btn_manual).performClick();
		((TextView) add.findViewById(R.id.et_colleague_username)).setText("周杰");
		((TextView) add.findViewById(R.id.et_colleague_mobile)).setText("1370000");
		add.findViewById(R.id.btn_invite).performClick();
		// A 7-digit number fails the 11-digit check at once, so no wait is needed.
		assertEquals("请输入正确的11位手机号!", ShadowToast.getTextOfLatestToast());

		// Two seats are already taken by the admin and the invited colleague, so a third colleague
		// goes over the limit.
		server.setSeats("13800000001", 2);
		((TextView) add.findViewById(R.id.et_colleague_mobile)).setText("13700000007");
		add.findViewById(R.id.btn_invite).performClick();
		LimitRemindActivity limit = AppHost.next(add, LimitRemindActivity.class);
		// Asks the server for more seats instead of adding the colleague.
		limit.findViewById(R.id.btn_getinfo).performClick();
		toastSays("消息发送成功！");
		assertEquals(1, server.seatRequests("13800000001"));
		assertEquals(null, server.employee("13700000007"));
		// The colleague who already held a seat is unaffected.
		assertNotNull(server.employee("13800000002"));
	}
}
