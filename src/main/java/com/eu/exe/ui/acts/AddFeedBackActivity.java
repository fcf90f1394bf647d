/*
 * Collects free-text feedback and sends it to the insertSuggest.json endpoint through ZXLClient,
 * together with the logged-in user's company name and account. The title bar's right button
 * becomes a send button. Empty content is rejected with a toast; otherwise doFeedback runs a
 * blocking task that shows a submitting message, and on success it shows a toast and leaves the
 * screen.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.EditText;

import com.eu.exe.AppContext;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.net.RemoteData;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.StringUtils;

import roboguice.inject.InjectView;

public class AddFeedBackActivity extends BaseActivity {

    @InjectView(R.id.feedback_content_et)
    EditText feedback_content_et;
    private String strVersion;
    private String strContent;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_add_feed_back);
        // Assigned here because the feedback task reads login info and shows its toast through
        // appContext.
        appContext = (AppContext) getApplication();
        initView();

    }

    private void initView() {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("发送");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strContent = feedback_content_et.getText().toString();
                if (StringUtils.isEmpty(strContent)) {
                    UIHelper.showToast(AddFeedBackActivity.this, "请输入反馈内容！");
                } else {
                    doFeedback(strContent);
                }
            }
        });
        tv_title.setText("意见反馈");
    }

    private void doFeedback(final String content) {
        BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(this, "正在提交...") {
            @Override
            public RemoteData<Void> call() throws Exception {
                // Login data is read when the task runs, not when the button is pressed.
                LoginData loginData = appContext.getLoginInfo();
                ZXLClient<Void> client = new ZXLClient<>(context, "insertSuggest.json", Void.class);
                client.addParams("content", content);
                client.addParams("companyName", loginData.companyName);
                client.addParams("account", loginData.account);
                return client.read();
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                // A failed submission leaves the screen open with no message from this code.
                if (result.isSuccess()) {
                    UIHelper.showToast(appContext, "反馈成功!");
                    onBackPressed();
                }
            }
        };
        task.execute();
    }
}
