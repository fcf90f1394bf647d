/*
 * A pinned-header list form of the contact view that follows the grid's scheme: a provider feeds a
 * GroupContactAdapter, text filtering runs through its Filter, and each scroll event restarts a
 * one-second debounce before ContactViewUtil.updateVisibleItems fills in the visible rows. On top
 * of that it turns on fast scrolling for lists of more than 30 contacts and offers a long-press
 * menu to call, send a message or, with the privilege, open the staff detail screen. Taps and the
 * menu's detail entry share startStaffDetailActivity, which checks the privilege itself.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.component.listView.PinnedHeaderListView;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.DialMessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactListView extends PinnedHeaderListView implements AbsContactOperator{

    private static final String TAG = ContactListView.class.getSimpleName();
    private Context context;
    private GroupContactAdapter sa;
    private DataProvider dp;
    private Runnable updateVisibleItem;

     public ContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
         iniView(context);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView(context);

    }

    public ContactListView(Context context) {
        super(context);
        this.context = context;
        iniView(context);
    }



    /**
     * Sets up the debounced detail fill, both click listeners and the pinned header. The header is
     * inflated with no parent, so the inflater applies no layout params from the XML and they are
     * set explicitly to full width and wrapped height before the view is handed to
     * setPinnedHeaderView.
     */
    private void iniView(Context context) {
        this.context = context;
        updateVisibleItem =  new Runnable() {
            @Override
            public void run() {
                ContactViewUtil.updateVisibleItems(ContactListView.this);
            }
        };
        setOnItemLongClickListener(new ListItemLongClickListener());
        setOnItemClickListener(new ListItemClickListener());
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Logs the scroll position on every scroll callback, which fires often while the
                // list moves.
                EHRLog.v(TAG, "firstVisibleItem:"+firstVisibleItem + "visibleItemCount:"  + visibleItemCount + "totalItemCount" + totalItemCount
                        )  ;
                    /*更新头像数据*/
                Message m = new Message();
               // Handled at once, so each scroll event cancels the pending update and restarts the
               // one-second delay.
               updateHandler.dispatchMessage(m);
            }
        });
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        TextView view = (TextView) inflater.inflate(R.layout.view_group_index,
                null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPinnedHeaderView(view);


    }

    @Override
    public DataProvider getDataProvider() {
        return dp;
    }

    @Override
    public void setDataProvider(DataProvider dp) {
        this.dp = dp;
        // Resolves to the private setAdapter(DataProvider) overload below, not
        // ListView.setAdapter, because the argument's static type is DataProvider.
        setAdapter(dp);
        startLayoutAnimation();
    }


    /**
     * Like the grid version, it needs a provider with data first, since the adapter being filtered
     * is created in setDataProvider; the progress panel only appears when the context is a
     * BaseActivity.
     */
    public void setStringFilter(String s) {
        if(dp!=null&&dp.getData()!=null){
            if(context instanceof BaseActivity){
                ((BaseActivity)context).showProgress_panel();
            }
            sa.getFilter().filter(s, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).hideProgress_panel();
                    }
                    startLayoutAnimation();
                }
            });

        }
    }

    /**
     * Reads "employeeId" from the row's map; a missing or unparsable value is logged and leaves
     * the id at -1, so nothing is started. Without the privilege the method returns without doing
     * anything.
     */
    private void startStaffDetailActivity(int position) {
        if(PrivilegeUtils.isOrganization_Inquire_Employee(context)) {
            Map map = (Map) sa.getItem(position);
            long employeesId = -1;
            try {
                employeesId = Long.valueOf(map.get("employeeId").toString());
            } catch (Throwable t) {
                Log.v(TAG, "Fetch employeesId fail : " + t.getLocalizedMessage());
            }
            if (employeesId > -1) {
                Intent intent = new Intent(context, Act_StaffDetail.class);
                intent.putExtra("employeeId", employeesId);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Fast scrolling depends on the provider's total size: 31 items turn it on, 30 turn it off,
     * and null data leaves the current setting untouched.
     */
    private void setAdapter(DataProvider dp){
        sa = new GroupContactAdapter(context, dp,
                R.layout.list_item_for_contact_new);
        setAdapter(sa);
        if (dp.getData() != null) {
            if (dp.getData().size() > 30) {
                setFastScrollEnabled(true);
            } else {
                setFastScrollEnabled(false);
            }
        }
    }

    /**
     * Returns all items the adapter reports, or an empty list when no adapter has been set yet.
     */
    @Override
    public List getVisbileData() {
        List result = new ArrayList();
        if(getAdapter()!=null) {
            int first = getAdapter().getCount();

            for (int i = 0, len = getAdapter().getCount(); i < len; i++) {
                result.add(getAdapter().getItem(i));
            }
        }
        return result;
    }

    private class ListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startStaffDetailActivity(position);
        }

    }


    /**
     * Builds one menu row per label with its index as "id", then appends a cancel row with id -1.
     * Without the privilege the menu has call and message only, with it a third detail entry (id
     * 2) as well.
     */
    private class ListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final CustomDialog DialMenu = new CustomDialog(context, "请选择", "", null);

            String[] menu = null;
            if (!PrivilegeUtils.isOrganization_Inquire_Employee(context)) {
               menu = new String[]{"拨打电话", "发送信息"};
            } else {
                menu = new String[]{"拨打电话", "发送信息", "查看详情"};
            }
            int len = menu.length;
            List<Map<String, Object>> list = new ArrayList<>(len + 1);
            for (int i = 0; i < len; i++) {
                Map<String, Object> temp = new HashMap<>();
                temp.put("id", i);
                temp.put("name", menu[i]);
                list.add(temp);
            }
            Map<String, Object> temp = new HashMap<>();
            temp.put("id", -1);
            temp.put("name", "取消");
            list.add(temp);
            MenuListItemAdapter sa = new MenuListItemAdapter(context, list);
            // The pressed row is read once here through the parent and captured for the menu
            // callback.
            final Map value = (Map) parent.getItemAtPosition(position);
            DialMenu.setMenuAdapter(sa, new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int menuPosition, long id) {

                    // Switches on the row id passed to the listener rather than on menuPosition.
                    switch ((int) id) {
                        case -1://取消
                            DialMenu.dismiss();
                            break;
                        case 0://拨打电话
                            DialMessageUtil.dial(context, value.get("mobile").toString());
                            break;
                        case 1://发送信息
                            DialMessageUtil.sendMessage(context, value.get("mobile").toString(), "");
                            break;
                        case 2://查看详情
                            startStaffDetailActivity(position);
                            break;
                    }
                }
            });

            DialMenu.setCanceledOnTouchOutside(true);
            DialMenu.show();

            // Returning true consumes the long press, so the ordinary item click does not also
            // fire.
            return true;

        }

    }

    private class ArrawItemClickListener implements OnClickListener {
        private final Map map;

        public ArrawItemClickListener(Map map) {
            this.map = map;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Same debounce as the grid: each message removes the pending visible-item update and posts it
     * again one second later.
     */
    private final Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            removeCallbacks(updateVisibleItem);
            postDelayed(updateVisibleItem, 1000L);
        }
    };


}
