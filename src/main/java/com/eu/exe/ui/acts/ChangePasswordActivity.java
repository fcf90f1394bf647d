/*
 * Lets a signed-in user change their password. The button handler trims both fields, rejects an
 * empty old password with a toast, and leaves the new-password rules to VerifyHelper. Only when
 * both checks pass does doChange send the request in a blocking background task. On success the
 * screen reports RESULT_OK, saves the returned session id into the stored login data and closes.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.EditText;

import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.UpdatePasswordData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.helper.VerifyHelper;

import roboguice.inject.InjectView;

public class ChangePasswordActivity extends BaseActivity {
    @InjectView(R.id.change)
    View change;
    @InjectView(R.id.register_password_et)
    EditText register_password_et;
    @InjectView(R.id.register_password_new_et)
    EditText register_password_new_et;

    @Override
    public void onCreate() {
        setContentView(R.layout.activity_change_password);
        iniData();
        register_password_et.requestFocus();
    }

    private void iniData() {
        tv_title.setText("修改密码");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trimming, input made only of spaces counts as empty, and leading or
                // trailing spaces are never sent as part of a password.
                String strOldPassword = register_password_et.getText().toString().trim();
                String strNewPassword = register_password_new_et.getText().toString().trim();
                if (strOldPassword.length() == 0) {
                    UIHelper.showToast(ChangePasswordActivity.this, "旧密码不允许为空!");
                } else if (VerifyHelper.verifyNewPassword(ChangePasswordActivity.this, strNewPassword)) {
                    doChange(strOldPassword, strNewPassword);
                }
            }
        });

    }

    private void doChange(final String strOldPassword, final String strNewPassword) {
        BlockAsyncTask<UpdatePasswordData> task = new BlockAsyncTask<UpdatePasswordData>(this, "正在修改密码...") {
            @Override
            public RemoteData<UpdatePasswordData> call() throws Exception {
                return ApiClient.updatePassword(ChangePasswordActivity.this, strOldPassword, strNewPassword);
            }

            @Override
            protected void postExecute(RemoteData<UpdatePasswordData> result) {
                // Nothing happens here on failure, so the user stays on the screen with their
                // input and can try again.
                if (result.isSuccess()){
                    setResult(RESULT_OK);
                    UIHelper.showToast(context,"密码修改成功");
                    // The response data must hold at least one entry. Its sid replaces the one in
                    // the saved login info, and that update is skipped when no login info is
                    // stored.
                    UpdatePasswordData sidData = result.data.get(0);
                    if (appContext.getLoginInfo() != null){
                        appContext.getLoginInfo().sid = sidData.sid;
                        appContext.saveLoginData(appContext.getLoginInfo());
                    }
                    onBackPressed();
                }
            }
        };
        task.execute();
    }
}
