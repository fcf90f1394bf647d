/*
 * Static helpers that turn app events into system broadcasts: a friend-message action with no
 * extras, an IM action, and one shared application action whose MESSAGETYPE extra tells receivers
 * whether it carries a task reminder or a reward reminder. Each method builds a fresh Intent and
 * sends it at once through the given Context; nothing is kept between calls.
 */
package com.eu.exe.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eu.exe.beans.TaskData;

public class CustomBoardCast {

    public static final String FIELD_SHOWREWORD = "FIELD_SHOWREWORD";
    public static final String TASKORIGNER = "TASKORIGNER";
    BroadcastReceiver receiver;
    public static final String MESSAGETYPE = "MESSAGETYPE";
    /**
     * Values of the MESSAGETYPE extra; task and reward intents share APPLICATION_MESSAGE, so a
     * receiver must read this extra to tell them apart.
     */
    public static final int MESSAGE_IM = 97;
    public static final int MESSAGE_TASK = 98;
    public static final int MESSAGE_REWARD = 99;

    public static final String TASKNAME = "taskName";
    public static final String TASKID = "taskId";
    
    public static final String FRIEND_MESSAGE = "com.eu.ehr.friend.message";

    public static final String APPLICATION_MESSAGE = "com.eu.ehr.applcation.message";
    public static final String APPLICATION_IM_MESSAGE = "com.eu.ehr.applcation.im.message";


    public static void sendFriendBoardCast(Context context) {
        context.sendBroadcast(new Intent(FRIEND_MESSAGE));
    }

    public static void sendImNewMessage(Context context) {
        Intent intent = new Intent(APPLICATION_IM_MESSAGE);
        intent.putExtra(MESSAGETYPE, MESSAGE_IM);
        context.sendBroadcast(intent);
    }

    public static void sendTaskBoardCast(Context context, TaskData task) {
        Intent intent = new Intent(APPLICATION_MESSAGE);
        intent.putExtra(MESSAGETYPE, MESSAGE_TASK);
        intent.putExtra(TASKID, task.taskId);
        intent.putExtra(TASKNAME, task.desc);
        // A null creator name is replaced by a fixed placeholder, so receivers always get a
        // non-null string for this extra.
        intent.putExtra(TASKORIGNER, task.creatorEmpName == null ? "测试" : task.creatorEmpName);
        context.sendBroadcast(intent);
    }

    public static void sendRewardBoardCast(Context context, boolean isWeek) {
        Intent intent = new Intent(APPLICATION_MESSAGE);
        intent.putExtra(MESSAGETYPE, MESSAGE_REWARD);
        // Week maps to 1 and month to 2; LocalService puts the same values into its reward
        // notification intent.
        intent.putExtra(FIELD_SHOWREWORD, isWeek ? 1 : 2);
        context.sendBroadcast(intent);
    }

}
