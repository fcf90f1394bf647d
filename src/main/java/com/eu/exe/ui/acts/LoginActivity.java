/*
 * Login screen: it checks that the trimmed account and password are not empty, then logs in on a
 * BlockAsyncTask and saves the returned LoginData. After a successful login, a second task fetches
 * a token, and its success adds the token and saves the data again. onLoginSuccess then remembers
 * the account in preferences, sets RESULT_OK, and either opens the set-password screen or returns
 * to the caller. The remembered account is filled in on the next visit.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.beans.MomoTokenData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.StringUtils;

import roboguice.inject.InjectView;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    public static final String RESUL_DATA = "RESUL_DATA";
    /**
     * Preference key for the last account; onLoginSuccess writes it and iniData reads it.
     */
    private static final String LOCAL_ACCOUNT = "local_account";
    @InjectView(R.id.userName_et)
    EditText userName_et;
    @InjectView(R.id.password_et)
    EditText password_et;
    @InjectView(R.id.login_btn)
    Button login_btn;
    @InjectView(R.id.login_lostpassword)
    TextView login_lostpassword;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_login);
        iniData();
    }


    private void iniData() {
        login_lostpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_title.setText("登录91执行");
        login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(LoginActivity.this);
                doLogin();
            }
        });
        // getPreferences is private to this activity. When a saved account is filled in, focus
        // moves to the password field.
        String local_account = getPreferences(Context.MODE_PRIVATE).getString(LOCAL_ACCOUNT, "");
        if (!StringUtils.isEmpty(local_account)) {
            userName_et.setText(local_account);
            password_et.requestFocus();
        }
        // When isAdapterTest() is true, both fields are filled with fixed values and login starts
        // at once.
        if (appContext.isAdapterTest()) {
            userName_et.setText("tester@mail.example");
            password_et.setText("PASSWORD_PLACEHOLDER");
            login_btn.performClick();
        }
        login_lostpassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showForgetPasswordAct(LoginActivity.this);
            }
        });

        password_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME done action triggers login; returning false lets the default action
                // still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                return false;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 39320 RESULT_OK is passed back to this screen's caller before closing; request 39315
        // closes the screen whatever the result.
        if (resultCode == Activity.RESULT_OK && requestCode == 39320) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }

        if (39315 == requestCode) {
            finish();
        }
    }

    private void doLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // with a toast.
        final String userName = userName_et.getText().toString().trim();
        final String password = password_et.getText().toString().trim();
        if (userName.length() == 0) {
            UIHelper.showToast(appContext, "请输入账号");
            return;
        }

        if (password.length() == 0) {
            UIHelper.showToast(appContext, "请输入密码");
            return;
        }

        BlockAsyncTask<LoginData> task = new BlockAsyncTask<LoginData>(this, "正在登录...") {

            @Override
            public RemoteData<LoginData> call() throws Exception {
                return ApiClient.login(appContext, userName, password);
            }

            @Override
            protected void postExecute(RemoteData<LoginData> result) {
                if (result.isSuccess()) {
                    LoginData loadData = result.data.get(0);
                    // The typed name is stored as account because onLoginSuccess later saves
                    // loginData.account to preferences.
                    loadData.account = userName;
                    // Saved before afterLogin because its request reads empId from
                    // appContext.getLoginInfo().
                    appContext.saveLoginData(loadData);
                    afterLogin(loadData);
                }
            }
        };
        task.execute();
    }

    private void afterLogin(final LoginData loadData) {

        BlockAsyncTask<MomoTokenData> task = new BlockAsyncTask<MomoTokenData>(this, "正在同步数据...") {

            @Override
            public RemoteData<MomoTokenData> call() throws Exception {
                return ApiClient.inquireMomoToken(appContext, appContext.getLoginInfo().empId);
            }

            @Override
            protected void postExecute(RemoteData<MomoTokenData> result) {
                if (result.isSuccess()) {
                    MomoTokenData tokenData = result.data.get(0);
                    loadData.momoToken = tokenData.token;
                    appContext.saveLoginData(loadData);
                }
                // onLoginSuccess runs whether or not the token request succeeded; failure only
                // means no token is saved.
                onLoginSuccess(loadData);
            }
        };
        task.execute();
    }

    private void onLoginSuccess(LoginData loginData) {
        setResult(Activity.RESULT_OK);
        UIHelper.showToast(appContext, "登录成功");
        SharedPreferences localPreferences = getPreferences(Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = localPreferences.edit();
        edit.putString(LOCAL_ACCOUNT, loginData.account);
        // commit writes the preference at once, before any screen change below.
        edit.commit();
        // On first login for a non-admin (isAdmin 0), the untrimmed password text is passed to the
        // set-password screen; otherwise onBackPressed returns with RESULT_OK already set.
        if (appContext.isFirstLogin() && loginData.isAdmin == 0) {
            UIHelper.showSetPasswordAct(LoginActivity.this, password_et.getText().toString());
        } else {
            onBackPressed();
        }
    }
}
