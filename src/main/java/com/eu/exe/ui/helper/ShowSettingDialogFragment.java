/*
 * Shows an alert that offers to open the device's wireless settings. The title and message travel
 * in fragment arguments, so they are restored when the fragment is re-created. newInstance builds
 * those arguments, and onCreateDialog reads them and wires the two buttons.
 */
package com.eu.exe.ui.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

public class ShowSettingDialogFragment extends DialogFragment {

    private static final String FIELD_TITLE = "FIELD_TITLE";
    private static final String FIELD_CONTENT = "FIELD_CONTENT";
    public static final String TAG="ShowSettingDialogFragment";

    public static ShowSettingDialogFragment newInstance(String title, String Content) {
        ShowSettingDialogFragment dialogFragment = new ShowSettingDialogFragment();
        Bundle params = new Bundle();
        params.putString(FIELD_TITLE, title);
        params.putString(FIELD_CONTENT, Content);
        dialogFragment.setArguments(params);
        return dialogFragment;
    }

    public static ShowSettingDialogFragment newInstance() {
        // The default text asks whether to go to network settings because no network connection
        // was found.
        return newInstance("设置网络", "未发现网络连接，是否前往设置网络");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = "";
        String content = "";
        // Without arguments the dialog shows an empty title and message.
        if (bundle != null) {
            title = bundle.getString(FIELD_TITLE);
            content = bundle.getString(FIELD_CONTENT);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The settings screen is started with request code 0 from this fragment,
                        // so any result is delivered to the fragment's onActivityResult.
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),0);
                    }
                });
        return builder.create();
    }
}
