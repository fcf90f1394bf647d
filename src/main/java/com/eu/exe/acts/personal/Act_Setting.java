/*
 * Settings screen that shows the app version and a keep-password check box. The box's state is
 * stored in two places: the shared preferences key isKeepPassword, and the isKeepPassword column
 * of the local user row whose account equals the saved userEmail. onCreate loads the box from that
 * row through ini() and only then attaches the listener. Each later toggle writes the preference
 * first, then updates the matching row by its _id.
 */
package com.eu.exe.acts.personal;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.utils.app.ApplicationUtils;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.metaData.EhrContentProviderMetaData.LocalUserMetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人设置页面
 *
 *
 */
public class Act_Setting extends BaseActivity {
	
	protected static final String TAG = Act_Setting.class.getSimpleName();
	private HeaderController hc;
	private CheckBox cb;
	private TextView tv_appVersion ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_settings);
		View v = findViewById(R.id.header);
		hc = new HeaderController(v);
		hc.setLeftTitle(getResources().getString(R.string.app_name));
		cb = (CheckBox)findViewById(R.id.cb_pw);
		tv_appVersion = (TextView)findViewById(R.id.tv_version);
		tv_appVersion.setText(ApplicationUtils.getVersionName(this));
		// ini() must run before the listener is attached, or restoring the stored state through
		// setChecked would fire onCheckedChanged and write the same value back.
		ini();
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Map<String, Object> sharedata = new HashMap<String, Object>();
				// Stored as 1 or 0, the same encoding ini() compares against 1 when it reads the
				// row.
				sharedata.put("isKeepPassword", isChecked? 1 : 0);
				SharedPreferencesUtil.Edit(Act_Setting.this, sharedata);
				// The empty default means no user email is saved, and then only the preference
				// changes.
				String account = SharedPreferencesUtil.getString(Act_Setting.this, "userEmail", "");
				if(!account.equals("")){
					// -1 marks "no row found"; only the first row returned for this account is
					// used.
					int id = -1;
		            Cursor cursor = getContentResolver().query(LocalUserMetaData.CONTENT_URI, 
		                      new String[]{"_id", "isKeepPassword"},
		                      "account=?", new String[]{account}, null);
		            if(cursor.getCount() != 0){
		                cursor.moveToFirst();
		                id = cursor.getInt(cursor.getColumnIndex("_id"));
		            }
		            cursor.close();
		            if(id != -1){
		            	ContentValues cv = new ContentValues();
		            	cv.put("isKeepPassword", isChecked? 1 : 0);
		            	// Updates by the primary key found above, e.g. id 5 gives the selection
		            	// "_id = ? " with the argument "5".
		            	int result = getContentResolver().update(LocalUserMetaData.CONTENT_URI, cv, "_id = ? ", new String[]{String.valueOf(id)});
		            	EHRLog.v(TAG, "id"+id);
		            	EHRLog.v(TAG, "result"+result);
		            }
				}
			}
			
		});
	}
	
	private void ini(){
		String account = SharedPreferencesUtil.getString(this, "userEmail", "");
		if(!account.equals("")){
            // Reads every column of the first row for the account; with no row, or no saved email,
            // the box keeps its layout default.
            Cursor cursor = getContentResolver().query(LocalUserMetaData.CONTENT_URI, 
                      null, "account=?", new String[]{account}, null);
            int length = cursor.getCount();
            if(length > 0){
            	cursor.moveToNext();
            	cb.setChecked(cursor.getInt(cursor.getColumnIndex("isKeepPassword")) == 1);
            }
            cursor.close();
		}
	}

}
