/*
 * Shows the signed-in employee's profile and lets each field be edited in place. onCreate sets the
 * title, wires one click listener per row, then fetches the profile; when it arrives, iniValues
 * fills the rows from employeeInfo. Name, signature, mobile and mail go through an edit screen and
 * come back in onActivityResult, keyed by request code. Gender and birth date use dialogs, and the
 * head photo uses PicturePicker. Each accepted change is shown at once and sent as a single
 * key/value pair by updateEmployeeInfo, which on success refreshes the cached login data and sets
 * RESULT_OK for the caller.
 */
package com.eu.exe.ui.acts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.bitmaps.ImageFetcher;
import com.eu.dialogs.DateTimePicker;
import com.eu.dialogs.DialogClickListener;
import com.eu.dialogs.MessageDialogFragment;
import com.eu.dialogs.PicturePicker;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.NetAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.EhrAttach;
import com.eu.exe.beans.EmployeeInfo;
import com.eu.exe.beans.LoginData;
import com.eu.exe.injects.InjectImageFetcher;
import com.eu.exe.net.RemoteData;
import com.eu.exe.net.ZXLClient;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.EhrDateUtils;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.InjectView;

/**
 * The chosen head photo comes back through onPictureFetched, which PicturePicker calls on this
 * activity as its listener.
 */
public class PersonalInfoActivity extends BaseActivity implements PicturePicker.OnPictureFetchedListener {

    /**
     * The four request codes run from 982 to 985, and onActivityResult tells the edit screens'
     * results apart by them, so they must stay distinct.
     */
    private static final int REQUEST_TELEPHONE = 982;
    private static final int REQUEST_MAIL = REQUEST_TELEPHONE + 1;
    private static final int REQUEST_SIGNATURE = REQUEST_MAIL + 1;
    private static final int REQUEST_NAME = REQUEST_SIGNATURE + 1;

    /**
     * Used both for the server photo URL and for a freshly picked local Uri.
     */
    @InjectImageFetcher(InjectImageFetcher.ImageType.Photo)
    ImageFetcher mImageFetcher;

    @InjectView(R.id.personal_username_ll)
    View personal_username_ll;
    @InjectView(R.id.personal_username_tv)
    TextView personal_username_tv;
    @InjectView(R.id.personal_signatures_ll)
    View personal_signatures_ll;
    @InjectView(R.id.personal_signatures_tv)
    TextView personal_signatures_tv;
    @InjectView(R.id.personal_userhead_ll)
    View personal_userhead_ll;
    @InjectView(R.id.personal_userhead_iv)
    ImageView personal_userhead_iv;
    @InjectView(R.id.personal_mobile_ll)
    View personal_mobile_ll;
    @InjectView(R.id.personal_mobile_tv)
    TextView personal_mobile_tv;
    @InjectView(R.id.personal_password_ll)
    View personal_password_ll;
    @InjectView(R.id.personal_password_tv)
    TextView personal_password_tv;
    @InjectView(R.id.personal_mail_ll)
    View personal_mail_ll;
    @InjectView(R.id.personal_mail_tv)
    TextView personal_mail_tv;
    @InjectView(R.id.personal_gender_ll)
    View personal_gender_ll;
    @InjectView(R.id.personal_gender_tv)
    TextView personal_gender_tv;
    @InjectView(R.id.personal_birth_ll)
    View personal_birth_ll;
    @InjectView(R.id.personal_birth_tv)
    TextView personal_birth_tv;

