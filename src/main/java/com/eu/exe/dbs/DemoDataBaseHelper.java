/*
 * Ships a prebuilt SQLite file from the app's raw resources into the database directory. The
 * constructor opens the database once so that SQLiteOpenHelper runs onCreate or onUpgrade, and
 * these only set the update flag. After closing, CopyDB either overwrites the file with the
 * packaged copy (flag set) or copies it only when no file exists.
 */
package com.eu.exe.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eu.exe.R;
import com.eu.exe.utils.log.EHRLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DemoDataBaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DemoDataBaseHelper.class.getSimpleName();
	private boolean update = false;
	private final Context mContext;
	private static final String DB_NAME = "ehr_demo.db";
	private static final int DB_VERSION = 24;

	public DemoDataBaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, DB_NAME, factory, DB_VERSION);
		this.mContext = context;
		// The open is made only to trigger onCreate or onUpgrade; the connection is closed before
		// the file may be replaced.
		getReadableDatabase().getVersion();
		super.close();

		if (update) {
			CopyDB(mContext, true);
			update = false;
		} else {
			CopyDB(mContext, false);

		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		EHRLog.v(TAG, "onCreate  SQLiteDatabase " + db);
		update = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		EHRLog.v(TAG, "onUpgrade  oldVersion:" + oldVersion + ",newVersion:"
				+ newVersion);
		// E.g. stored version 23 against DB_VERSION 24 marks the file for overwrite.
		if (oldVersion < newVersion) {
			update = true;
		}
	}

	public static void CopyDB(Context context, boolean willCover) {

		File path = context.getDatabasePath(DB_NAME);
		if (willCover && path.exists()) {
			Log.e("delete table ", "path.delete():" + path.delete());
		}
		// With willCover false an existing file is kept and nothing is copied; a missing file
		// first gets its parent directory created.
		if (!path.exists()) {
			new File(path.toString().substring(0,
					path.toString().lastIndexOf("/"))).mkdirs();
		} else if (!willCover) {
			return;
		}

		InputStream is = context.getResources().openRawResource(R.raw.ehr_demo);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			Log.e(TAG, "create new database");
		} catch (IOException e) {
			// A failed copy removes the partial file, so a later call starts with no file.
			path.delete();
			throw new IllegalStateException("Could not copy " + DB_NAME, e);
		}

	}
}
