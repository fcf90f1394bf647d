/*
 * Keeps two on-screen switches, for weekly and monthly list notices, in step with boolean
 * preferences stored under "FIELD_WEEK_NOTICE" and "FIELD_MONTH_NOTICE". Each view's selected
 * state stands for on. It is read from preferences when the screen opens and written back on every
 * tap.
 */
package com.eu.exe.ui.acts;

import android.view.View;

import com.eu.exe.AppContext;
import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.utils.SharedPreferencesUtil;

import roboguice.inject.InjectView;

public class SubscribeActivity extends BaseActivity {

    @InjectView(R.id.subscirbe_week)
    View subscirbe_week;

    @InjectView(R.id.subscirbe_month)
    View subscirbe_month;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_subscribe);
        appContext = (AppContext)getApplication();
        initView();
        initData();
    }

    private void initView() {
        // 设置标题
        tv_title.setText("榜单订阅");
        // A preference that was never saved reads as true, so both subscriptions start switched
        // on.
        subscirbe_week.setSelected(SharedPreferencesUtil.getBoolean("FIELD_WEEK_NOTICE", true));
        subscirbe_month.setSelected(SharedPreferencesUtil.getBoolean("FIELD_MONTH_NOTICE", true));

        subscirbe_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped first and then read back, so the value saved is the new
                // one: tapping a switch that is on stores false.
                subscirbe_week.setSelected(!subscirbe_week.isSelected());
                SharedPreferencesUtil.save("FIELD_WEEK_NOTICE", subscirbe_week.isSelected());
            }
        });
        subscirbe_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscirbe_month.setSelected(!subscirbe_month.isSelected());
                SharedPreferencesUtil.save("FIELD_MONTH_NOTICE", subscirbe_month.isSelected());
            }
        });

    }

    /**
     * 更新view
     */
    protected void initViewForData() {

    }

    // ************************************
    // 函数 - 数据有关
    // *******************************************************/

    private void initData() {

    }

    /**
     * 保存数据
     */
    private void saveData() {

    }

}
