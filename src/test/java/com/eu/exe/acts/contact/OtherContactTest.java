/*
 * Tests Act_Contact against the EhrServer and, for importing, against PhoneBook. PhoneBook is a
 * ContentProvider registered under the contacts authority that keeps inserted rows in static
 * per-table lists. The app inserts group, raw contact and data rows into it and queries it by
 * name. phoneContact then gathers one contact's data rows by raw contact id, so the tests can
 * check the number and group membership the import wrote.
 */
package com.eu.exe.acts.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;
import com.eu.exe.acts.start.OtherSessionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.EhrServer;

/** The other version's contacts: colleagues grouped by the pinyin of their names, filtered by a search. */
@RunWith(RobolectricTestRunner.class)
public class OtherContactTest {

	@Test
	public void colleaguesAreGroupedByPinyinAndFiltered() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		boss.name = "张伟";
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").mobile = "13800000002";
		server.addUser(boss.companyId, "wang@eu.com", "pw", "王芳").mobile = "13800000003";
		// Item 5 of the home grid opens contacts; the three users include the admin.
		final Act_Contact contacts = OtherCompanyTest.openFromHome(5, Act_Contact.class);
		// It opens as a grid of the three; once loaded, the header's left button switches to the list.
		final GridView grid = (GridView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		});
		contacts.findViewById(R.id.btn_left).performClick();
		final ListView list = (ListView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
		AppHost.waitForRows(list, 3);
		// Rows are grouped by letter. The first row's header must read L, and the admin, renamed
		// above, must come third.
		assertEquals("李雷", name(list, 0));
		assertEquals("L", ((TextView) list.getChildAt(0).findViewById(R.id.group)).getText().toString());
		assertEquals("张伟", name(list, 2));

		((EditText) contacts.findViewById(R.id.edit_search)).setText("王");
		// Two seconds of looper time let any delayed filtering run. The poll then waits until the
		// adapter holds one row and the list has laid out a child.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && list.getChildCount() > 0;
			}
		});
		assertEquals("王芳", name(list, 0));
	}

	/**
	 * The phone's contacts as the device keeps them: rows of groups, raw contacts and their data,
	 * contacts found by the display name of their name rows.
	 */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Static and keyed by the uri's first path segment, so rows outlive the provider instance
		 * and the tests can read them. onCreate empties it whenever a provider is set up.
		 */
		static final Map<String, List<ContentValues>> TABLES = new HashMap<String, List<ContentValues>>();

		@Override
		public boolean onCreate() {
			TABLES.clear();
			return true;
		}

		/**
		 * Creates a table on first use, so a query on a table never inserted into returns no rows
		 * instead of failing.
		 */
		private static List<ContentValues> table(Uri uri) {
			String name = uri.getPathSegments().get(0);
			if (!TABLES.containsKey(name)) {
				TABLES.put(name, new ArrayList<ContentValues>());
			}
			return TABLES.get(name);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			List<ContentValues> rows = table(uri);
			// _id is the 1-based position: the third row inserted into a table gets _id 3, and the
			// returned uri ends in 3. Since delete removes nothing, ids always equal positions.
			values.put("_id", rows.size() + 1);
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		/** Rows whose column (selection "column=?" or "column = ?") holds the argument. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the column left of the first '=' and the first argument are used, so
			// "display_name = ?" gives display_name. The projection and order are ignored.
			String column = selection.split("=")[0].trim();
			// A query by the contacts' display name is answered from the data table. Name rows
			// whose StructuredName display name equals the argument yield their raw contact id as
			// the contact's _id.
			boolean contacts = column.equals(ContactsContract.Contacts.DISPLAY_NAME);
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			for (ContentValues row : contacts ? table(ContactsContract.Data.CONTENT_URI) : table(uri)) {
				// Other queries compare the named column of the uri's own table and return each
				// matching row's _id.
				if (args[0].equals(row.getAsString(contacts ? ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME : column))) {
					cursor.addRow(new Object[] { row.get(contacts ? ContactsContract.Data.RAW_CONTACT_ID : "_id") });
				}
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is ever deleted or updated; both calls report zero rows affected.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Test
	public void colleaguesAreImportedIntoThePhonesContactsUnderTheCompanysGroup() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").mobile = "13800000002";
		ListView menu = openImportMenu();
		// 全部导入 has id 0 and asks first.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertEquals("通讯录导入成功.", OtherSessionTest.dialogMessage(null));

		// The first group inserted; its title must contain the company name in parentheses.
		ContentValues group = PhoneBook.TABLES.get("groups").get(0);
		assertEquals("91eHR平台(易优公司)", group.getAsString(ContactsContract.Groups.TITLE));
		Map<String, String> li = phoneContact("李雷");
		// A Phone row's data1 holds the mobile, and a GroupMembership row's data1 the group row's
		// _id, compared as strings.
		assertEquals("13800000002", li.get(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		assertEquals(group.getAsString("_id"), li.get(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE));
	}

	/** Logs in the admin of a company of two, opens the contact cards and their import menu. */
	private static ListView openImportMenu() throws Exception {
		// Registers PhoneBook under ContactsContract.AUTHORITY, so the app's contact queries and
		// inserts reach it. Setting it up runs onCreate, which clears TABLES left by earlier
		// tests.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		final Act_Contact contacts = OtherCompanyTest.openFromHome(5, Act_Contact.class);
		final GridView grid = (GridView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two cards: the admin and the one colleague added.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		contacts.findViewById(R.id.btn_right).performClick();
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu);
	}

	/** The phone contact's data by kind (data1 of each row), empty when there is none of that name. */
	private static Map<String, String> phoneContact(String name) {
		Map<String, String> contact = new HashMap<String, String>();
		for (ContentValues row : PhoneBook.TABLES.get("data")) {
			// Finds name rows with that display name. For each, every data row sharing its raw
			// contact id is gathered, keyed by mimetype, with a later row replacing an earlier one
			// of the same kind.
			if (row.getAsString(ContactsContract.Data.MIMETYPE).equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					&& row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME).equals(name)) {
				for (ContentValues same : PhoneBook.TABLES.get("data")) {
					// Uses equals on the stored objects, so the raw contact id must be stored with
					// the same boxed type in every row to match.
					if (same.get(ContactsContract.Data.RAW_CONTACT_ID).equals(row.get(ContactsContract.Data.RAW_CONTACT_ID))) {
						contact.put(same.getAsString(ContactsContract.Data.MIMETYPE), same.getAsString("data1"));
					}
				}
			}
		}
		return contact;
	}

	@Test
	public void onlyTheChosenColleaguesAreImported() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").mobile = "13800000002";
		ListView menu = openImportMenu();
		// 选择导入 has id 1 and opens a grid to pick from.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		// The picker is a popup window rather than a dialog, so it is read from the application
		// shadow.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.tapItem((GridView) picker.findViewById(R.id.grid_view), "李雷");
		picker.findViewById(R.id.btn_import).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		assertEquals("通讯录导入成功.", OtherSessionTest.dialogMessage(null));
		assertEquals("13800000002", phoneContact("李雷").get(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE));
		// A lookup by the company name must come back empty.
		assertTrue(phoneContact("易优公司").isEmpty());
	}

	private static String name(ListView list, int row) {
		// Lays the list out at 480 by 800, so its children exist before getChildAt. A row beyond
		// what fits in that height would still be null.
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
	}
}
