/*
 * Shows a one-to-one chat with the colleague passed in the intent, and lets the user send, copy,
 * delete, resend or turn messages into tasks. A CursorLoader reads this conversation's rows from
 * ImContentProvider, and the list adapter shows them. Sending inserts a local row first, then
 * hands the message to ChatService when one exists, and always also posts it through
 * ApiClient.insertNote. The new_id field links the local row to the message being sent. onPause
 * marks sending messages as failed and marks the conversation as read.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eu.dialogs.CommonDialogFragment;
import com.eu.dialogs.DialogClickListener;
import com.eu.exe.BaseActivity;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.im.Group;
import com.eu.exe.beans.im.Message;
import com.eu.exe.beans.im.User;
import com.eu.exe.beans.im.parsers.MessageMaker;
import com.eu.exe.db.ImContentProvider;
import com.eu.exe.db.ImDbHelper;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.services.ChatService;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.im.ImDetailCurosrAdapter;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import roboguice.inject.InjectView;

/**
 * 单聊详细界面
 */
public class ImDetailActivity extends BaseActivity {

    /**
     * Key for the ColleagueData extra read in initData; the starting intent must carry it.
     */
    public static final String INTENT_DATA = "intent_data";
    private static final String TAG = ImDetailActivity.class.getName();
    @InjectView(R.id.lv_im_detail_list)
    private ListView listView;
    @InjectView(R.id.btn_insert)
    private Button btn_insert;
    @InjectView(R.id.et_input)
    private EditText et_input;
    @InjectView(R.id.ll_send)
    private LinearLayout ll_send;
    private ColleagueData colleague;
    private ImDetailCurosrAdapter adapter;
    /**
     * Row id of the message being sent. A fresh send sets it from the insert, and the resend
     * option sets it to the existing row; it stays -1 until then.
     */
    private long new_id = -1;
    /**
     * Long-press handler handed to the adapter; it expects each row view's tag to be its Integer
     * list position.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            Integer postion = (Integer) v.getTag();
            // For a cursor-backed list the item is the Cursor moved to that row, so the column
            // reads below describe the pressed message.
            Cursor cursor = (Cursor) listView.getItemAtPosition(postion);
            if (cursor == null) {
                return false;
            }
            CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder().setTitle(colleague.employeeName)
                    .addContent("一键转任务")
                    .addContent("复制消息").addContent("删除消息");
            //重发 当发送失败时能出现
            if (cursor.getInt(cursor.getColumnIndex("message_send_state")) == 2) {
                builder.addContent("重新发送");
            }
            // Content and id are captured as finals now, so the click handler never reads the
            // cursor after it may have moved or been swapped.
            final String content = cursor.getString(cursor.getColumnIndex("message_content"));
            final long id = cursor.getLong(cursor.getColumnIndex("_id"));

            CommonDialogFragment fragment = builder.setListener(new DialogClickListener() {
                @Override
                public void onClick(int index) {
                    // Indexes follow the order of the addContent calls: 0 task, 1 copy, 2 delete,
                    // and 3 resend, which exists only when the send state is 2.
                    switch (index) {
                        //一键转任务
                        case 0:
                            toTask(colleague.employeeId, content);
                            break;
                        //复制消息
                        case 1:
                            copyContent(content);
                            break;
                        //删除消息
                        case 2:
                            ImDbHelper.deleteContent(getContentResolver(), id);
                            break;
                        //重新发送
                        case 3:
                            // Resend reuses the existing row id; passing isRetry true makes
                            // insertNote skip inserting a second row.
                            new_id = id;
                            insertNote(content, true);
                        default:
                            break;
                    }
                }
            }).create();
            FragmentUtils.showSingle(ImDetailActivity.this, fragment, "MessageDialogFragment");
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_detail);
        hideInputText();
        // initData must run before initView and initLoader, because both read colleague.
        initData();
        initView();
        initLoader();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the intent has no extras, getExtras() returns null and this line throws.
        colleague = (ColleagueData) getIntent().getExtras().get(INTENT_DATA);
    }

    /**
     * 初始化View
     */
    private void initView() {
        //Title
        tv_title.setText(colleague.employeeName);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("资料");
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showColleagueDetailAct(ImDetailActivity.this, colleague.employeeId);
            }
        });
        btn_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_input.getText().toString();
                // Empty input only shows a toast; the field is cleared only after a successful
                // insert call.
                if (!StringUtils.isEmpty(content)) {
                    insertNote(content, false);
                    et_input.setText("");
                } else {

                    UIHelper.showToast(appContext, "请先输入内容!");
                }
            }
        });

        // The adapter starts with no cursor; onLoadFinished supplies one and onLoaderReset removes
        // it.
        adapter = new ImDetailCurosrAdapter(this, null, colleague, longClickListener);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputText();
                // Returning false leaves scrolling and item clicks to the list; the listener only
                // hides the keyboard on touch.
                return false;
            }
        });
    }

    private void toTask(long employeeId, String content) {
        ColleagueData inputData = new ColleagueData();
        inputData.employeeId = employeeId;
        inputData.employeeName = colleague.employeeName;
        // Opens the assign-task screen with the colleague and the message text as the starting
        // content.
        UIHelper.showAssignTaskAct(this, colleague, content);

    }

    private void copyContent(String content) {
        // Uses android.text.ClipboardManager, whose setText stores plain text.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    /**
     * 插入一条记事
     *
     * @param content
     */
    private void insertNote(String content, boolean isRetry) {
        // A fresh send inserts the row with the login employee id and colleague id, each passed
        // twice, plus false and 0. The returned row id becomes new_id.
        if (!isRetry) {
            //插入本条信息
            new_id = ImDbHelper.insert(getContentResolver(), content, appContext.getLoginInfo().empId, colleague.employeeId,
                    appContext.getLoginInfo().empId, colleague.employeeId, false, 0);
        }
        ChatService chatService = appContext.getChateService();
        // Without a ChatService the message goes only through the HTTP path and returns here.
        if (chatService == null) {
            //发送给JPush
            insertNoteForJPush(content);
            return;
        }

        // The receiver group holds a single user built from the colleague's id, name and photo.
        Group<User> receivers = new Group<User>();
        User user = new User();
        user.setId(colleague.employeeId);
        user.setName(colleague.employeeName);
        user.setAvatar(colleague.photo);
        receivers.add(user);
        // The message is built with new_id, the local row id, and the text content.
        Message message = MessageMaker.create(appContext, new_id, receivers).text(content);

        // Recipient ids are passed as a JSON array holding only the colleague's id.
        chatService.sendMessage(message, new JSONArray().put(colleague.employeeId));

        //发送给JPush
        insertNoteForJPush(content);
    }


    /**
     * Posts the note to the server with the colleague as the only recipient; a failed result is
     * only logged, and the local row is not touched here.
     */
    private void insertNoteForJPush(final String content) {
        NetAsyncTask<Void> task = new NetAsyncTask<Void>(this) {

            @Override
            public RemoteData<Void> call() throws Exception {
                List<Long> list = new ArrayList<Long>();
                list.add(colleague.employeeId);
                return ApiClient.insertNote(ImDetailActivity.this, list, content);
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                if (!result.isSuccess()) {
                    Log.w(TAG, "send note for jpush is fail!");
                }
            }
        };
        task.execute();
    }


    /**
     * 初始化Loader
     */
    private void initLoader() {
        // Loader id 0 is the only loader; initLoader reuses an existing loader with that id
        // instead of creating a new one.
        getSupportLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                Log.d(TAG, "on create loader");
                // Rows are limited to the logged-in employee and this colleague, passed as string
                // arguments, and sorted by message_create_time so the newest row comes last.
                return new CursorLoader(ImDetailActivity.this, ImContentProvider.CONTENT_URI, null, "message_loginer_id = ? and message_with_who_id = ?",
                        new String[]{appContext.getLoginInfo().empId + "", colleague.employeeId + ""}, "message_create_time");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                Log.d(TAG, "on loader finished, size = " + cursor.getCount());
                adapter.swapCursor(cursor);
                // Jumps to the last row after each load so the newest message is visible.
                listView.setSelection(listView.getCount() - 1);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                Log.d(TAG, "on loader reset");
                adapter.swapCursor(null);
            }
        });
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including when another screen such as the task or profile screen
        // covers this one.
        super.onPause();
        //发送中的消息变成失败状态
        ImDbHelper.updateAllSendingToFail(getContentResolver(), appContext.getLoginInfo().empId);
        //将与该同事的消息标为已读
        ImDbHelper.read(getContentResolver(), appContext.getLoginInfo().empId, colleague.employeeId);
    }

    /**
     * 隐藏输入框
     */
    private void hideInputText() {
        // The list takes focus away from the input field before the keyboard is hidden.
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        KeyBoardUtils.hideSoftInput(this);
    }
}
