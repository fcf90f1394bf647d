/*
 * Entry screen with two views, one opening the login screen and one opening the register screen.
 * In test mode, reported by isAdapterTest(), the login view is clicked at once. When a child
 * screen returns RESULT_OK for request code 39320, the result is passed to this screen's caller
 * and the screen closes.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.ui.UIHelper;

import roboguice.inject.InjectView;

/**
 * 登录注册页面
 */
public class LoginAndRegisterActivity extends BaseActivity {

    @InjectImageFetcher(InjectImageFetcher.ImageType.Picture)
    private ImageFetcher mPictureFetcher;
    @InjectView(R.id.login)
    View login;
    @InjectView(R.id.register)
    View register;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_loginandregister);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showLoginAct(LoginAndRegisterActivity.this);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showRegisterAct(LoginAndRegisterActivity.this);
            }
        });
        if (appContext.isAdapterTest()) {
            login.performClick();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 39320 with RESULT_OK closes this screen; other results leave it open.
        if (resultCode == Activity.RESULT_OK && requestCode == 39320) {
            setResult(Activity.RESULT_OK);
            onBackPressed();
        }
    }


}
