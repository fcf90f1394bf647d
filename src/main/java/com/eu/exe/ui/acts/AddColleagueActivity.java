/*
 * Lets the user invite a colleague in one of two ways: by picking from the phone's and SIM card's
 * contacts, or by typing a name and mobile number. Both ways end in addColleague, which sends the
 * invite through ApiClient.invite in a blocking task. On creation the contact tab is selected and
 * doLoadDataForList fills the shared datas list through readContact. readContact reads a
 * one-minute cache or queries the contact providers, normalises numbers, drops duplicates, sorts
 * by first letter and flags numbers that already belong to colleagues. After a successful invite
 * the active tab is refreshed and RESULT_OK is set for the caller.
 */
package com.eu.exe.ui.acts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eu.dialogs.DialogClickListener;
import com.eu.dialogs.MessageDialogFragment;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.ContactData;
import com.eu.exe.beans.InviteData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.contact.ContactListAdapter;
import com.eu.exe.ui.asynctask.ParameterBlockAsyncTask;
import com.eu.exe.utils.FragmentUtils;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.MatchUtil;
import com.eu.exe.utils.RecentDataUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import roboguice.inject.InjectView;

public class AddColleagueActivity extends BaseActivity {


    @InjectView(R.id.btn_operate)
    Button btn_operate;
    @InjectView(R.id.btn_back)
    Button btn_back;
    @InjectView(R.id.btn_manual)
    View btn_manual;
    @InjectView(R.id.btn_contact)
    View btn_contact;
    @InjectView(R.id.ll_manual)
    View ll_manual;
    @InjectView(R.id.lv_datas)
    ListView lv_datas;
    @InjectView(R.id.et_colleague_username)
    EditText et_colleague_username;
    @InjectView(R.id.et_colleague_mobile)
    EditText et_colleague_mobile;
    @InjectView(R.id.btn_invite)
    Button btn_invite;

    /**
     * Backing list handed to ContactListAdapter; loads clear and refill this same instance so the
     * adapter sees the change, while initDatas replaces both list and adapter.
     */
    private List<ContactData> datas;

