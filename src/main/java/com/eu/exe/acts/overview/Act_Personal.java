/*
 * Shows an HR workbench made of two lists of headcount figures and a flipping strip of recent work
 * plans, all loaded by one background task. Loading goes through PersonalRefresh, which onCreate,
 * the header controller and the refresh menu item all call. It runs PersonalTask: doInBackground
 * chains several service queries into one map and prebuilds the plan views, and onPostExecute
 * turns that map into list rows. The merged map is kept in the field map so the click listener can
 * read the birthday count later. Each row's id key decides which screen a tap opens, and the
 * flipper only animates between onResume and onPause.
 */
package com.eu.exe.acts.overview;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.overview.birthstaff.Act_ShowBirthStaff;
import com.eu.exe.acts.recruit.Act_CommunicatePlan;
import com.eu.exe.acts.recruit.Act_Recruit;
import com.eu.exe.acts.staff.Act_Staffdoc;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.SloganManager;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Personal extends BaseActivity {
    /**
     * Row filter threshold: a row is added only when its count is greater than this, so every zero
     * or positive count produces a row, including the 0 used for a missing key.
     */
    private static final int SHOWNUMBERLIMITED = -1;
    /**
     * Used as the page size of the work-plan query and as the initial capacity of the row lists.
     */
    public static final int maxShowPlan = 8;
    private ListView lv_bussiness;
    private ListView lv_company;
    /**
     * Raw map holding the merged overview figures; set in onPostExecute and read when a birthday
     * row is tapped.
     */
    private Map map;
    /**
     * Row id and overview-map key for the birthday count, shared by the row builder, the
     * background task and the click listener.
     */
    public static final String BIRTHDAYCOUNT = "birthdayCount";
    private ViewFlipper vf;
    private PersonalRefresh refreshObj;
    /**
     * Latest task started by createListView; onPostExecute checks its cancellation flag.
     */
    private PersonalTask t = null;
    private HeaderController hc;

    private static final String TAG = Act_Personal.class.getSimpleName();

    public Act_Personal() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frg_overview);

        // iniComponents must run first, because it creates refreshObj and finds the list and
        // flipper views that the task's onPostExecute writes to.
        iniComponents();
        refreshObj.onRefresh();
    }

    @Override
    protected void setUpHead(View head) {
        hc = new HeaderController(head);
        hc.setRefreshAction(refreshObj, null);
        hc.setLeftTitle("工作台");
    }

    private void iniComponents() {
        refreshObj = new PersonalRefresh();
        new SloganManager(findViewById(R.id.slogan));
        lv_bussiness = (ListView) findViewById(R.id.gridView_business_info);
        lv_company = (ListView) findViewById(R.id.gridView_company_info);
        vf = (ViewFlipper) findViewById(R.id.viewFlipper);

        // Tapping the plan strip opens the plan screen for the signed-in employee, whichever plan
        // is currently shown.
        vf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing opens while no plans are loaded.
                if (vf.getChildCount() == 0) {
                    return;
                }
                vf.getDisplayedChild();
                Intent intent = new Intent(Act_Personal.this, Act_CommunicatePlan.class);
                Bundle data = new Bundle();
                // The stored employee id, or -1 when none is saved, is passed on as empId.
                long empId = SharedPreferencesUtil.getLong(Act_Personal.this, "employeeId", -1L);
                data.putLong("empId", empId);
                data.putString("name", "工作计划");
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });

        // One listener serves both lists, since it routes on each row's id rather than on which
        // list was tapped.
        AdapterView.OnItemClickListener listener = new ListItemClickListener();

        lv_bussiness.setOnItemClickListener(listener);

        lv_company.setOnItemClickListener(listener);

    }

    private void createListView() {

        // A new task is started on each refresh; the previous one in t is replaced, not cancelled.
        t = new PersonalTask();
        t.execute((Void[]) null);
    }

    /**
     * Builds the business rows from the overview map, one per count key in a fixed order, each
     * holding title, number, unit and the id that ListItemClickListener routes on.
     */
    private List<Map<String, Object>> formateBussinessListViewDataModel(Map<String, Object> map) {
        List<Map<String, Object>> coll = new ArrayList<Map<String, Object>>(maxShowPlan);

        int number = 0;

        // A missing key makes toString throw, and a non-numeric value makes valueOf throw. Both
        // are swallowed and leave number at 0, so a map without newEmployeeInWeekCount still
        // yields a row showing 0.
        try {
            number = Integer.valueOf(map.get("newEmployeeInWeekCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "新入司的员工:");
            item.put("number", number);
            item.put("unit", "人");
            item.put("id", "newEmployeeInWeekCount");
            coll.add(item);
        }

        // Reset before each key so that a failed parse does not carry the previous count over.
        number = 0;
        try {
            number = Integer.valueOf(map.get("expiringContractCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "合同即将到期:");
            item.put("number", number);
            item.put("unit", "人");
            item.put("id", "expiringContractCount");
            coll.add(item);
        }

        number = 0;
        try {
            number = Integer.valueOf(map.get("probationEmployeeCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "待转正的员工:");
            item.put("number", number);
            item.put("unit", "人");
            item.put("id", "probationEmployeeCount");
            coll.add(item);
        }

        number = 0;
        try {
            number = Integer.valueOf(map.get("unReadedResumeCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "未阅读简历数:");
            item.put("number", number);
            item.put("unit", "份");
            item.put("id", "unReadedResumeCount");
            coll.add(item);
        }

        number = 0;
        try {
            // PersonalTask fills this key from the size of the birthday list, not from a service
            // field.
            number = Integer.valueOf(map.get("birthdayCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "今天生日员工:");
            item.put("number", number);
            item.put("unit", "人");
            item.put("id", BIRTHDAYCOUNT);
            coll.add(item);
        }
        return coll;
    }

    /**
     * Same pattern for the company-wide rows: total employees, departments, positions and this
     * month's new staff.
     */
    private List<Map<String, Object>> formateCompanyListViewDataModel(Map<String, Object> map) {
        List<Map<String, Object>> coll = new ArrayList<Map<String, Object>>(maxShowPlan);

        int number = 0;

        try {
            number = Integer.valueOf(map.get("totalEmployeeCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "今日公司人数:");
            item.put("number", number);
            item.put("unit", "人");
            item.put("id", "totalEmployeeCount");
            coll.add(item);
        }

        number = 0;
        try {
            number = Integer.valueOf(map.get("totalOrgCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "今日部门总数:");
            item.put("number", number);
            item.put("unit", "个");
            item.put("id", "totalOrgCount");
            coll.add(item);
        }

        number = 0;
        try {
            number = Integer.valueOf(map.get("totalPosCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "今日职位总数:");
            item.put("number", number);
            item.put("unit", "个");
            item.put("id", "totalPosCount");
            coll.add(item);
        }

        number = 0;
        try {
            number = Integer.valueOf(map.get("newEmployeeCount").toString());
        } catch (Throwable e) {
        }
        if (number > SHOWNUMBERLIMITED) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("title", "本月新人数:");
            item.put("number", number);
            item.put("unit", "个");
            item.put("id", "newEmployeeCount");
            coll.add(item);
        }
        return coll;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        android.view.MenuInflater inf = getMenuInflater();
        inf.inflate(R.menu.refresh, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Finds the refresh entry by comparing its title with the menu_refresh string rather than by
     * item id, then reruns the load.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.v(TAG, "item.getTitle():" + item.getTitle() + " getResources().getString(R.string.menu_refresh): " + getResources().getString(R.string.menu_refresh));

        if (item.getTitle().equals(getResources().getString(R.string.menu_refresh))) {
            if (refreshObj != null) {
                refreshObj.onRefresh();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks a directory tree and deletes each plain file; the directories themselves are left in
     * place.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File fi : files) {
                deleteFile(fi);
            }
            return;
        } else {
            EHRLog.v(TAG, "Deleted File:" + file.getName());
            file.delete();
        }
    }

    /**
     * Restarts the plan strip when the screen returns; onPause stops it, so it only animates while
     * visible.
     */
    protected void onResume() {
        super.onResume();

        Log.e(TAG, TAG + "onResume");

        try {
            if (vf != null) {
                vf.startFlipping();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (vf != null) {
                vf.stopFlipping();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Runs the service queries off the UI thread. It returns null on success and a result map on
     * the early exits, and passes its data to onPostExecute through inform and vfViews.
     */
    @SuppressWarnings("rawtypes")
    private class PersonalTask extends AsyncTask<Void, Void, Map> {
        /**
         * First record of the company overview, with the business and birthday fields merged into
         * it; it becomes the activity's map.
         */
        private Map inform;
        /**
         * Prebuilt plan views, one per fetched plan, added to the flipper in onPostExecute; stays
         * null when no employee id is stored.
         */
        private View[] vfViews;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress_panel();
        }

        @Override
        protected Map doInBackground(Void... params) {
            String action = "inquireCompanyOverview";
            Map result = EhrServiceCenter.getService().query(action, null);
            // A failed company query ends the task and hands its result to onPostExecute for error
            // handling.
            if (!ServiceResultResolver.isCorrectInvokeResult(result)) {
                return result;
            }

            List companyList = ServiceResultResolver.getDataFromResult(result);
            // Only the first record of the returned list is used.
            inform = (Map) companyList.get(0);

            // a failed business overview query is not treated as an error
            Map bussinessResult = EhrServiceCenter.getService().query("inquireBusinessOverview", null);
            if (ServiceResultResolver.isCorrectInvokeResult(bussinessResult)) {
                List bussinessList = ServiceResultResolver.getDataFromResult(bussinessResult);
                inform.putAll((Map) bussinessList.get(0));
            }

            action = "inquireBirthdateEmployeeList";
            Map birthResult = EhrServiceCenter.getService().query(action, null);
            // On a failed birthday query the earlier company result is returned, so that map is
            // what reaches handleError.
            if (!ServiceResultResolver.isCorrectInvokeResult(birthResult)) {
                return result;
            }

            List list = ServiceResultResolver.getDataFromResult(birthResult);

            inform.put("birthdayCount", list.size());

            long empId = SharedPreferencesUtil.getEmployeeId(Act_Personal.this);

            // Plans are fetched only when an employee id is stored; any value of -1 or lower skips
            // this block and leaves vfViews null.
            if (empId > -1) {
                action = "searchCommunicatePlan";

                // A local request holder, so the activity field map is left to onPostExecute.
                Map request = new HashMap();

                request.put("empId", empId);
                request.put("pageIndex", 1);
                request.put("pageRows", maxShowPlan);

                result = EhrServiceCenter.getService().query(action, request);

                if (!ServiceResultResolver.isCorrectInvokeResult(result)) {
                    // A failed plan query returns null, so onPostExecute still shows the overview
                    // figures, just without plan views.
                    return null;
                }

                List<Map<String, Object>> plan = ServiceResultResolver.getDataFromResult(result);
                String[] typeNames = getResources().getStringArray(R.array.planType);
                String[] planNames = getResources().getStringArray(R.array.planState);

                Map tmp = null;

                for (Map map : plan) {
                    tmp = map;
                    // planType indexes its array directly while planState is 1-based; for example
                    // planType 0 and planState 2 give typeNames[0] and planNames[1].
                    tmp.put("planTypeName", typeNames[Integer.valueOf(tmp.get("planType").toString())]);
                    tmp.put("planStateName", planNames[Integer.valueOf(tmp.get("planState").toString()) - 1]);
                }

                SimpleAdapter adapter = new SimpleAdapter(Act_Personal.this, plan, R.layout.list_item_for_communicate_plan, new String[]{"planTypeName", "name", "mobile", "receiveEmail", "planStartTime", "planEndTime", "planStateName", "contactEmpIdDic", "respEmpIdDic"}, new int[]{R.id.plantype, R.id.name, R.id.mobile, R.id.email, R.id.startdate, R.id.enddate, R.id.planstate, R.id.contactempname,
                        R.id.respempname});

                int count = adapter.getCount();
                vfViews = new View[count];

                // Each row view is inflated without a parent and hidden until the flipper shows it
                // as its displayed child.
                for (int i = 0; i < count; i++) {
                    vfViews[i] = adapter.getView(i, null, null);
                    vfViews[i].setVisibility(View.GONE);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Map result) {
            hideProgress_panel();
            hc.stopAnmiation();

            // A cancelled task leaves the screen as it is, though the progress panel and header
            // animation are already stopped.
            if (t.isCancelled()) {
                return;
            }

            // A non-null result only comes from the early exits of doInBackground. It is passed to
            // handleError with refreshObj, and the lists are rebuilt only when that call returns
            // true.
            if (result != null && !ServiceResultResolver.handleError(Act_Personal.this, refreshObj, result)) {
                return;
            }

            // Kept on the activity so the click listener can later read the birthday count.
            map = inform;

            List<Map<String, Object>> data = formateBussinessListViewDataModel(map);

            SimpleAdapter adapter = new SimpleAdapter(Act_Personal.this, data, R.layout.list_item_for_personal, new String[]{"title", "number", "unit"}, new int[]{R.id.title, R.id.number, R.id.unit});

            lv_bussiness.setAdapter(adapter);


            data = formateCompanyListViewDataModel(map);

            SimpleAdapter adapter1 = new SimpleAdapter(Act_Personal.this, data, R.layout.list_item_for_personal, new String[]{"title", "number", "unit"}, new int[]{R.id.title, R.id.number, R.id.unit});

            lv_company.setAdapter(adapter1);

            // The strip is stopped and emptied before the new views are added, so a refresh
            // replaces the old plans instead of appending to them.
            vf.stopFlipping();
            vf.removeAllViews();
            TextView tv = (TextView) findViewById(R.id.tv_plan);
            // count is 0 when no employee id was stored or the plan query failed, which selects
            // the no-plans title.
            int count = vfViews != null ? vfViews.length : 0;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    vf.addView(vfViews[i]);
                }
                tv.setText("工作计划（最近" + count + "条）");
            } else {
                tv.setText("工作计划（暂无计划）");
            }
            // Flipping starts only with two or more plans; a single plan just stays shown.
            if (vf.getChildCount() > 1) {
                vf.startFlipping();
            }
        }

    }

    /**
     * Opens a detail screen for a tapped overview row, chosen by the row's id key.
     */
    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Adapter adapter = parent.getAdapter();

            Map item = (Map) adapter.getItem(position);
            String itemId = String.valueOf(item.get("id"));
            // A number that cannot be parsed stays 0, so the tap is ignored just like a zero
            // count.
            int number = 0;
            try {
                number = Integer.valueOf(String.valueOf(item.get("number")));
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if (number == 0) {
                return;
            }

            if ("unReadedResumeCount".equals(itemId)) {
                Intent intent = new Intent(Act_Personal.this, Act_Recruit.class);
                intent.putExtra("FIELD_UNREAD", 7);
                startActivity(intent);
            } else if (BIRTHDAYCOUNT.equals(itemId)) {
                Intent intent = new Intent(Act_Personal.this, Act_ShowBirthStaff.class);

                // Sends the stored birthday count, as text, under the names extra.
                intent.putExtra("names", map.get(BIRTHDAYCOUNT).toString());
                startActivity(intent);
            } else if ("newEmployeeCount".equals(itemId) || "expiringContractCount".equals(itemId) || "newEmployeeInWeekCount".equals(itemId) || "probationEmployeeCount".equals(itemId) || "totalEmployeeCount".equals(itemId)) {
                Intent intent = new Intent(Act_Personal.this, Act_StaffView.class);
                intent.putExtra("list_type", itemId);

                startActivity(intent);

            } else if ("totalOrgCount".equals(itemId)) {
                startActivity(new Intent(Act_Personal.this, Act_Staffdoc.class));
            } else if ("totalPosCount".equals(itemId)) {
                Intent intent = new Intent(Act_Personal.this, Act_Post.class);
                startActivity(intent);
            }

        }

    }

    /**
     * Refresh hook shared by onCreate, the header and the refresh menu item; each call starts a
     * new load.
     */
    private class PersonalRefresh implements IRefresh {

        @Override
        public void onRefresh() {
            createListView();
        }

    }
}
