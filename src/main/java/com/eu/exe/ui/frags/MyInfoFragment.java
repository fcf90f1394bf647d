/*
 * Builds the "me" tab, with the user's photo, account and name, a sign-in button, and entries for
 * alarms, notices, settings, more apps and logout. When the view is created, a server query for
 * today's sign-in status starts first, then listeners and unread dots are set up, then the profile
 * fields are filled from the stored login data. The isSigned field is shared by the status query,
 * the sign-in task and the button's click handler: it decides whether a click signs in or shows
 * the sign-in list. Admin users also get a header icon that opens a company overview.
 */
package com.eu.exe.ui.frags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.bitmaps.ImageFetcher;
import com.eu.exe.BaseFragment;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.IsSignedData;
import com.eu.exe.beans.LoginData;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.helper.NotifyPointUtils;

import roboguice.inject.InjectView;

public class MyInfoFragment extends BaseFragment {

    @InjectView(R.id.myInfo)
    View myInfo;

    // 签到
    @InjectView(R.id.sign)
    Button sign;

    // 闹钟
    @InjectView(R.id.ll_alarm)
    View alarm;

    // 系统通知
    @InjectView(R.id.ll_sysmessage)
    View sysmessage;

    // 公告
    @InjectView(R.id.ll_announce)
    View announce;

    // 设置
    @InjectView(R.id.ll_setting)
    View setting;

    // 更多应用
    @InjectView(R.id.ll_moreapp)
    View moreapp;


    @InjectView(R.id.userHead)
    ImageView userHead;

    @InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
    ImageFetcher mImageFetcher;

    @InjectView(R.id.userAccount)
    TextView userAccount;

    @InjectView(R.id.userName)
    TextView userName;


    @InjectView(R.id.logout_btn)
    View logout_btn;

    // 未读系统通知
    @InjectView(R.id.message_new)
    View message_new;

    // 未读公告
    @InjectView(R.id.bulltin_new)
    View bulltin_new;

    // 未读推荐应用
    @InjectView(R.id.app_new)
    View app_new;

    public static final String FIELD_SIGN_DATE = "FIELD_SIGN_DATE";
    /**
     * 1 means the user has signed in today, and any other value means not yet; it stays 0 until a
     * server reply changes it.
     */
    private int isSigned = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinfo;
    }

    @Override
    public void onViewCreated(View v, Bundle saveInstanceState) {
        super.onViewCreated(v, saveInstanceState);
        // The status query runs asynchronously, so its postExecute may set the button text after
        // the other setup has finished.
        initIsSigned();
        iniComponent();
        initData();
    }

    private void iniComponent() {
        setTitle("我");
        hideLeftIcon();

        boolean isAdmin = false;
        if (appContext.getLoginInfo() != null) {
            // Only an isAdmin value of exactly 1 counts; without login info the user is treated as
            // a non-admin.
            isAdmin = appContext.getLoginInfo().isAdmin == 1 ? true : false;
        }
        if (isAdmin) {
            showRightIcon();
            iv_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_companyoverview));
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showCompanyOverviewAct(MyInfoFragment.this);
                }
            });
        } else {
            hideRightIcon();
        }


        // Each unread dot is visible only while NotifyPointUtils reports new items of its kind.
        bulltin_new.setVisibility(NotifyPointUtils.hasNewBulltin() ? View.VISIBLE : View.GONE);
        message_new.setVisibility(NotifyPointUtils.hasNewMessage() ? View.VISIBLE : View.GONE);
        app_new.setVisibility(NotifyPointUtils.hasNewApp() ? View.VISIBLE : View.GONE);

        myInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showPersonalInfoAct(MyInfoFragment.this);

            }
        });

        sign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same button signs in once and shows the sign-in records after that,
                // depending on isSigned.
                if (isTodaySigned()) {
                    showSignList();
                } else {
                    doSing();
                }
            }
        });

        alarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showAlarmListAct(getActivity());

            }
        });

        sysmessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dot is hidden and the click recorded before the page opens, so it stays
                // cleared when the user returns.
                message_new.setVisibility(View.GONE);
                NotifyPointUtils.systemClick();

                UIHelper.showBrowserAct(getActivity(), "系统通知", UIHelper.getWebUrlNoParams(appContext, "system_notification"));
            }
        });

        announce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bulltin_new.setVisibility(View.GONE);
                NotifyPointUtils.bulletinClick();

                UIHelper.showBrowserAct(getActivity(), "公司公告", UIHelper.getWebUrlDefParams(appContext, "company_announcement"));
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showSettingAct(getActivity());
            }
        });

        moreapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app_new.setVisibility(View.GONE);
                NotifyPointUtils.appRecommendClick();
                String url = "http://www.vendor.example/mobile/moreApp.jsp?type=4";
                UIHelper.showBrowserAct(getActivity(), "精彩应用", url);
            }
        });
        // In adapter-test mode the logout button is made INVISIBLE, so it keeps its layout space
        // but cannot be tapped.
        if (!appContext.isAdapterTest()) {
            logout_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears the stored login first, then stops and unbinds the chat service, and
                    // only then returns to the launch screen.
                    appContext.saveLoginData(null);// 登出时先保存登陆信息为空
                    appContext.getChateService().onDestroy();
                    appContext.doUnbindChatService();
                    UIHelper.showLaunchActivity(getActivity());

                }
            });
        } else {
            logout_btn.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        LoginData loginData = appContext.getLoginInfo();
        // With no login data the header views keep their layout defaults; the default head image
        // is used while the photo loads or if it fails.
        if (loginData != null) {
            mImageFetcher.loadImage(loginData.headUrl, userHead, getResources().getDrawable(R.drawable.default_user_head_boy));
            userAccount.setText(loginData.account);
            userName.setText(loginData.name);
        }
    }

    private void doSing() {
        BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(getActivity(), "正在执行签到...") {

            @Override
            public RemoteData<Void> call() throws Exception {
                ZXLClient<Void> client = new ZXLClient<Void>(getActivity(), "insertSign.json", Void.class);
                return client.read();
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                // The toast is shown only for a fresh sign-in, but a "SIGNED_TODAY" flag also
                // marks the user as signed so the button switches to the list view.
                if (result.isSuccess()) {
                    UIHelper.showToast(getActivity(), "今日签到成功");
                }
                if (result.isSuccess() || "SIGNED_TODAY".equalsIgnoreCase(result.flag)) {
                    isSigned = 1;
                    sign.setText(isTodaySigned() ? "查看签到列表" : "点击签到");
                }
            }
        };
        task.execute();
    }

    private void showSignList() {
        UIHelper.showBrowserAct(getActivity(), "查看签到记录", UIHelper.getWebUrlDefParams(appContext, "show_check_in_data"));

    }

    private void initIsSigned() {
        BlockAsyncTask<IsSignedData> task = new BlockAsyncTask<IsSignedData>(getActivity()) {

            @Override
            public RemoteData<IsSignedData> call() throws Exception {
                return ApiClient.inquireIsSignedToday(getActivity());
            }

            @Override
            protected void postExecute(RemoteData<IsSignedData> result) {
                if (result.isSuccess()) {
                    // Takes the signed value from the first entry of the reply's data list.
                    isSigned = result.data.get(0).signed;
                }
                // Runs even when the query fails, in which case isSigned keeps its previous value
                // and usually shows the sign-in label.
                sign.setText(isTodaySigned() ? "查看签到列表" : "点击签到");
            }
        };
        task.execute();
    }

    private boolean isTodaySigned() {
        return isSigned == 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here that returns RESULT_OK causes the photo, account and name
        // to be reloaded from the stored login data.
        if (resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
