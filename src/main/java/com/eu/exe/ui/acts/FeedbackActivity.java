/*
 * Collects a short text plus up to three uploaded images and submits them as one of three task
 * actions chosen by the "flag" extra. TASK_REDO sends rework and TASK_COMMENT sends feedback. Any
 * other value sends a comment whose type is the flag itself. Each picture chosen through
 * PicturePicker is uploaded at once, and the server's name/path pair is appended to files, which
 * every submit call sends along. Tapping a thumbnail drops its entry. For plain feedback, the
 * executor of an unfinished task gets a completed/in-progress toggle that adds a "complete"
 * parameter and picks the result code. Every network call runs in a BlockAsyncTask and finishes
 * the activity only when the result reports success.
 */
package com.eu.exe.ui.acts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eu.dialogs.PicturePicker;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.EhrAttach;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, PicturePicker.OnPictureFetchedListener {
    /**
     * Flag value that routes the confirm button to insertFeedback.
     */
    public final static int TASK_COMMENT = 999;
    public final static int TASK_COMMENT_TYPE_GENERAL = 4;// 一般
    public final static int TASK_COMMENT_TYPE_EXECLLENCE = 1;// 卓越
    public final static int TASK_REDO = 5;// 退回重新做
    /**
     * Result code set after a successful submit. insertFeedback uses 1 instead when the task was
     * marked finished.
     */
    public static final int REQUEST_FEEDBACK_CODE = 145;
    private static final String TAG_ATTACH_1 = "attach_1";
    private static final String TAG_ATTACH_2 = "attach_2";
    private static final String TAG_ATTACH_3 = "attach_3";
    /**
     * Rebuilt on each confirm click and read later by the background call, so it always holds the
     * text of the latest click.
     */
    private Map<String, Object> paramsMap;
    private int flag;// flag 标示评论类型
    private long taskId;
    /**
     * Flips between 0 and 1 together with isShowTaskState, so it is 1 exactly when that flag is
     * true.
     */
    private int isComplete = 0; // 任务完成与否的标志位
    /**
     * One single-entry map per uploaded attachment, server file name to server path, in the order
     * the thumbnails fill slots 1 to 3.
     */
    private List<Map<String, String>> files = new ArrayList<>();
    @InjectView(R.id.text_feedback)
    private EditText textFeedback;
    @InjectView(R.id.layout_task_state)
    private View layoutTaskState;
    @InjectView(R.id.btn_taskstate)
    private Button btnTaskState;
    @InjectView(R.id.img_attach_1)
    private ImageView btnAttach1;
    @InjectView(R.id.img_attach_2)
    private ImageView btnAttach2;
    @InjectView(R.id.img_attach_3)
    private ImageView btnAttach3;
    @InjectView(R.id.btn_add_img)
    private Button btnAddImage;


    /**
     * True while the toggle shows "task completed". isFinish always follows it.
     */
    private boolean isShowTaskState = false;
    private boolean isFinish = false;
    private int executiveProgress;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_feedback);

        btn_right.setText("确定");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        // Missing extras default to 0 or false.
        taskId = getIntent().getLongExtra("taskId", 0);
        flag = getIntent().getIntExtra("flag", 0);
        boolean iscreator = getIntent().getBooleanExtra("iscreator",false);
        long executerEmpId = getIntent().getLongExtra("executorEmpId",0);
        executiveProgress = getIntent().getIntExtra("executiveProgress", 0);
        if (isShowTaskState) {
        }
        btnAttach1.setOnClickListener(this);
        btnAttach2.setOnClickListener(this);
        btnAttach3.setOnClickListener(this);
        btnAddImage.setOnClickListener(this);
        // A flag of 1 equals TASK_COMMENT_TYPE_EXCELLENCE. Every value that matches no branch gets
        // the feedback title and may show the toggle.
        if(flag==TASK_REDO){
            tv_title.setText("返工");
        }else if (flag == 1) {
            tv_title.setText("卓越");
        } else if (flag == TASK_COMMENT_TYPE_GENERAL) {//一般
            tv_title.setText("一般");
        }else {
            tv_title.setText("反馈任务");
            boolean isShowBtnTaskState = false;
            //如果是执行人 且 执行进度小于100,任务状态栏显示，并且是点击的
            long empId = -1L;
            if(appContext.getLoginInfo() != null)
                empId = appContext.getLoginInfo().empId;
            // The two branches differ only in iscreator, so the toggle shows whenever the current
            // user is the executor and progress is below 100.
            if (iscreator&&executerEmpId == empId&& executiveProgress < 100) {
                isShowBtnTaskState = true;
            }else if (!iscreator&&executerEmpId == empId&& executiveProgress < 100){
                isShowBtnTaskState = true;
            }
            if (isShowBtnTaskState) {
                // Both the row and its button toggle the state.
                layoutTaskState.setVisibility(View.VISIBLE);
                layoutTaskState.setOnClickListener(this);
                btnTaskState.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            if (checkInput()) {
                paramsMap = new HashMap<>();
                if (flag == TASK_REDO) {
                    // Appending "" turns the Editable into a String. Rework sends only the text
                    // here, and taskId goes to the call directly.
                    String feedback = textFeedback.getText() + "";
                    paramsMap.put("feedbackText", feedback.trim());
                    taskRedo();
                } else if (flag == TASK_COMMENT) {
                    paramsMap.put("taskId", taskId);
                    String feedback = textFeedback.getText() + "";
                    paramsMap.put("feedbackText", feedback.trim());
                    if (isShowTaskState) {
                        // The parameter is added only while the toggle is on, and isComplete is
                        // then always 1, so the server never receives 0.
                        paramsMap.put("complete", isComplete);
                    }
                    insertFeedback();
                } else {
                    paramsMap.put("taskId", taskId);
                    String feedback = textFeedback.getText() + "";
                    // The flag becomes the comment type, for example 1 for excellent or 4 for
                    // general.
                    paramsMap.put("commentType", flag);
                    paramsMap.put("commentText", feedback.trim());
                    InsertTaskComment();
                }
            }
        } else if (v.getId() == R.id.btn_add_img) {
            // The chosen picture comes back through onPictureFetched. showSingle keys the dialog
            // by PicturePicker.TAG.
            PicturePicker dialog = PicturePicker.newPictureInstance(this, false);
            FragmentUtils.showSingle(this, dialog, PicturePicker.TAG);

        } else if (v.getId() == R.id.layout_task_state || v.getId() == R.id.btn_taskstate) {
            // Both flags invert together, keeping isComplete equal to 1 whenever isShowTaskState
            // is true.
            isComplete = isComplete == 0 ? 1 : 0;
            isShowTaskState = !isShowTaskState;
            if (isShowTaskState) {
                isFinish = true;
                btnTaskState.setText("任务已完成");
                // Green text and a selected icon mean completed. Orange text and an unselected
                // icon mean in progress.
                btnTaskState.setTextColor(Color.argb(0xFF, 0x73, 0xAA, 0x3E));
                btnTaskState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_selected, 0, 0, 0);
            } else {
                isFinish = false;
                btnTaskState.setText("任务进行中");
                btnTaskState.setTextColor(Color.argb(0xFF, 0xE9, 0x89, 0x2A));
                btnTaskState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_unselected, 0, 0, 0);
            }

        } else if (v.getId() == R.id.img_attach_1) {
            // Slot 1 removes entry 0 when any entry exists. Slot 2 removes entry 1 only with at
            // least two entries, and slot 3 removes entry 2 only with exactly three.
            if (files != null && files.size() > 0) {
                files.remove(0);
            }
            shiftAttachImages(0);
            // A slot has been freed, so the add button comes back.
            btnAddImage.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.img_attach_2) {
            if (files != null && files.size() > 0 && files.size() >= 2) {
                files.remove(1);
            }
            shiftAttachImages(1);
            btnAddImage.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.img_attach_3) {
            if (files != null && files.size() > 0 && files.size() == 3) {
                files.remove(2);
            }
            shiftAttachImages(2);
            btnAddImage.setVisibility(View.VISIBLE);
        }
    }

    /** Moves the thumbnails after the removed one up a slot and shows one slot per held file. */
    private void shiftAttachImages(int from) {
        // Example: from=0 with three files: slot 1 takes slot 2's image and slot 2 takes slot 3's.
        // With two files left, slot 3 is hidden by the visibility loop.
        ImageView[] slots = {btnAttach1, btnAttach2, btnAttach3};
        for (int i = from; i < slots.length - 1; i++) {
            slots[i].setImageDrawable(slots[i + 1].getDrawable());
        }
        for (int i = 0; i < slots.length; i++) {
            slots[i].setVisibility(i < files.size() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 对任务反馈及评论
     */
    private void InsertTaskComment() {
        BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(this) {
            @Override
            public RemoteData<Void> call() throws Exception {
                // The flag is sent as the comment type, the text is taken from paramsMap, and
                // every uploaded attachment goes with it.
                return ApiClient.insertTaskComment(FeedbackActivity.this, taskId,
                        flag, "" + paramsMap.get("commentText"), files);
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                if (result.isSuccess()) {
                    // On failure nothing is set and the screen stays open for another try.
                    setResult(REQUEST_FEEDBACK_CODE);
                    finish();
                }
            }
        };
        task.execute();
    }

    /**
     * 返工
     */
    private void taskRedo() {
        BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(this) {
            @Override
            public RemoteData<Void> call() throws Exception {
                return ApiClient.insertTaskRedo(FeedbackActivity.this, taskId,
                        "" + paramsMap.get("feedbackText"), files);
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                if (result.isSuccess()) {
                    setResult(REQUEST_FEEDBACK_CODE);
                    finish();
                }
            }
        };
        task.execute();
    }

    /**
     * 任务反馈
     */
    private void insertFeedback() {
        BlockAsyncTask<Void> task = new BlockAsyncTask<Void>(this) {
            @Override
            public RemoteData<Void> call() throws Exception {
                // The whole paramsMap is sent, so taskId, feedbackText and, when the toggle is on,
                // complete reach the server.
                return ApiClient.insertFeedback(FeedbackActivity.this, paramsMap,files);
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                if (result.isSuccess()) {
                    if (isFinish) {
                        // Result code 1 tells the caller the task was marked complete. Otherwise
                        // it gets REQUEST_FEEDBACK_CODE.
                        setResult(1);
                    } else {
                        setResult(REQUEST_FEEDBACK_CODE);
                    }
                    finish();
                }
            }
        };
        task.execute();
    }

    private boolean checkInput() {
        boolean result = false;
        String feedback = textFeedback.getText() + "";
        // Emptiness is tested on the raw text, but the 150-character limit applies to the trimmed
        // text.
        if (StringUtils.isEmpty(feedback)) {
            UIHelper.showToast(this, "反馈内容不能为空");
        } else if (feedback.trim().length() > 150) {
            UIHelper.showToast(this, "反馈内容不能超过150个字");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onPictureFetched(Uri uri) {
        uploadFile(uri);
    }

    /**
     * 上传附件
     *
     * @param uri
     */
    private void uploadFile(final Uri uri) {
        // The Uri's path is treated as a local file. If it is missing, a toast is shown and
        // nothing is uploaded.
        final File file = new File(uri.getPath());
        if (!file.exists()) {
            UIHelper.showToast(appContext, "文件不存在，可能原因：存储空间不足");
        } else {
            BlockAsyncTask<EhrAttach> task = new BlockAsyncTask<EhrAttach>(this) {
                @Override
                public RemoteData<EhrAttach> call() throws Exception {
                    // The file goes to the uploadAttachment.json endpoint, and the response is
                    // read as a list of EhrAttach.
                    ZXLClient<EhrAttach> client = new ZXLClient<>(FeedbackActivity.this, "uploadAttachment.json", EhrAttach.class);
                    client.addFile(file);
                    return client.read();
                }

                @Override
                protected void postExecute(RemoteData<EhrAttach> result) {
                    if (result.isSuccess()) {
                        List<EhrAttach> attachList = result.data;
                        if (attachList != null && attachList.size() > 0) {
                            for (int i = 0; i < attachList.size(); i++) {
                                EhrAttach attach = attachList.get(i);
                                if (attach != null) {
                                    Map<String, String> fileMap = new HashMap<>();
                                    // Each attachment becomes its own map keyed by the server file
                                    // name, matching what the submit calls expect in files.
                                    fileMap.put(attach.fileName, attach.filePath);
                                    files.add(fileMap);
                                }
                                if (files != null && files.size() > 0) {
                                    // The thumbnail is decoded from the local picked file, so
                                    // every entry in one response shows the same picture.
                                    Bitmap bm = BitmapFactory.decodeFile(uri.getEncodedPath());
                                    // The new count picks the slot: 1 fills slot 1, 2 fills slot
                                    // 2, and 3 fills slot 3 and hides the add button, since only
                                    // three slots exist.
                                    if (files.size() == 1) {
                                        btnAttach1.setImageBitmap(bm);
                                        btnAttach1.setVisibility(View.VISIBLE);
                                        btnAttach2.setVisibility(View.GONE);
                                        btnAttach3.setVisibility(View.GONE);
                                        btnAddImage.setVisibility(View.VISIBLE);
                                    }
                                    if (files.size() == 2) {
                                        btnAttach1.setVisibility(View.VISIBLE);
                                        btnAttach2.setImageBitmap(bm);
                                        btnAttach2.setVisibility(View.VISIBLE);
                                        btnAttach3.setVisibility(View.GONE);
                                        btnAddImage.setVisibility(View.VISIBLE);
                                    }
                                    if (files.size() == 3) {
                                        btnAttach1.setVisibility(View.VISIBLE);
                                        btnAttach2.setVisibility(View.VISIBLE);
                                        btnAttach3.setImageBitmap(bm);
                                        btnAttach3.setVisibility(View.VISIBLE);
                                        btnAddImage.setVisibility(View.GONE);
                                    }
                                    if (files.size() == 0) {
                                        btnAttach1.setVisibility(View.GONE);
                                        btnAttach2.setVisibility(View.GONE);
                                        btnAttach3.setVisibility(View.GONE);
                                        btnAddImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            task.execute();
        }
    }
}
