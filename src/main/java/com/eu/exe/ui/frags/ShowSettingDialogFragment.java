/*
 * Builds an alert dialog that asks the user to turn on networking and can open the system wireless
 * settings. Title and message travel in the fragment's arguments bundle, so they survive
 * re-creation. The no-argument factory fills in a default prompt about a missing network
 * connection.
 */
package com.eu.exe.ui.frags;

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
    public static final String TAG = "ShowSettingDialogFragment";

    /**
     * Stores both strings under private keys that onCreateDialog reads back.
     */
    public static ShowSettingDialogFragment newInstance(String title , String Content) {
        final ShowSettingDialogFragment dialogFragment =  new ShowSettingDialogFragment();
        final Bundle params = new Bundle();
        params.putString(FIELD_TITLE, title);
        params.putString(FIELD_CONTENT, Content);
        dialogFragment.setArguments(params);
        return dialogFragment;
    }

    public static ShowSettingDialogFragment newInstance() {
        return newInstance("设置网络", "未发现网络连接，是否前往设置网络");
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Empty strings remain when the fragment was created without arguments, for example
        // through the bare constructor.
        String title = "";
        String content = "";
        final Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(FIELD_TITLE);
            content = bundle.getString(FIELD_CONTENT);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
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
                        // The dialog is dismissed first, then the wireless settings screen is
                        // started with request code 0.
                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
                    }
                });
        return  builder.create();
    }
}
