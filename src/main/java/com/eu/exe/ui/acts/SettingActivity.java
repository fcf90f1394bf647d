/*
 * Settings screen whose three text entries open the subscription, feedback and about pages.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.ui.UIHelper;

import roboguice.inject.InjectView;

public class SettingActivity extends BaseActivity {
    @InjectView(R.id.subscribe)
    TextView subscribe;

    @InjectView(R.id.feedback)
    TextView feedback;

    @InjectView(R.id.aboutus)
    TextView aboutus;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_setting);
        iniDatas();
        initListeners();
    }

    private void iniDatas() {
        tv_title.setText("设置");
    }

    private void initListeners() {
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSubscribeAct(SettingActivity.this);
            }
        });
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about page path ends with the app's version name, so each app version can
                // get its own about page.
                UIHelper.showBrowserAct(SettingActivity.this, "关于我们",
                        UIHelper.getWebUrlNoParams(appContext, "about_android_" + appContext.getPackageInfo().versionName));
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showFeedBack(SettingActivity.this);
            }
        });
    }

}
