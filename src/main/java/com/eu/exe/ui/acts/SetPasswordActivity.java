/*
 * Lets a newly signed-in user set a password or skip straight to the main screen. The old password
 * comes from the launching Intent under FLAG_OLD_PASSWORD and is sent with the new one. On success
 * the server returns a new session id, which replaces the one in the stored login data before the
 * main screen opens.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.widget.Button;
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

public class SetPasswordActivity extends BaseActivity {
    public static final String FLAG_OLD_PASSWORD = "FLAG_OLD_PASSWORD";
    private String oldPassword;

    @InjectView(R.id.password)
    EditText password;

    @InjectView(R.id.confirm_btn)
    Button confirm_btn;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_set_password);
        oldPassword = getIntent().getStringExtra(FLAG_OLD_PASSWORD);
        initView();
    }

    private void initView() {
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("跳过");
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMainAct(SetPasswordActivity.this, false);
            }
        });
        // With the back button hidden, skipping or confirming are the ways offered to leave.
        btn_left.setVisibility(View.GONE);
        tv_title.setText("设置密码");
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password is checked locally before any network call; if it fails, no
                // request is sent.
                if(VerifyHelper.verifyNewPassword(SetPasswordActivity.this, password.getText().toString())){
                    BlockAsyncTask<UpdatePasswordData> task = new BlockAsyncTask<UpdatePasswordData>(SetPasswordActivity.this) {
                        @Override
                        public RemoteData<UpdatePasswordData> call() throws Exception {
                            return ApiClient.updatePassword(SetPasswordActivity.this, oldPassword, password.getText().toString());
                        }
                        @Override
                        protected void postExecute(RemoteData<UpdatePasswordData> result) {
                            if(result.isSuccess()){
                                // The new session id arrives as the first data element, so the
                                // stored login must be updated or later requests would keep using
                                // the old sid.
                                UpdatePasswordData sidData = result.data.get(0);
                                // Saving is skipped when there is no login info, but the main
                                // screen still opens.
                                if(appContext.getLoginInfo() != null) {
                                    appContext.getLoginInfo().sid = sidData.sid;
                                    appContext.saveLoginData(appContext.getLoginInfo());
                                }
                                // Opens the main screen only on success, so on failure the user
                                // stays here to retry.
                                UIHelper.showMainAct(SetPasswordActivity.this, false);
                            }
                        }
                    };
                    task.execute();
                }
            }
        });
    }
}
