/*
 * Reacts to push-library intents once a user is logged in. An arrived notification is forwarded as
 * the friend broadcast. An opened notification has its JSON extras read for a task id, and
 * MainActivity is started with that id. Registration and custom-message actions do nothing.
 */
package com.eu.exe.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.eu.exe.AppContext;
import com.eu.exe.ui.acts.MainActivity;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppContext appContext = (AppContext) context.getApplicationContext();
        // Without login info every action is dropped, including opened notifications, which then
        // start no activity.
        if(appContext.getLoginInfo() == null) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	 
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            CustomBoardCast.sendFriendBoardCast(context);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try{
                String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                long taskId = -1;
                if (null != extras) {
                    // optLong gives -1 when the key is missing or not a number, e.g. {"taskId":42}
                    // yields 42 and {} yields -1; malformed JSON throws and is caught below, so no
                    // activity starts.
                    taskId = new JSONObject(extras).optLong("taskId", -1);
                }
                doStartAct(context, taskId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // 打印所有的 intent extra 数据
    public static String getBundleDataToString(Bundle bundle){

        // A null bundle throws here, so the caller must pass extras that exist.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
        }
        return sb.toString();
    }
    
    private void doStartAct(Context context, long extra){
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK is required because a receiver's Context is not an Activity; CLEAR_TOP finishes
        // activities above an existing MainActivity in its task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("FIELD_TASK_ID", extra);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