    private BaseAdapter adapter;
    /**
     * Contact whose row button was tapped last; the confirmation dialog's callback reads it when
     * the first button is chosen.
     */
    private ContactData selectedItemd;
    private String strUserName;
    private String strMobile;
    /**
     * Set inside the invite task's call() to the contact being sent, so setResultOK can return it
     * afterwards.
     */
    private ContactData successAddItemd;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_add_colleague);
        initView();
        initDatas();
        // Runs the contact tab's listener so the list is shown and the manual form hidden before
        // loading starts.
        btn_contact.performClick();
        doLoadDataForList();

    }


    private void initView() {
        btn_operate.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The selected state set by these two tab listeners is what addColleague's postExecute
        // checks to decide which view to refresh.
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_contact.setSelected(true);
                btn_manual.setSelected(false);
                ll_manual.setVisibility(View.GONE);
                lv_datas.setVisibility(View.VISIBLE);
                KeyBoardUtils.hideSoftInput(AddColleagueActivity.this);
            }
        });

        btn_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_manual.setSelected(true);
                btn_contact.setSelected(false);
                ll_manual.setVisibility(View.VISIBLE);
                lv_datas.setVisibility(View.GONE);
                KeyBoardUtils.showKeyBoard(AddColleagueActivity.this);
            }
        });

        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendManual();
            }
        });
    }

    private void initDatas() {
        datas = new ArrayList<>();
        adapter = new ContactListAdapter(this, datas, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is cast to ContactData, so each row's button must carry
                // its contact as its tag.
                selectedItemd = (ContactData) v.getTag();
                MessageDialogFragment fragment = new MessageDialogFragment.Builder()
                                .setMessage("是否邀请他加入您的团队")
                                .setButtons(new String[]{"邀请他", "不要了"})
                                .setListener(new DialogClickListener() {
                                    @Override
                                    public void onClick(int index) {
                                        // Index 0 is the first button, the invite choice; any
                                        // other index closes the dialog without action.
                                        if (index == 0) addColleague(selectedItemd);
                                    }
                                })
                                .create();
                FragmentUtils.showSingle(AddColleagueActivity.this, fragment, MessageDialogFragment.class.getSimpleName());
            }

        });
        lv_datas.setAdapter(adapter);
    }


    /**
     * Rebuilds list and adapter and reloads, so isAdded flags are recomputed from a fresh
     * colleague list even when contacts come from the cache.
     */
    private void refreshOfContact() {
        initDatas();
        doLoadDataForList();
    }

    /**
     * Checks run in order and only the first failure is shown; for example "  Li  " trims to "Li",
     * passes the length checks, and then the mobile must pass MatchUtil.isPhoneNumberValid.
     */
    protected void sendManual() {
        strUserName = et_colleague_username.getText().toString().trim();
        strMobile = et_colleague_mobile.getText().toString().trim();

        if (strUserName.length() == 0) {
            UIHelper.showToast(this, "姓名不允许为空!");
        } else if (strUserName.length() > 16) {
            UIHelper.showToast(this, "姓名不允许超过16个字符!");
        } else if (!MatchUtil.isPhoneNumberValid(strMobile)) {
            UIHelper.showToast(this, "请输入正确的11位手机号!");
        } else {
            ContactData data = new ContactData();
            data.name = strUserName;
            data.mobile = strMobile;
            addColleague(data);
        }

    }

    /**
     * Clears both the stored strings and the input fields after a manual invite succeeds.
     */
    private void refreshOfManual() {
        strUserName = "";
        strMobile = "";
        et_colleague_username.setText("");
        et_colleague_mobile.setText("");
    }


    protected void addColleague(ContactData data) {
        // The contact is passed into the task and read back in call() through getInputData.
        ParameterBlockAsyncTask<InviteData> task = new ParameterBlockAsyncTask<InviteData>(this, data) {
            @Override
            public RemoteData<InviteData> call() throws Exception {
                successAddItemd = (ContactData) getInputData();
                return ApiClient.invite(AddColleagueActivity.this, successAddItemd.name, successAddItemd.mobile);
            }

            @Override
            protected void postExecute(RemoteData<InviteData> result) {
                // On success the tab that is currently selected decides the refresh: reload
                // contacts or clear the manual form.
                if (result.isSuccess()) {//邀请加入成功
                    UIHelper.showToast(AddColleagueActivity.this, "添加同事成功！");
                    if (btn_contact.isSelected()) {
                        refreshOfContact();
                    } else if (btn_manual.isSelected()) {
                        refreshOfManual();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("intent_action", 39318);
                    setResult(Activity.RESULT_OK, intent);

                } else if (result.flag.equals(FLAG_OVERLIMIT)) {
                    UIHelper.showLimitRemindAct(AddColleagueActivity.this);
                }
            }
        };
        task.execute();
    }


    private void doLoadDataForList() {
        BlockAsyncTask<ContactData> task = new BlockAsyncTask<ContactData>(AddColleagueActivity.this) {
            @Override
            public RemoteData<ContactData> call() throws Exception {
                // Contacts are wrapped in a RemoteData flagged "SUCCESS" so the task can treat the
                // local read like a server reply.
                RemoteData<ContactData> data = new RemoteData<>();
                data.flag = "SUCCESS";
                data.data = readContact(AddColleagueActivity.this);
                return data;
            }

            @Override
            protected void postExecute(RemoteData<ContactData> result) {
                // readContact returns null when the contacts permission is missing
                if (result.isSuccess() && result.data != null) {
                    // Clearing and adding keeps the same list object the adapter was built with.
                    datas.clear();
                    datas.addAll(result.data);
                } else {
                    UIHelper.showToast(AddColleagueActivity.this, "加载失败:无权限读取通讯记录");
                }
                // Runs in both branches, so after a failed load the list shows whatever datas
                // still holds.
                adapter.notifyDataSetChanged();
            }
        };
        task.execute();
    }


    /**
     * Compared against the flag of a failed invite result.
     */
    private static final String FLAG_OVERLIMIT = "OVERLIMIT";
    private static final String RETURNDATA = "RETURNDATA"; //存储在bundle中的数据 在后面加0~n
    /**
     * Extra key holding how many RETURNDATA entries an intent carries.
     */
    private static final String RETURNDATACOUNT = "RETURNDATACOUNT";


    /**
     * Returns null when READ_CONTACTS is not granted for the calling process and uid; otherwise
     * returns a list, possibly empty, with isAdded set on each entry.
     */
    private List<ContactData> readContact(Context context) {
        // Fetched before the permission check, so the colleague request is made even when contacts
        // cannot be read.
        Set<String> colleagueMobiles = getEmployeeMobileSet();//同事Mobile
        List<ContactData> list = null;
        int permission = context
                .checkPermission(Manifest.permission.READ_CONTACTS,
                        Binder.getCallingPid(), Binder.getCallingUid());

        if (permission == PackageManager.PERMISSION_GRANTED) {
            // 60 * 1000 = 60000 ms, so cached contacts are reused for one minute.
            long CacheDataValidTime = 60 * 1000;
            RecentDataUtils<ContactData> recentDataUtils = new RecentDataUtils<ContactData>(AddColleagueActivity.class.getName(), -1, CacheDataValidTime);
            list = recentDataUtils.readRecentData(context);
            // An empty cache triggers a full read from the phone and the SIM card.
            if (list.size() <= 0) {// 如果缓存没有数据
                ContentResolver resolver = context.getContentResolver();
                // 获取手机联系人
                Cursor phonecursor = null;
                // Asks the provider to order by sort_key; if that query throws, it retries without
                // any ordering.
                try {
                    phonecursor = resolver.query(Phone.CONTENT_URI, null, null, null, "sort_key");//按照排序好的key分组
                } catch (Throwable t) {
                    phonecursor = resolver.query(Phone.CONTENT_URI, null, null, null, null);
                    t.printStackTrace();
                }
                if (phonecursor != null) {
                    while (phonecursor.moveToNext()) {
                        ContactData contact = new ContactData();

                        //得到手机号码
                        String strMobile = phonecursor.getString(phonecursor.getColumnIndex(Phone.NUMBER));
                        // Numbers are normalised before validation, e.g. "+86 (138) 1234-5678"
                        // becomes "13812345678".
                        contact.mobile = getFormalPhoneString(strMobile);
                        if (MatchUtil.isPhoneNumberValid(contact.mobile)) {
                            contact.name = phonecursor.getString(phonecursor.getColumnIndex(Phone.DISPLAY_NAME)).replace(" ", "");
                            // sort_key may be absent; any first letter that MatchUtil.isAlpha
                            // rejects becomes '#'.
                            int sort_key_index = phonecursor.getColumnIndex("sort_key");
                            String sort_key = sort_key_index > -1 ? phonecursor.getString(sort_key_index) : null;
                            contact.firstPinyin = MatchUtil.getFirstPinyin(sort_key);
                            if (!MatchUtil.isAlpha(contact.firstPinyin)) {
                                contact.firstPinyin = '#';
                            }
                            list.add(contact);
                        }
                    }
                }
                // Wrapped so that a failing close, including the call on a null cursor, is
                // swallowed and the SIM read still runs.
                try {
                    phonecursor.close();
                } catch (Throwable t) {

                }

                //读取sim联系人
                Uri simUri = Uri.parse("content://icc/adn");
                // SIM entries come from the icc/adn provider's name and number columns; any
                // exception is logged, and the phone contacts already collected are kept.
                try {
                    Cursor simCursor = resolver.query(simUri, null, null, null, null);
                    if (simCursor == null) {
                        Log.d("contact", "未发现sim 卡数据");
                    } else {
                        Log.d("contact", "从sim 卡中读取：" + simCursor.getCount());
                        String field_name = "name";
                        String field_number = "number";

                        while (simCursor.moveToNext()) {
                            // 创建一个联系人实体对象
                            ContactData contact = new ContactData();
                            // 获得SIM卡中联系人的电话号码
                            String strMobile = simCursor.getString(simCursor.getColumnIndex(field_number));
                            contact.mobile = getFormalPhoneString(strMobile);
                            if (MatchUtil.isPhoneNumberValid(contact.mobile)) {
                                contact.name = simCursor.getString(simCursor.getColumnIndex(field_name));
                                list.add(contact);
                            }
                        }
                        simCursor.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                //去掉重复的值
                if (list != null) {
                    // For each i, scans from the end down to i+1 and removes later entries with
                    // the same mobile, so the first occurrence survives and phone contacts win
                    // over SIM ones. Walking j downwards means removals never skip entries; e.g.
                    // mobiles [A,B,A,A] become [A,B].
                    for (int i = 0; i < list.size() - 1; i++) {
                        for (int j = list.size() - 1; j > i; j--) {
                            if (list.get(j).mobile.equals(list.get(i).mobile)) {
                                list.remove(j);
                            }
                        }
                    }
                }

                MatchUtil.SortList(list, new Comparator<ContactData>() {
                    @Override
                    public int compare(ContactData lhs, ContactData rhs) {
                        // Orders by the character difference of first letters; '#' has a lower
                        // code than any letter, so those entries sort first.
                        return lhs.firstPinyin - rhs.firstPinyin;
                    }
                });
                // Only a non-empty list is cached, so an empty read queries the providers again
                // next time.
                if (list.size() > 0)
                    recentDataUtils.appendRecentData(context, list);
            }
            //填充 储存在本地的或者重新读取的联系人
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isAdded = colleagueMobiles.contains(list.get(i).mobile);
            }
        }
        return list;
    }

    /**
     * Makes a direct ApiClient request for the colleague list and collects each employee's mobile
     * into a set for lookups.
     */
    private Set<String> getEmployeeMobileSet() {
        RemoteData<ColleagueData> datas = ApiClient.inquireColleagueList(this);
        Set<String> mobiles = new HashSet<>();
        for (ColleagueData employee : datas.data) {
            mobiles.add(employee.mobile);
        }
        return mobiles;
    }

    private String getFormalPhoneString(String strMobile) {
        //去掉电话号码所有符号
        return strMobile.replace("-", "").replace("+86", "").replace(" ", "").replace("(", "").replace(")", "").trim();

    }


    /**
     * Returns the last invited contact with a count of 1, stored under RETURNDATA with the
     * character '1' appended.
     */
    private void setResultOK() {

        Intent intent = new Intent();
        intent.putExtra(RETURNDATACOUNT, 1);
        intent.putExtra(RETURNDATA + '1', successAddItemd);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Reads the count (0 when the extra is absent), then entries RETURNDATA0 up to
     * RETURNDATA(count-1); a count of 2, for example, reads RETURNDATA0 and RETURNDATA1. No count
     * yields an empty list.
     */
    public static List<ContactData> getDataFromActivity(Intent data) {
        List<ContactData> result = new ArrayList<>();
        int size = data.getIntExtra(RETURNDATACOUNT, 0);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ContactData pdata = (ContactData) data.getSerializableExtra(RETURNDATA + i);
                result.add(pdata);
            }
        }
        return result;
    }
}
