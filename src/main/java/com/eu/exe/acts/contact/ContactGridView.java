/*
 * Shows a DataProvider's contacts in a grid through a GridContactAdapter, narrows them by a text
 * filter, and opens the staff detail screen when a cell is tapped and the privilege check passes.
 * Every scroll callback restarts a one-second delayed task, so ContactViewUtil.updateVisibleItems
 * runs only once scrolling has paused and then fills in missing fields of the rows on screen.
 * setStringFilter does nothing until setDataProvider has supplied a provider with data, because
 * the filtered adapter is built there.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.GridView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.utils.app.PrivilegeUtils;
import com.eu.exe.utils.log.EHRLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactGridView extends GridView implements AbsContactOperator{

    private static final String TAG = ContactGridView.class.getSimpleName();
    private GridContactAdapter sa;
    private Context context;
    private DataProvider dp;
    private Runnable updateVisibleItem;

    public ContactGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inicView(context);
    }

    public ContactGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inicView(context);
    }

    public ContactGridView(Context context) {
        super(context);
        inicView(context);
    }


    /**
     * Works as a debounce: dispatchMessage calls handleMessage at once on the caller's thread,
     * which drops any pending update through the view's removeCallbacks and posts it again, so a
     * burst of scroll events leaves a single run 1000 ms after the last one.
     */
    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            removeCallbacks(updateVisibleItem);
            postDelayed(updateVisibleItem, 1000L);
        }

    };
    private void inicView(Context context) {
        this.context = context;
        updateVisibleItem = new Runnable() {
            @Override
            public void run() {
                ContactViewUtil.updateVisibleItems(ContactGridView.this);
            }
        };
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    /*更新头像数据*/
                Message message = new Message();
                // dispatchMessage handles the message immediately instead of queueing it, so each
                // scroll event restarts the one-second delay at once.
                updateHandler.dispatchMessage(message);
            }
        });
        setOnItemClickListener(new ContactGridItemClicklistener());

    }

    @Override
    public DataProvider getDataProvider() {
        return dp;
    }

    @Override
    public void setDataProvider(DataProvider dp) {
        this.dp = dp;
        // A new adapter is built for every provider and replaces the previous one.
        configAdapter(dp);
        startLayoutAnimation();

    }

    public void setStringFilter(String s) {
        if(dp!=null&&dp.getData()!=null){
            if(context instanceof BaseActivity){
                ((BaseActivity)context).showProgress_panel();
            }
            // The progress panel is only shown and hidden when the hosting context is a
            // BaseActivity; it is hidden and the layout animation replayed once the filter reports
            // completion.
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

    private void configAdapter(DataProvider dp){
         sa = new GridContactAdapter(context, dp, R.layout.grid_item_for_contact);
        setAdapter(sa);
    }



    /**
     * Returns every item the adapter reports, not just the cells on screen, and needs an adapter,
     * so setDataProvider must have been called first.
     */
    @Override
    public List getVisbileData() {
        int first =  getAdapter().getCount();
        List result = new ArrayList();
        for(int i=0,len=getAdapter().getCount();i<len;i++){
            result.add(getAdapter().getItem(i));
        }

        return result;
    }

    private class ContactGridItemClicklistener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing without the privilege. An "employeeId" of 1024 or "1024" both give
            // 1024L; a missing or non-numeric value is logged, the id stays -1 and no activity is
            // started.
            if(PrivilegeUtils.isOrganization_Inquire_Employee(context)) {
                Map map = (Map) sa.getItem(position);
                long employeesId = -1;
                try {
                    employeesId = Long.valueOf(map.get("employeeId").toString());
                } catch (Throwable t) {
                    EHRLog.v(TAG, "Fetch employeesId fail : " + t.getLocalizedMessage());
                }
                if (employeesId > -1) {
                    Intent intent = new Intent(context, Act_StaffDetail.class);
                    intent.putExtra("employeeId", employeesId);
                    context.startActivity(intent);
                }
                EHRLog.v(TAG, "click:"+position);
            }

        }

    }
}
