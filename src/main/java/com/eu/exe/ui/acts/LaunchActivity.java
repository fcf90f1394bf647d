/*
 * Splash screen: it goes full screen and plays a fade-in animation while an AsyncTask fetches
 * client info. If the fetch succeeds and the server's versionCode is higher than the installed
 * one, an update dialog decides what happens next; otherwise nextWizzard opens login or the main
 * screen. The clientInfo field is shared between the task and the animation listener: if it is
 * still null when the animation ends, the check is cancelled and the app moves on.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eu.dialogs.DialogClickListener;
import com.eu.dialogs.MessageDialogFragment;
import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.beans.ClientInfoData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.FragmentUtils;

/**
 * 启动界面
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Kept so onAnimationEnd can cancel a check that is still running.
     */
    private CheckUpdateTask checkUpdateTask;
    /**
     * Set only after a successful check; if it is non-null when the animation ends, the update
     * path has already taken over navigation.
     */
    private ClientInfoData clientInfo;

    @Override
    protected void onCreate() {

        Window window = getWindow();
        // The full-screen flag is set before setContentView so the layout is drawn without the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        View viewById = findViewById(R.id.rl_launch);
        Animation aa = AnimationUtils.loadAnimation(this, R.anim.slow_show);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A late or failed check leaves clientInfo null, so the splash does not wait for
                // the network beyond the animation.
                if (clientInfo == null) {
                    if (checkUpdateTask != null && checkUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
                        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no
                        // update dialog appears after navigation has moved on.
                        checkUpdateTask.cancel(true);
                    }

                    nextWizzard();
                }
            }
        });
        viewById.startAnimation(aa);
        checkUpdate();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 39320 with RESULT_OK opens the main screen; any other result closes the
        // launcher.
        if (resultCode == Activity.RESULT_OK && requestCode == 39320) {
            UIHelper.showMainAct(this, false);
        } else {
            finish();
        }
    }

    private void checkUpdate() {
        checkUpdateTask = new CheckUpdateTask();
        checkUpdateTask.execute();
    }

    private void showUpdateMessageDialog() {
        if (clientInfo != null) {
            int currentVersionCode = appContext.getPackageInfo().versionCode;
            // For example, installed versionCode 5 against server 6 shows the dialog, while 6
            // against 6 goes straight to nextWizzard.
            if (currentVersionCode < clientInfo.versionCode) {
                String currentVersion = appContext.getPackageInfo().versionName;
                StringBuilder message = new StringBuilder();
                message.append("建议在WIFI连接情况下进行升级 ");
                message.append("\n-------");
                message.append("\n当前版本：").append(currentVersion);
                message.append("\n目标版本:").append(clientInfo.version);
                message.append("\n升级说明：\n").append(clientInfo.describe);
                message.append("\n 上次更新时间：\n").append(clientInfo.lastUpdateTime);
                MessageDialogFragment fragment = new MessageDialogFragment.Builder()
                        .setMessage(message.toString())
                        .setButtons(new String[]{(clientInfo.upgrade == 1) ? "quit" : "cancel", "update"})
                        .setListener(new DialogClickListener() {
                            @Override
                            public void onClick(int index) {
                                switch (index) {
                                    case 1:
                                        // Update opens the download URL and does not continue the
                                        // launch flow.
                                        showDownLoadUrl(clientInfo.url);
                                        break;
                                    default:
                                        // When upgrade is 1, declining leaves through
                                        // onBackPressed instead of continuing into the app.
                                        if (clientInfo.upgrade == 1) {
                                            onBackPressed();
                                        } else {
                                            nextWizzard();
                                        }
                                        break;
                                }
                            }
                        }).create();
                FragmentUtils.showSingle(this, fragment, "MessageDialogFragment");
            } else {
                nextWizzard();
            }
        }
    }

    private void nextWizzard() {
        // With no saved login info the user goes to the login/register screen; otherwise to the
        // main screen.
        if (appContext.getLoginInfo() == null) {
            UIHelper.showLoginAndRegisterAct(this);
        } else {
            UIHelper.showMainAct(this, false);
        }
    }

    private void showDownLoadUrl(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW passes the URL to whichever installed app handles it.
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }


    private class CheckUpdateTask extends AsyncTask<Void, Void, RemoteData<ClientInfoData>> {

        @Override
        protected RemoteData<ClientInfoData> doInBackground(Void... params) {
            return ApiClient.getClient(LaunchActivity.this);
        }

        @Override
        protected void onPostExecute(RemoteData<ClientInfoData> result) {
            super.onPostExecute(result);
            if (result.isSuccess()) {
                // Only a successful result sets clientInfo, and it takes the first element of the
                // data list.
                clientInfo = result.data.get(0);
                showUpdateMessageDialog();
            }
        }
    }

}
