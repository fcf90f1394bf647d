/*
 * Limit reminder screen with a close action and a get-info action. Both are public methods taking
 * a View, so they can serve as click handlers. getInfo runs ApiClient.getEnterprise on a
 * BlockAsyncTask: on success it shows a sent toast and closes the screen, and on failure it shows
 * the server's msg and stays open.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;

import roboguice.inject.InjectView;

public class LimitRemindActivity extends BaseActivity {

    @InjectView(R.id.btn_getinfo)
    Button btn_getinfo;
    @InjectView(R.id.iv_close)
    ImageView iv_close;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_limit_remind);
    }

    public void close(View view) {
        finish();
    }

    public void getInfo(View view) {

        BlockAsyncTask<ColleagueData> task = new BlockAsyncTask<ColleagueData>(this) {

            @Override
            public RemoteData<ColleagueData> call() throws Exception {
                return ApiClient.getEnterprise(LimitRemindActivity.this);
            }

            @Override
            protected void postExecute(RemoteData<ColleagueData> result) {
                if (result.isSuccess()) {
                    UIHelper.showToast(LimitRemindActivity.this, "消息发送成功！");
                    finish();
                } else {
                    UIHelper.showToast(LimitRemindActivity.this, result.msg);
                }

            }
        };
        task.execute();
    }
}