    /**
     * Profile returned by the server; it stays null until loadEmployeeInfo succeeds, so code that
     * reads it must allow for null.
     */
    EmployeeInfo employeeInfo;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_personal_info);
        iniDatas();
        initListeners();
        loadEmployeeInfo();
    }

    private void iniDatas() {
        tv_title.setText("个人信息");
    }

    /**
     * Does nothing while the profile is null. The password row is always blanked, because that row
     * only opens the change-password screen.
     */
    private void iniValues() {
        if (employeeInfo != null) {
            personal_username_tv.setText(employeeInfo.employeeName);
            personal_signatures_tv.setText(employeeInfo.signature);
            personal_mobile_tv.setText(employeeInfo.mobile);
            // The default boy head is passed as the placeholder shown in the image view.
            mImageFetcher.loadImage(employeeInfo.photo, personal_userhead_iv, getResources().
                    getDrawable(R.drawable.default_user_head_boy));

            personal_password_tv.setText("");

            personal_mail_tv.setText(employeeInfo.email);
            personal_gender_tv.setText(StringUtils.getGenderName(employeeInfo.gender));
            // A null or empty birth date shows as blank, a value of 10 or fewer characters is
            // shown unchanged, and a longer one is cut to its first 10 characters.
            personal_birth_tv.setText(StringUtils.isEmpty(employeeInfo.dateOfBirth) ? "" : (employeeInfo.dateOfBirth.length() > 10 ? employeeInfo.dateOfBirth.subSequence(0, 10) : employeeInfo.dateOfBirth));
        }
    }

    /**
     * Runs the request through BlockAsyncTask and, only on success, takes the first element of the
     * returned list as the profile; on failure the rows keep the layout's own text.
     */
    private void loadEmployeeInfo() {
        BlockAsyncTask<EmployeeInfo> task = new
                BlockAsyncTask<EmployeeInfo>(this) {
                    @Override
                    public RemoteData<EmployeeInfo> call() throws Exception {
                        // The endpoint name alone selects this request; no parameters are added.
                        ZXLClient<EmployeeInfo> client = new ZXLClient<EmployeeInfo>(PersonalInfoActivity.this, "inquireEmployeeInfo.json", EmployeeInfo.class);
                        return client.read();
                    }

                    @Override
                    protected void postExecute(RemoteData<EmployeeInfo> result) {
                        super.postExecute(result);
                        if (result.isSuccess()) {
                            employeeInfo = result.data.get(0);
                            iniValues();
                        }
                    }
                };
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored. Each branch checks the returned text, and on failure shows
        // a toast and keeps the old row text; otherwise it updates the row before the server
        // answers and then sends the change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME:
                    String strName = data.getStringExtra(EditActivity.CONTENT);
                    // Whitespace-only names count as empty: "   " is rejected, while " a " is
                    // accepted and both shown and sent untrimmed.
                    if (strName.trim().length() <= 0) {
                        UIHelper.showToast(appContext, "个人姓名设置不能为空,请输入1-8位文字");
                    } else {
                        personal_username_tv.setText(strName);
                        updateEmployeeInfo("employeeName", strName);
                    }
                    break;
                case REQUEST_SIGNATURE:
                    // The signature has no check, so an empty result is accepted and clears it on
                    // the server too.
                    String strSignatures = data.getStringExtra(EditActivity.CONTENT);
                    personal_signatures_tv.setText(strSignatures);
                    updateEmployeeInfo("signature", strSignatures);
                    break;
                case REQUEST_TELEPHONE:
                    String mobile = data.getStringExtra(EditActivity.CONTENT);
                    // Only numbers that MatchUtil.isPhoneNumberValid accepts are shown and sent;
                    // the toast asks for 11 digits.
                    if (!MatchUtil.isPhoneNumberValid(mobile)) {
                        UIHelper.showToast(appContext, "请输入11位手机号码");
                    } else {
                        personal_mobile_tv.setText(mobile);
                        updateEmployeeInfo("mobile", mobile);
                    }
                    break;
                case REQUEST_MAIL:
                    String mail = data.getStringExtra(EditActivity.CONTENT);

                    if (!MatchUtil.checkEmail(mail)) {
                        UIHelper.showToast(appContext, "请输入合法的邮箱");
                    } else {
                        personal_mail_tv.setText(mail);
                        updateEmployeeInfo("email", mail);
                    }
                    break;
            }
        }
    }

    /**
     * Each text row opens the edit screen with the row's current text as its starting value, plus
     * the request code that onActivityResult switches on.
     */
    private void initListeners() {
        personal_username_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showEditActivity(PersonalInfoActivity.this, "修改姓名", personal_username_tv.getText().toString(), REQUEST_NAME, 8, false, false);
            }
        });

        personal_signatures_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showEditActivity(PersonalInfoActivity.this, "修改签名", personal_signatures_tv.getText().toString(), REQUEST_SIGNATURE, 30, true, false);
            }
        });
        personal_userhead_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showSingle is given the picker's tag; the chosen picture arrives later through
                // onPictureFetched.
                PicturePicker dialog = PicturePicker.newPhotoInstance(PersonalInfoActivity.this);
                FragmentUtils.showSingle(PersonalInfoActivity.this, dialog, PicturePicker.TAG);
            }
        });
        personal_password_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showChangePasswordAct(PersonalInfoActivity.this);
            }
        });
        personal_mail_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.showEditActivity(PersonalInfoActivity.this, "修改邮箱", personal_mail_tv.getText().toString(), REQUEST_MAIL, 30, false, false);
            }
        });
        personal_gender_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Button index 0 or 1 becomes a gender code through getGender; the label is
                // refreshed before the update is sent.
                MessageDialogFragment fragment = new MessageDialogFragment.Builder()
                        .setMessage("修改性别")
                        .setButtons(new String[]{"男", "女"})
                        .setListener(new DialogClickListener() {
                            @Override
                            public void onClick(int index) {
                                int gender = getGender(index);
                                personal_gender_tv.setText(StringUtils.getGenderName(gender));
                                updateEmployeeInfo("gender", gender + "");
                            }
                        })
                        .create();
                FragmentUtils.showSingle(PersonalInfoActivity.this, fragment, "MessageDialogFragment");
            }
        });

        personal_mobile_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showEditActivity(PersonalInfoActivity.this, "修改手机", personal_mobile_tv.getText().toString(), REQUEST_TELEPHONE, 11, false, true);
            }
        });

        personal_birth_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // sdf formats dates for the label and for the future-date check, while the server
                // and the cached profile receive DATEFORMATE_EXE strings.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date;
                // Any failure, including a profile not yet loaded or a birth date that does not
                // parse, opens the picker on today's date.
                try {
                    date = EhrDateUtils.DATEFORMATE_EXE.parse(employeeInfo.dateOfBirth);
                } catch (Throwable e) {
                    date = Calendar.getInstance().getTime();
                }
                DateTimePicker picker = new DateTimePicker.Builder(PersonalInfoActivity.this)
                        .setDate(date)
                        .setListener(new DateTimePicker.DateTimeListener() {
                            @Override
                            public void onDateTimeSelected(Date date) {
                                String dateString = EhrDateUtils.DATEFORMATE_EXE.format(date);
                                personal_birth_tv.setText(sdf.format(date));
                                // When the profile has loaded, the local copy is updated so that
                                // reopening the picker starts from the newly chosen date.
                                if (employeeInfo != null) {
                                    employeeInfo.dateOfBirth = EhrDateUtils.DATEFORMATE_EXE.format(date);
                                }
                                updateEmployeeInfo("dateOfBirth", dateString);
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .setDateTimeChecker(new DateTimePicker.DateTimeChecker() {
                            @Override
                            public boolean isValidDateTime(Date date) {
                                // Both dates are formatted as zero-padded yyyy-MM-dd, so string
                                // order follows calendar order and time of day is ignored: today
                                // passes, while tomorrow is rejected with a toast.
                                if (sdf.format(date).compareTo(sdf.format(Calendar.getInstance().getTime())) > 0) {
                                    UIHelper.showToast(PersonalInfoActivity.this, "生日选择不能大于今天。");
                                    return false;
                                }
                                return true;
                            }
                        })
                        .setShowTime(false)
                        .setTitle("生日选择")
                        .create();
                FragmentUtils.showSingle(PersonalInfoActivity.this, picker, DateTimePicker.TAG);
            }
        });

    }

    /**
     * Maps a button index to a gender code. Index 1 gives 2 and index 2 gives 3, while index 0 and
     * any index outside 1..2 give 1. With the two gender buttons, only 1 and 2 are produced.
     */
    private int getGender(int index) {
        int gender = 1;

        if (index > 0 && index < 3) {
            gender = index + 1;
        }
        return gender;
    }

    /**
     * Sends one field as a key/value parameter. On success, only employeeName and photo are copied
     * into the cached login data, which is saved again for every successful key. RESULT_OK is set
     * so the starting screen can tell that something changed. On failure, the row keeps the text
     * it already shows.
     */
    private void updateEmployeeInfo(final String key, final String value) {
        NetAsyncTask<Void> task = new NetAsyncTask<Void>(this) {
            @Override
            public RemoteData<Void> call() throws Exception {
                ZXLClient<Void> client = new ZXLClient<Void>(appContext, "updateEmployeeInfo.json", Void.class);
                client.addParams(key, value);
                return client.read();
            }

            @Override
            protected void postExecute(RemoteData<Void> result) {
                super.postExecute(result);
                if (result.isSuccess()) {
                    LoginData loginData = appContext.getLoginInfo();
                    if ("employeeName".equals(key)) {
                        loginData.name = value;
                    } else if ("photo".equals(key)) {
                        loginData.headUrl = value;
                    }
                    appContext.saveLoginData(loginData);

                    setResult(Activity.RESULT_OK);
                }
            }
        };
        task.execute();
    }

    /**
     * The picked image is shown at once from its local Uri, before the upload has finished.
     */
    @Override
    public void onPictureFetched(Uri uri) {
        mImageFetcher.loadImage(uri, personal_userhead_iv);
        uploadNewPhoto(uri);
    }

    /**
     * Two requests run in order: first the file is uploaded, then the path the server returns for
     * it is stored as the profile photo through updateEmployeeInfo.
     */
    private void uploadNewPhoto(Uri uri) {
        // Only the Uri's path is used, so it must name a local file; a missing file stops here
        // with a toast and sends no request.
        final File file = new File(uri.getPath());
        if (!file.exists()) {
            UIHelper.showToast(appContext, "头像文件不存在，可能原因：存储空间不足");
            return;
        }
        BlockAsyncTask<EhrAttach> task = new BlockAsyncTask<EhrAttach>(this, "正在上传头像...") {
            @Override
            public RemoteData<EhrAttach> call() throws Exception {
                ZXLClient<EhrAttach> client = new ZXLClient<EhrAttach>(PersonalInfoActivity.this, "uploadPhoto.json", EhrAttach.class);
                client.addFile(file);
                return client.read();
            }

            @Override
            protected void postExecute(RemoteData<EhrAttach> result) {
                super.postExecute(result);
                if (result.isSuccess()) {
                    // The path returned by the upload, not the local file, becomes the photo
                    // value. The success toast appears as soon as this second request starts, not
                    // when it finishes.
                    updateEmployeeInfo("photo", result.data.get(0).filePath);
                    UIHelper.showToast(appContext, "头像上传成功");
                }
            }
        };
        task.execute();
    }
}
