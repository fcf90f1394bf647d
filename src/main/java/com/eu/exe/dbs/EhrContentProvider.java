/*
 * Exposes the user table through a ContentProvider. The static UriMatcher maps the collection path
 * "users" and the single-row path "users/<id>". getType and query use that match, while insert,
 * update and delete write to the users table directly through the DataBaseHelper created in
 * onCreate. Inserts notify observers with the new row's URI, and query cursors are registered for
 * change notification on the requested URI.
 */
package com.eu.exe.dbs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.eu.exe.utils.metaData.EhrContentProviderMetaData;

public class EhrContentProvider extends ContentProvider {

	public static final int INCOMING_USER_COLLECTION = 1;
	public static final int INCOMING_USER_SINGLE = 2;

	private SQLiteOpenHelper sqliteHelper;

	/**
	 * Shared by getType and query; an unmatched URI yields NO_MATCH, which getType rejects and
	 * query treats like the collection.
	 */
	public static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher
				.addURI(
						"com.eu.ehr.utils.metaData.EhrContentProviderMetaData",
						"users",
						INCOMING_USER_COLLECTION);
		uriMatcher
				.addURI(
						"com.eu.ehr.utils.metaData.EhrContentProviderMetaData",
						"users/#", INCOMING_USER_SINGLE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		// The uri is not consulted; only the selection picks rows. Deleting zero rows returns 0.
		int deleteSize = db.delete(
				"users",
				selection, selectionArgs);
		if (deleteSize < 0) {
			throw new SQLException("failed insert row into " + uri);
		}
		return deleteSize;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:
			type = "vnd.android.cursor.dir/vnd.EhrContentProvider.user";
			break;

		case INCOMING_USER_SINGLE:
			type = "vnd.android.cursor.item/vnd.EhrContentProvider.user";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = 0;
		SQLiteDatabase db = sqliteHelper.getWritableDatabase();
		Uri insertUserUri = null;
		rowId = db.insert(
				"users",
				null, values);
		// db.insert returns -1 on failure, so only a positive row id builds a result; e.g. row 12
		// gives CONTENT_URI with "/12" appended.
		if (rowId > 0) {
			insertUserUri = ContentUris
					.withAppendedId(
							EhrContentProviderMetaData.LocalUserMetaData.CONTENT_URI,
							rowId);
			getContext().getContentResolver().notifyChange(insertUserUri, null);
			return insertUserUri;
		}
		throw new SQLException("failed insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// The file name and version passed here, not DataBaseHelper's own constants, decide which
		// database is opened; raising 3 makes DataBaseHelper drop and recreate the users table.
		sqliteHelper = new DataBaseHelper(getContext(),
				"eHR.db", null, 3);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case INCOMING_USER_COLLECTION:

			builder.setTables("users");
			builder.setProjectionMap(EhrContentProviderMetaData.LocalUserMetaData.userProjectionMap);
			break;

		case INCOMING_USER_SINGLE:

			builder.setTables("users");
			builder.setProjectionMap(EhrContentProviderMetaData.LocalUserMetaData.userProjectionMap);
			// For "users/7", path segment 1 is "7", which adds the condition _id=7, ANDed with any
			// caller selection.
			builder.appendWhere("_id"
					+ "=" + uri.getPathSegments().get(1));
			break;

		default:

			builder.setTables("users");
			builder.setProjectionMap(EhrContentProviderMetaData.LocalUserMetaData.userProjectionMap);
			break;
		}
		String orderBy;

		if (TextUtils.isEmpty(sortOrder)) {
			// Without an explicit order, the highest ids come first.
			orderBy = "_id desc";
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase mDB = sqliteHelper.getWritableDatabase();

		Cursor c = builder.query(mDB, projection, selection, selectionArgs,
				null, null, orderBy);

		// Ties the cursor to this URI, so a change announced on it reaches the cursor's observers.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues cv, String selection,
			String[] selectionArgs) {

		SQLiteDatabase mDB = sqliteHelper.getWritableDatabase();
		// As in delete, the uri is ignored; the selection alone picks the rows, and the count of
		// changed rows is returned.
		int rowcount = mDB.update("users", cv,
				selection, selectionArgs);

		return rowcount;
	}
}
