/*
 * Reads and writes the device's contacts through the ContactsContract provider, keeping imported
 * employees in a group whose title is a fixed prefix plus the companyName saved in
 * SharedPreferences. addContact finds or creates that group, then applyPatchWork turns one
 * employee map into a batch: a raw-contact insert first, then data rows that back-reference it at
 * batch index 0, and applyBatch commits the lot. The list overload deletes any contact already
 * holding the same display name and commits one batch per employee. Provider failures are rethrown
 * as IllegalArgumentException; group helpers look groups up by exact title.
 */
package com.eu.exe.utils.mobile;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactUtils {

	private static final String TAG = ContactUtils.class.getSimpleName();

	/**
	 * Prefix of the company group title; with companyName "X" saved, the title becomes 91eHR平台(X),
	 * and with none saved the default gives 91eHR平台(91eHR).
	 */
	private static final String GROUPNAME = "91eHR平台";

	/**
	 * Returns true when at least one aggregated contact has exactly this display name; null, blank
	 * or the literal text "null" return false without a query.
	 */
	public static boolean isExistInContact(Context context, String name) {
		if (name != null && !name.trim().equals("")
				&& !name.trim().equals("null")) {
			boolean flag = false;
			ContentResolver resolver = context.getContentResolver();
			Cursor c = resolver.query(Contacts.CONTENT_URI, null, Contacts.DISPLAY_NAME + "=?", new String[] { name }, null);
			if (c.getCount() > 0) {
				flag = true;
			}
			c.close();
			return flag;
		}
		return false;
	}

	/**
	 * Returns the _ID of the first group whose title matches, or -1 when none matches or the name
	 * is null, blank or "null"; with duplicate titles only the first row the cursor yields counts.
	 */
	public static int getGroupId(Context context, String groupName) {
		if (groupName != null && !groupName.trim().equals("")
				&& !groupName.trim().equals("null")) {
			int groupId = -1;
			ContentResolver resolver = context.getContentResolver();
			Cursor c = resolver.query(Groups.CONTENT_URI, null, Groups.TITLE
					+ "=?", new String[] { groupName }, null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				groupId = c.getInt(c.getColumnIndex(Groups._ID));
			}
			c.close();
			return groupId;
		}
		return -1;
	}

	/**
	 * Walks every raw contact row and calls addToGroup with group id 2 and that row's CONTACT_ID
	 * value; an empty cursor adds nothing.
	 */
	private static void addAllContactToOneGroup(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(RawContacts.CONTENT_URI, null, null, null, null);
		if (c.getCount() > 0) {
			c.moveToFirst();
			do {
				int _id = c.getInt(c.getColumnIndex(RawContacts.CONTACT_ID));
				EHRLog.d(TAG, "RawContacts id:" + _id);
				addToGroup(context, 2, _id);
			} while (c.moveToNext());
		}
	}

	/**
	 * Inserts one GroupMembership data row; nothing checks for an existing membership, so calling
	 * it twice with the same ids yields two rows.
	 */
	private static void addToGroup(Context context, int groupId, int rawContactId) {
		ContentValues values = new ContentValues();

		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(GroupMembership.GROUP_ROW_ID, groupId);
		values.put(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);

		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	/**
	 * Logs each group-membership data row of group id 2; the mimetype condition keeps other data
	 * kinds of the same contacts out of the result.
	 */
	public static void QueryGroupData(Context cotnext) {

		String[] RAW_PROJECTION = new String[] { Data._ID,
				GroupMembership.RAW_CONTACT_ID, Data.CONTACT_ID,
				GroupMembership.GROUP_ROW_ID, };

		String RAW_CONTACTS_WHERE = GroupMembership.GROUP_ROW_ID
				+ "=? and mimetype='vnd.android.cursor.item/group_membership'";

		Cursor cur = cotnext.getContentResolver().query(Data.CONTENT_URI, RAW_PROJECTION,RAW_CONTACTS_WHERE,
		new String[] {String.valueOf(2)}, null);
		if (cur.getCount() > 0) {
			EHRLog.d(TAG, "found group");
			cur.moveToFirst();
			do {
				// DATA1 is the column behind GroupMembership.GROUP_ROW_ID, so the last value
				// logged is the group id.
				EHRLog.d(TAG, "  id:" + cur.getInt(cur.getColumnIndex(Data._ID))
						+ ",RAW_CONTACT_ID id:"
						+ cur.getInt(cur.getColumnIndex(Data.RAW_CONTACT_ID))
						+ ",CONTACT_ID id:"
						+ cur.getInt(cur.getColumnIndex(Data.CONTACT_ID))
						+ ",GROUP_ROW_ID id:"
						+ cur.getInt(cur.getColumnIndex(Data.DATA1)));
			} while (cur.moveToNext());
		}
		cur.close();
	}

	/**
	 * Builds a single group insert, taking title and notes from the map only when present and
	 * always marking the group visible. Any exception from the batch is replaced by an
	 * IllegalArgumentException that drops the cause, and the method returns null even on success.
	 */
	public static Uri insertNewGroup(Context context, Map groupMap) {

		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(Groups.CONTENT_URI);
		Object titleObject = groupMap.get(Groups.TITLE);
		if (titleObject != null) {
			String title = titleObject.toString();
			builder.withValue(Groups.TITLE, title);
		}
		Object notesObject = groupMap.get(Groups.NOTES);
		if (notesObject != null) {
			String notes = notesObject.toString();
			builder.withValue(Groups.NOTES, notes);
		}
		builder.withValue(Groups.GROUP_VISIBLE, 1);
		operationList.add(builder.build());
		try {
			ContentProviderResult[] results = context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operationList);
			for (ContentProviderResult r : results) {
				EHRLog.i("add contact", r.toString());
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("error in add contact...");
		}

		return null;

	}

	/**
	 * Builds the same company group title as fectchGroupWithAntoCreate and returns true when any
	 * group has exactly that title.
	 */
	public static boolean isExistGroupForCurrentCompany(Context context) {
		String groupName = SharedPreferencesUtil.getString(context,
				"companyName", "91eHR");
		groupName = GROUPNAME + "(" + groupName + ")";
		if (groupName != null && !groupName.trim().equals("")) {
			groupName.trim().equals("null");
		}
		boolean flag = false;
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(Groups.CONTENT_URI, null, Groups.TITLE
				+ "=?", new String[] { groupName }, null);
		if (c.getCount() > 0) {
			flag = true;
		}
		c.close();
		return flag;
	}

	/**
	 * Deletes by display name from raw contacts, contacts and data in one batch, so every contact
	 * with that name goes, not only ones this class added. The map must hold "employeeName"; a
	 * missing key fails on toString before any delete.
	 */
	public static void deleteContact(Context context, Map userInfo) {

		String where = ContactsContract.Data.DISPLAY_NAME + " = ? ";
		String[] whereParams = new String[] { userInfo.get("employeeName")
				.toString() };
		ContentResolver cr = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI)
				.withSelection(where, whereParams).build());
		operations.add(ContentProviderOperation.newDelete(Contacts.CONTENT_URI)
				.withSelection(where, whereParams).build());
		operations.add(ContentProviderOperation.newDelete(
				ContactsContract.Data.CONTENT_URI).withSelection(where,
				whereParams).build());
		try {
			ContentProviderResult[] results = cr.applyBatch(
					ContactsContract.AUTHORITY, operations);
			for (ContentProviderResult r : results) {
				EHRLog.i("delete contact", r.uri + "");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("error in add contact...");
		} catch (OperationApplicationException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("error in add contact...");
		}

	}

	/**
	 * Adds one employee without checking for an existing contact of the same name, so repeated
	 * calls create duplicates; the group is found or created first so the membership row has a
	 * real id.
	 */
	public static void addContact(Context context, Map userInfo) {
		int groupId = fectchGroupWithAntoCreate(context);
		EHRLog.d(TAG, "groupId:" + groupId);
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		applyPatchWork(userInfo, operationList, groupId);
		try {
			ContentProviderResult[] results = context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operationList);
			for (ContentProviderResult r : results) {
				EHRLog.i("add contact", r.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("error in add contact...");
		}

	}

	/**
	 * Reads the "employeesName" key, not "employeeName", and sets the number of that contact's
	 * home-type phone rows to the fixed value shown below.
	 */
	public static void updateContact(Context context, Map userInfo) {
		String employeesName = userInfo.get("employeesName").toString();
		String[] whereParams = new String[] { employeesName,
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME) };
		// Phone.TYPE is already a column-name string, so the clause compares display name,
		// mimetype and phone type, matching the three whereParams in order.
		String where = ContactsContract.Data.DISPLAY_NAME + " = ? AND "
				+ Data.MIMETYPE + " = ? AND "
				+ String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE) + " = ? ";
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		operations.add(ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI)
				.withSelection(where, whereParams)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "12345678901").build());
		try {
			ContentProviderResult[] results = context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operations);
			for (ContentProviderResult r : results) {
				EHRLog.i("update contact", r.uri + "");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("error in update contact...");
		} catch (OperationApplicationException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("error in update contact...");
		}
	}

	/**
	 * Each employee gets its own batch, so one failure throws after the earlier employees are
	 * already committed and leaves the later ones unprocessed.
	 */
	public static void addContact(Context context, List<Map> userInfo) {
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		int groupId = fectchGroupWithAntoCreate(context);
		for (Map m : userInfo) {
			// A missing name becomes the text "null", which isExistInContact rejects, so no delete
			// runs for that entry.
			String employeeName = String.valueOf(m.get("employeeName"));
			if (isExistInContact(context, employeeName)) {
				deleteContact(context, m);
			}
			applyPatchWork(m, operationList, groupId);
			try {
				ContentProviderResult[] results = context.getContentResolver()
						.applyBatch(ContactsContract.AUTHORITY, operationList);
				for (ContentProviderResult r : results) {
					EHRLog.i("add contact", r.toString());
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("error in add contact...");
			}
			// Empties the list so the next employee's raw-contact insert is again at index 0, the
			// position every back-reference in applyPatchWork points to.
			operationList.removeAll(operationList);
		}

	}

	/**
	 * 查询当前公司的联系人分组存不存在，不存在则创建，存在则直接返回其ID。
	 */
	private static int fectchGroupWithAntoCreate(Context context) {
		// Returns the _id of the company group, inserting the group first when no group has that
		// title; -1 marks "not found" until then.
		String groupName = SharedPreferencesUtil.getString(context,
				"companyName", "91eHR");
		groupName = GROUPNAME + "(" + groupName + ")";
		String GroupId = "_id";
		int result = -1;
		ContentResolver resolver = context.getContentResolver();
		Cursor c = resolver.query(Groups.CONTENT_URI, null, Groups.TITLE + "=?",
				new String[] { groupName }, null);
		if (c.getCount() > 0) {
			// A fresh cursor sits before the first row, so one moveToNext lands on the first
			// match.
			c.moveToNext();
			result = c.getInt(c.getColumnIndex(GroupId));
		}
		c.close();
		if (result == -1) {
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder builder = ContentProviderOperation
					.newInsert(Groups.CONTENT_URI);
			builder.withValue(Groups.TITLE, groupName);
			builder.withValue(Groups.NOTES, "91eHR伴随你");
			builder.withValue(Groups.GROUP_VISIBLE, 1);
			operationList.add(builder.build());
			try {
				ContentProviderResult[] results = context.getContentResolver()
						.applyBatch(ContactsContract.AUTHORITY, operationList);
				// The inserted group's URI ends with its new row id, so a result URI ending in /12
				// gives 12.
				result = Integer.valueOf(results[0].uri.getLastPathSegment());
			} catch (Exception e) {
				throw new IllegalArgumentException("error in add contact...");
			}
		}
		EHRLog.v(TAG, "result:" + result);
		return result;
	}

	/**
	 * Appends the operations for one employee and expects operationList to be empty on entry,
	 * since every data row back-references the raw contact at batch index 0. Null account type and
	 * name leave the raw contact without an account, and disabled aggregation stops the provider
	 * from merging it into another contact.
	 */
	private static void applyPatchWork(Map userInfo,
			List<ContentProviderOperation> operationList, int groupId) {
		operationList.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.withValue(RawContacts.AGGREGATION_MODE,
						RawContacts.AGGREGATION_MODE_DISABLED).build());

		// A groupId of -1 means no group id was found, so the membership row is left out.
		if (groupId > -1) {
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(GroupMembership.MIMETYPE,
							GroupMembership.CONTENT_ITEM_TYPE)
					.withValue(GroupMembership.GROUP_ROW_ID, groupId).build());
		}
		// Each data row below is added only when its map key is non-null, and each value is
		// written through toString.
		Object employeeNameObject = userInfo.get("employeeName");
		if (employeeNameObject != null) {
			String employeeName = employeeNameObject.toString();
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
					.withValue(StructuredName.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, employeeName)
					.withValue(StructuredName.GIVEN_NAME, employeeName).build());
		}
		Object orgNameObject = userInfo.get("orgName");
		if (orgNameObject != null) {
			String orgName = orgNameObject.toString();
			// Title falls back to an empty string when no "posName" is given.
			String posName = "";
			if(userInfo.get("posName")!=null){
				posName=userInfo.get("posName").toString();
			}
			// The organization name fills both the company and department fields of one work
			// organization row.
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Organization.RAW_CONTACT_ID, 0)
					.withValue(Organization.MIMETYPE,Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, orgName)
					.withValue(Organization.TITLE, posName)
					.withValue(Organization.DEPARTMENT, orgName)
					.withValue(Organization.TYPE, Organization.TYPE_WORK).build());
		}
		Object mobileObject = userInfo.get("mobile");
		if (mobileObject != null) {
			String mobile = mobileObject.toString();
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
							mobile)
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE)
					.build());
		}
		// The email is read from the "empEmail" key and stored as a work address.
		Object mailObject = userInfo.get("empEmail");
		if (mailObject != null) {
			String email = mailObject.toString();
			operationList.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Email.RAW_CONTACT_ID, 0)
					.withValue(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email)
					.withValue(Email.TYPE, Email.TYPE_WORK).build());
		}
		// handle photo.
		Object photoObject = userInfo.get("photo");
		// Only a Bitmap value is stored; it is encoded as PNG at quality 100 and its bytes go into
		// a Photo data row, while any other type under "photo" is skipped.
		if (photoObject!=null&&photoObject instanceof Bitmap) {
			Bitmap bm = (Bitmap) photoObject;
			if(bm!=null){
				ByteArrayOutputStream baos =  new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] photo = baos.toByteArray();
				if(photo!=null){
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(Photo.RAW_CONTACT_ID, 0)
							.withValue(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
							.withValue(Photo.PHOTO, photo).build());
				}
			}
			
		}

	}
}
