package com.eu.exe.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.sql.Timestamp;

public class ImDbHelper extends SQLiteOpenHelper
{

    private static final int version = 1;

    private static final String DB_NAME = "im.db";

    public ImDbHelper(Context context)
    {
        super(context, DB_NAME, null, version);
    }

    //column
    public static final String MESSAGE_ID = "_id";
    public static final String MESSAGE_CONTENT = "message_content";
    //用户id
    public static final String MESSAGE_LOGINER_ID = "message_loginer_id";
    public static final String MESSAGE_WITH_WHO_ID = "message_with_who_id";
    public static final String MESSAGE_SENDER_ID = "message_sender_id";
    public static final String MESSAGE_RECEIVER_ID = "message_receiver_id";
    public static final String MESSAGE_IS_READ = "message_is_read";
    public static final String MESSAGE_SEND_STATE = "message_send_state";
    public static final String MESSAGE_CREATE_TIME = "message_create_time";
    public static final String EXT_UN_READ_NUM = "ext_un_read_num";
    public static final String TABLE_NAME = "message";// 表名

    public static final int SEND_STATE_IS_SENDING = 0;
    public static final int SEND_STATE_IS_SUCCESS = 1;
    public static final int SEND_STATE_IS_FAIL = 2;




    @Override
    public void onCreate(SQLiteDatabase db)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ").append(TABLE_NAME).append("(");
        sql.append(MESSAGE_ID).append(" integer primary key autoincrement, ");
        sql.append(MESSAGE_CONTENT).append(" text, ");
        sql.append(MESSAGE_LOGINER_ID).append(" interger, ");
        sql.append(MESSAGE_WITH_WHO_ID).append(" interger, ");
        sql.append(MESSAGE_SENDER_ID).append(" interger, ");
        sql.append(MESSAGE_RECEIVER_ID).append(" interger, ");
        sql.append(MESSAGE_IS_READ).append(" interger, ");
        sql.append(MESSAGE_SEND_STATE).append(" interger, ");
        sql.append(MESSAGE_CREATE_TIME).append(" text); ");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE IF EXISTS ").append(TABLE_NAME);
        db.execSQL(sql.toString());
        onCreate(db);
    }

    public static long insert(ContentResolver resolver, String content,
                              long loginer_id, long with_who_id, long senderId, long receiverId, boolean isReaded, int sendState, String time)
    {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_CONTENT, content);
        values.put(MESSAGE_LOGINER_ID, loginer_id);
        values.put(MESSAGE_WITH_WHO_ID, with_who_id);
        values.put(MESSAGE_SENDER_ID, senderId);
        values.put(MESSAGE_RECEIVER_ID, receiverId);
        values.put(MESSAGE_IS_READ, isReaded ? 1 : 0);
        values.put(MESSAGE_SEND_STATE, sendState);
        values.put(MESSAGE_CREATE_TIME, time);
        Uri uri = resolver.insert(ImContentProvider.CONTENT_URI, values);
        long _id_ = ContentUris.parseId(uri);
        return _id_;
    }

    public static long insert(ContentResolver resolver, String content,
                              long loginer_id, long with_who_id, long senderId, long receiverId, boolean isReaded, int sendState)
    {
        return insert(resolver, content, loginer_id, with_who_id, senderId, receiverId, isReaded, sendState, new Timestamp(System.currentTimeMillis()).toString());
    }

    public static void read(ContentResolver resolver, long loginer_id, long with_who_id)
    {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_IS_READ, 1);
        resolver.update(ImContentProvider.CONTENT_URI
                , values
                , MESSAGE_LOGINER_ID + " = ? and " + MESSAGE_WITH_WHO_ID + " = ?"
                , new String[]{loginer_id + "", with_who_id + ""});
    }

    public static void deleteContent(ContentResolver resolver, long _id)
    {
        resolver.delete(ImContentProvider.CONTENT_URI
                , MESSAGE_ID + " = ?"
                , new String[]{_id + ""});
    }

    public static void deleteImRecord(ContentResolver resolver, long loginer_id, long employeeId)
    {
        resolver.delete(ImContentProvider.CONTENT_URI
                , MESSAGE_LOGINER_ID + " = ? and " + MESSAGE_WITH_WHO_ID + " = ?"
                , new String[]{loginer_id + "", employeeId + ""});
    }

    public static void updateSendStateById(ContentResolver resolver, long _id, int sendState)
    {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_SEND_STATE, sendState);
        resolver.update(ImContentProvider.CONTENT_URI
                , values
                , MESSAGE_ID + " = ?"
                , new String[]{_id + ""});

    }

    public static void updateAllSendingToFail(ContentResolver resolver, long loginer_id)
    {
        ContentValues values = new ContentValues();
        values.put(MESSAGE_SEND_STATE, SEND_STATE_IS_FAIL);
        resolver.update(ImContentProvider.CONTENT_URI
                , values
                , MESSAGE_LOGINER_ID + " = ? and " + MESSAGE_SEND_STATE + " = ?"
                , new String[]{loginer_id + "", SEND_STATE_IS_SENDING + ""});
    }

    public static int getNewMessageCount(ContentResolver resolver, long loginer_id, long receiver_id)
    {
        Cursor cursor = resolver.query(ImContentProvider.CONTENT_URI
                , new String[]{"count(1) as " + EXT_UN_READ_NUM}
                , MESSAGE_IS_READ + " = 0 and " + MESSAGE_LOGINER_ID + " = ? and " + MESSAGE_RECEIVER_ID + " = ?"
                , new String[]{loginer_id + "", receiver_id + ""}
                , null);
        int un_read_num = 0;
        try
        {
            if (cursor.moveToNext())
            {
                un_read_num = cursor.getInt(cursor.getColumnIndex(EXT_UN_READ_NUM));
            }
        }
        finally
        {
            cursor.close();
        }
        return un_read_num;
    }

    public static int getUnReadNum(ContentResolver resolver, long loginer_id, long with_who_id, long receiver_id)
    {
        Cursor cursor = resolver.query(ImContentProvider.CONTENT_URI
                , new String[]{"count(1) as " + EXT_UN_READ_NUM}
                , MESSAGE_IS_READ + " = 0 and " + MESSAGE_LOGINER_ID + " = ? and " + MESSAGE_WITH_WHO_ID + " = ? and " + MESSAGE_RECEIVER_ID + " = ?"
                , new String[]{loginer_id + "", with_who_id + "", receiver_id + ""}
                , null);
        int un_read_num = 0;
        try
        {
            if (cursor.moveToNext()) un_read_num = cursor.getInt(cursor.getColumnIndex(EXT_UN_READ_NUM));
        }
        finally
        {
            cursor.close();
        }
        return un_read_num;
    }

}
