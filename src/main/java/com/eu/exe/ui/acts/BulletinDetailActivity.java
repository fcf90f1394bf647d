/*
 * Displays one bulletin passed in the FIELD_VALUE intent extra, and fills the title, creation time
 * and body views once the layout is set.
 */
package com.eu.exe.ui.acts;

import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.beans.BulletinData;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class BulletinDetailActivity extends BaseActivity {
    public static final String FIELD_VALUE = "FIELD_VALUE";
    @InjectExtra(FIELD_VALUE)
    BulletinData data;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.createTime)
    TextView createTime;
    @InjectView(R.id.text)
    TextView text;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_announce);
        iniDatas();
    }

    private void iniDatas() {
        tv_title.setText("公告详情");
        // Shows the raw createTime string, while the list screen reformats it to a date.
        text.setText(data.text);
        createTime.setText(data.createTime);
        title.setText(data.title);
    }
}
