/*
 * Shows a list of employees chosen by the "list_type" extra, loads it on a background task, and
 * opens the staff detail screen when a row is tapped. onCreate reads list_type, sets up the header
 * title, list, adapter and footer, then starts the first load through refreshObj.
 * getRemoteStaffList picks the service query for the list type and runs inside
 * ShowStaffViewTask.doInBackground. onPostExecute merges the rows into the shared data list,
 * stores pageInfo and swaps the footer. pageInfo is shared state: null means a fresh load, and
 * FooterClickListener uses it to request the next page.
 */
package com.eu.exe.acts.overview;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.component.helper.CustomListFooterStateController;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.component.ComponentUtils;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_StaffView extends BaseActivity {

    protected static final String TAG = Act_StaffView.class.getSimpleName();

    private ListView lv;
    private SimpleAdapter sa;

    /**
     * Backing list for the SimpleAdapter. The task clears and refills it in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private final List data = new ArrayList();

    /**
     * foot is whichever footer is currently attached, so it can be removed before the next one is
     * added. DEFAULTFOOT is the fixed footer shown when there is no further page.
     */
    private View foot, DEFAULTFOOT;

    private HeaderController hc;

    /**
     * Paging state from the last accepted result. It is null before the first load and after each
     * refresh.
     */
    private PageInfo pageInfo;

    private CustomListFooterStateController footerController;

    /**
     * Selects both the header title and the query in getRemoteStaffList. A value that matches no
     * branch leaves the title unset and makes the query return null.
     */
    private String list_type;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        DEFAULTFOOT = getLayoutInflater().inflate(
                R.layout.page_bottom_mark_backhome, null);

        View orignalView = getLayoutInflater().inflate(R.layout.frg_show_list,
                null);

        list_type = getIntent().getStringExtra("list_type");

        iniComponents(orignalView);

        setContentView(orignalView);

        // Starts the first load only after the content view exists, since onPostExecute touches
        // the list, header and footer.
        refreshObj.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void iniComponents(View contextView) {

        View v = contextView.findViewById(R.id.header);

        hc = new HeaderController(v);

        lv = (ListView) contextView.findViewById(R.id.lv);

        this.footerController = new CustomListFooterStateController(this);

        // The controller's footer is attached before the adapter is set, and is kept in foot so
        // onPostExecute can remove it again.
        lv.addFooterView(foot = this.footerController.getFooter());
        this.footerController.getFooter().setOnClickListener(
                new FooterClickListener());

        // Each row map supplies photo, employeeName and orgName to the user_head, name and orgName
        // views; the photo value goes through PhotoBinder.
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.list_item_for_simple_staff, new String[] { "photo",
                        "employeeName", "orgName" }, new int[] {
                        R.id.user_head, R.id.name, R.id.orgName });

        // The header title follows list_type. The two new-employee types share one branch and
        // differ only in their title.
        if ("expiringContractCount".equalsIgnoreCase(list_type)) {
            hc.setLongTitle("合同即将到期员工");

        } else if ("newEmployeeInWeekCount".equalsIgnoreCase(list_type)
                || "newEmployeeCount".equalsIgnoreCase(list_type)) {

            if ("newEmployeeInWeekCount".equalsIgnoreCase(list_type)) {
                hc.setLongTitle("新入司员工(一周内)");
            } else {
                hc.setLongTitle("本月新员工");
            }

        } else if ("probationEmployeeCount".equalsIgnoreCase(list_type)) {

            hc.setLongTitle("待转正的员工");

        } else if ("totalEmployeeCount".equalsIgnoreCase(list_type)) {

            hc.setLongTitle("所有员工");

        }

        if (adapter != null) {
            sa = adapter;
            // PhotoBinder handles the image view; the text views fall back to SimpleAdapter's
            // default text binding.
            sa.setViewBinder(new PhotoBinder());
            lv.setAdapter(adapter);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                final Map value = (Map) lv.getAdapter().getItem(position);

                // -1 marks a missing or unparsable id. If employeeId is absent or not a number,
                // the exception is logged and no screen opens; a value such as "123" opens the
                // detail screen for employee 123.
                long employeesId = -1;
                try {
                    employeesId = Long.valueOf(value.get("employeeId")
                            .toString());
                } catch (Throwable t) {
                    EHRLog.v(TAG, "Fetch employeesId fail : "
                            + t.getLocalizedMessage());
                }

                if (employeesId > -1) {
                    Intent t = new Intent(Act_StaffView.this,
                            Act_StaffDetail.class);
                    t.putExtra("employeeId", employeesId);

                    startActivity(t);
                }
            }
        });
    }

    /**
     * Runs on the task's background thread and makes blocking service queries. Returns the raw
     * result map, or null when list_type matches no branch. Only the all-employees list sends
     * paging parameters.
     */
    private Map getRemoteStaffList(PageInfo destPage) {
        Map result = null;

        if ("expiringContractCount".equalsIgnoreCase(list_type)) {

            final String action = "inquireContractByConditions";
            Map map = new HashMap();
            // Asks for contracts whose end date lies between today and the date from
            // getNextmonthDay, with empContStatus 1.
            map.put("endDateFrom", EhrDateUtils.getToday());
            map.put("endDateTo",EhrDateUtils.getNextmonthDay());
            map.put("empContStatus",1);

            result = EhrServiceCenter.getService().query(action, map);

            if (result != null
                    && ServiceResultResolver.isCorrectInvokeResult(result)) {
                List list = ServiceResultResolver.getDataFromResult(result);

                int length = list.size();
                List<Long> employeesIDs = new ArrayList<Long>();
                List tempList = new ArrayList();

                // replace the contract entries with the distinct employees they belong to
                for (int i = 0; i < length; i++) {
                    Map contactSource = (Map) list.get(i);

                    long employeesId = Long.valueOf(contactSource.get(
                            "employeeId").toString());

                    // indexOf on the id list drops repeated ids, so an employee with several
                    // matching contracts is looked up and listed once. For example, contract ids
                    // 5, 7, 5 give two employee queries and two rows.
                    if (employeesIDs.indexOf(employeesId) == -1) {

                        employeesIDs.add(employeesId);

                        final String action1 = "inquireEmployeeByEmployeeId";
                        Map map1 = new HashMap();
                        map1.put("employeeId", employeesId);

                        Map subResult = EhrServiceCenter.getService().query(
                                action1, map1);

                        if (subResult != null
                                && ServiceResultResolver
                                        .isCorrectInvokeResult(subResult)) {
                            List list1 = ServiceResultResolver
                                    .getDataFromResult(subResult);

                            // Only the first record of each employee lookup is kept. A failed or
                            // empty lookup leaves that employee out.
                            if (list1.size() > 0) {
                                tempList.add(list1.get(0));
                            }
                        }

                    }

                }

                // Empties the data list taken from result and refills it with the employee
                // records. The same result map is then returned, so onPostExecute reads employees
                // rather than contracts.
                list.removeAll(list);

                list.addAll(tempList);

                return result;
            }
        } else if ("newEmployeeInWeekCount".equalsIgnoreCase(list_type)) {

            // The remaining list types use the same action and differ only in searchFlag.
            final String action = "inquireEmployeeByFlag";
            Map params = new HashMap();
            params.put("searchFlag", 3);

            result = EhrServiceCenter.getService().query(action, params);

        } else if ("probationEmployeeCount".equalsIgnoreCase(list_type)) {

            final String action = "inquireEmployeeByFlag";
            Map params = new HashMap();
            params.put("searchFlag", 2);

            result = EhrServiceCenter.getService().query(action, params);
        } else if ("newEmployeeCount".equalsIgnoreCase(list_type)) {

            final String action = "inquireEmployeeByFlag";
            Map params = new HashMap();
            params.put("searchFlag", 1);

            result = EhrServiceCenter.getService().query(action, params);
        } else if ("totalEmployeeCount".equalsIgnoreCase(list_type)) {
            final String action = "inquireEmployeeByFlag";
            Map params = new HashMap();
            params.put("searchFlag", 4);

            // A null destPage, as on refresh, requests page 1 with 10 rows.
            if (destPage != null) {
                params.put("pageIndex", destPage.getPageIndex());
                params.put("pageRows", destPage.getPageRows());
            } else {
                params.put("pageIndex", 1);
                params.put("pageRows", 10);
            }

            result = EhrServiceCenter.getService().query(action, params);
        }

        return result;
    }

    /**
     * Loads one page: a null destPage means a fresh first load, otherwise it is the page requested
     * from the footer. The UI callbacks run on the main thread and update the shared data,
     * pageInfo and foot fields.
     */
    private class ShowStaffViewTask extends AsyncTask<Long, Void, Map> {

        private final PageInfo destPage;

        private ShowStaffViewTask(PageInfo destPage) {
            this.destPage = destPage;
        }

        @Override
        protected void onPreExecute() {
            // Shows the full-screen progress only for a fresh load; next-page loads show progress
            // through the footer state instead.
            if (pageInfo == null) {
                showProgress_panel();
            }
        }

        @Override
        protected void onPostExecute(Map result) {
            hideProgress_panel();
            hc.stopAnmiation();
            // Nothing changes on a null result or when handleError returns false. refreshObj is
            // passed to handleError as the refresh hook.
            if (result!=null&&ServiceResultResolver.handleError(Act_StaffView.this,
                    refreshObj, result)) {
                List currentResult = ServiceResultResolver
                        .getDataFromResult(result);
                pageInfo = ServiceResultResolver.getPageInfoFromResult(result);
                // A first page or an unpaged result replaces the rows, and later pages are
                // appended. The layout animation plays only when the rows were replaced.
                if (pageInfo == null || pageInfo.isFirstPage()) {
                    data.removeAll(data);
                }
                data.addAll(currentResult);

                sa.notifyDataSetChanged();
                if (pageInfo == null || pageInfo.isFirstPage()) {
                    lv.startLayoutAnimation();
                }

                // The old footer is removed first so footers never pile up. With more than one
                // page, the clickable controller footer shows the paging state; otherwise the
                // default footer is added as not selectable.
                lv.removeFooterView(foot);
                if (pageInfo != null && pageInfo.getPageNum() > 1) {
                    foot = footerController.getFooter();
                    footerController.setState(pageInfo);
                    lv.addFooterView(foot);
                } else {
                    foot = DEFAULTFOOT;
                    lv.addFooterView(foot, null, false);
                }

            }

        }

        @Override
        protected Map doInBackground(Long... params) {
            return getRemoteStaffList(destPage);
        }

    }

    private final IRefresh refreshObj = new IRefresh() {

        @Override
        public void onRefresh() {

            // Clearing pageInfo makes the task show the progress panel and replace the rows rather
            // than append to them.
            pageInfo = null;

            ShowStaffViewTask t = new ShowStaffViewTask(null);
            t.execute();

        }

    };

    private class PhotoBinder implements SimpleAdapter.ViewBinder {

        @Override
        public boolean setViewValue(View view, Object data,
                String textRepresentation) {
            boolean binded = false;

            // Returning true for image views stops SimpleAdapter's own binding, while returning
            // false leaves text views to its default text setter. A null photo value is passed as
            // null, together with the default head drawable.
            if ((view instanceof ImageView)) {
                ImageView imageView = (ImageView) view;

                ComponentUtils.bindImageViewWithUrl(imageView, data == null ? null : data.toString(),
                        R.drawable.ehr_user_head, 0);

                binded = true;
            }

            return binded;
        }

    }

    private class FooterClickListener implements View.OnClickListener {

        /**
         * The last task started from the footer, kept so page loads do not overlap.
         */
        ShowStaffViewTask t;

        @Override
        public void onClick(View v) {
            // A new page is requested only after a load has set pageInfo, only when that page is
            // not the last, and only when no earlier footer task is still pending or running.
            if (pageInfo != null && !pageInfo.isLastPage()) {
                if (t == null || t.isCancelled()
                        || t.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    footerController.setUpdateState();
                    t = new ShowStaffViewTask(pageInfo == null ? null : pageInfo
                            .nextPage());
                    t.execute();
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        // Replaces the value onCreate read from the intent with the saved one, so the same title
        // and query survive recreation.
        list_type = inState.getString("list_type");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("list_type", list_type);
    }

}
