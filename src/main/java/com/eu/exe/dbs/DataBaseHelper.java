/*
 * Opens the SQLite store behind the user table: the caller supplies the file name and version,
 * onCreate runs the table's create statement, and any version change drops and recreates the
 * table, so stored rows do not survive an upgrade.
 */
package com.eu.exe.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.metaData.EhrContentProviderMetaData;

public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DataBaseHelper.class.getSimpleName();

	private static final String DB_NAME = "StudDB.db";
	private static final int DB_VERSION = 5;

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EHRLog.v(TAG, "onCreate  SQLiteDatabase " + db);
		db.execSQL(EhrContentProviderMetaData.LocalUserMetaData.CREATSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EHRLog.v(TAG, "onUpgrade  oldVersion:" + oldVersion + ",newVersion:"
				+ newVersion);
		// The drop comes before the create, so recreating the table does not collide with the
		// existing one.
		db.execSQL(EhrContentProviderMetaData.LocalUserMetaData.DROPSQL);
		db.execSQL(EhrContentProviderMetaData.LocalUserMetaData.CREATSQL);
	}
}
