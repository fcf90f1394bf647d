/*
 * Shows the task list of one project. onCreate reads the project details from the launching
 * intent's extras, fills the header and passes the same details to the popup menu, then starts an
 * AsyncTask that queries the "inquireTask" service with the project id. On success the returned
 * rows are stored in the shared list field, and MyAdapter binds each row, coloring the day count
 * and the execution state; tapping a row copies it into a TaskBean and opens the detail screen.
 * The more button toggles the popup menu, and a touch on the window's decor view hides it. When an
 * activity started for a result returns RESULT_OK, any edited name and times refresh the header
 * and menu parameters, and the query runs again.
 */
package com.eu.exe.acts.execution;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.PopupMenu;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.math.ExecuteAlgro;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Task extends BaseActivity {

    /**
     * A single field reused for every row: each getView call reassigns it to the holder of the row
     * being bound.
     */
    private ListHolder listHolder;
    private ViewHolder viewHolder;
    private List<Map<String, Object>> list;
    /**
     * Replaced in initComponent by the "protime" array; entries 0 and 1 are parsed as the start
     * and end times.
     */
    private String[] times = new String[2];
    /**
     * Read from the "id" extra in initComponent, and read again in onPreExecute before each query.
     */
    private Long id;
    /**
     * Minute-precision pattern shared by the header times and every row's start and end parsing.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 项目名称
     */
    private String prjName = "";

    /**
     * 传给弹出菜单的参数
     */
    private long empId = 0;
    /**
     * Together with id, prjName and empId these are handed to pm_menu.setParams; onActivityResult
     * overwrites prjName, startTime and endTime and hands them over again.
     */
    private String empIdDic = "";
    private String startTime = "";
    private String endTime = "";
    private String projectNote = "";
    private String target = "";
    private String projectType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.frg_task);

        initComponent();

        // Started only after initComponent, because onPreExecute shows viewHolder.loading and
        // doInBackground sends the id read there.
        InquireTaskInProject inquire = new InquireTaskInProject();
        inquire.execute((Void) null);

        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewHolder.pm_menu.getVisibility() == View.VISIBLE) {
                    // 点击后菜单收回
                    viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
                    viewHolder.pm_menu.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed, so it is only observed here and
                // other handling still receives it.
                return false;
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initComponent() {

        viewHolder = new ViewHolder();

        viewHolder.tv_title = (TextView) findViewById(R.id.tv_task_title);
        viewHolder.btn_back = (Button) findViewById(R.id.btn_task_back);
        viewHolder.tv_content = (TextView) findViewById(R.id.tv_task_content);
        viewHolder.tv_time = (TextView) findViewById(R.id.tv_task_time);
        viewHolder.lv_item = (ListView) findViewById(R.id.lv_task);
        viewHolder.ib_more = (ImageButton) findViewById(R.id.ib_task_more);
        viewHolder.pm_menu = (PopupMenu) findViewById(R.id.pm_task_menu);
        viewHolder.loading = findViewById(R.id.rl_loading);

        // The extras are assumed present; a missing long key yields 0 and a missing string key
        // yields null.
        Bundle bundle = getIntent().getExtras();

        id = bundle.getLong("id");
        empId = bundle.getLong("empId");
        prjName = bundle.getString("prjName");
        empIdDic = bundle.getString("empIdDic");
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        projectType = bundle.getString("projectType");
        target = bundle.getString("target");
        projectNote = bundle.getString("projectNote");

        viewHolder.pm_menu.setParams(id, prjName, empId, empIdDic, startTime, endTime, projectNote, target, projectType);

        // Shows the count passed in as "tasknum" until a successful query replaces it with the
        // real list size.
        viewHolder.tv_title.setText("任务列表(" + getIntent().getExtras().getString("tasknum") + ")");
        viewHolder.tv_content.setText(getIntent().getExtras().getString("procontent"));
        times = bundle.getStringArray("protime");

        Date date1 = null;
        Date date2 = null;
        // A ParseException is only printed: a date that failed to parse, and any date after it,
        // stays null and is passed to format as null.
        try {
            date1 = sdf.parse(times[0]);
            date2 = sdf.parse(times[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // EhrTextUtils.format returns markup, so it is rendered through Html.fromHtml rather than
        // set as plain text.
        viewHolder.tv_time.setText(Html.fromHtml(EhrTextUtils.format(date1, date2)));
        viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        viewHolder.ib_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE counts as closed; VISIBLE or INVISIBLE both lead to hiding the menu
                // and restoring the normal icon.
                if (viewHolder.pm_menu.getVisibility() == View.GONE) {
                    viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_selected);
                    viewHolder.pm_menu.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
                    viewHolder.pm_menu.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The menu is collapsed for every result, before resultCode is checked.
        viewHolder.ib_more.setBackgroundResource(R.drawable.icon_task_normal);
        viewHolder.pm_menu.setVisibility(View.GONE);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // When extras are returned they must hold prjName, startTime and endTime, since
            // calling toString on a missing value throws NullPointerException.
            if (data != null && data.getExtras() != null) {
                prjName = data.getExtras().get("prjName").toString();
                viewHolder.tv_content.setText(prjName);
                startTime = data.getExtras().get("startTime").toString();
                endTime = data.getExtras().get("endTime").toString();
                // The header becomes two strings from getTimeShow joined by " 到 ", set as plain
                // text instead of the HTML used in initComponent.
                final String[] time = ExecuteAlgro.getTimeShow(startTime, endTime);
                viewHolder.tv_time.setText(time[0] + " " + "到" + " " + time[1]);
                viewHolder.pm_menu.setParams(id, prjName, empId, empIdDic, startTime, endTime, projectNote, target, projectType);
            }
            // The list is queried again on every RESULT_OK, even when no extras came back.
            InquireTaskInProject inquire = new InquireTaskInProject();
            inquire.execute((Void) null);
        }
    }

    /**
     * doInBackground runs the blocking service query off the UI thread; onPreExecute and
     * onPostExecute run on the UI thread, so only they touch the views.
     */
    private class InquireTaskInProject extends AsyncTask<Void, String, Map> {

        protected Map doInBackground(Void... params) {
            String action = "inquireTask";
            Map map = new HashMap();

            // The request carries only the project id.
            map.put("projectId", id);
            Map result = EhrServiceCenter.getService().query(action, map);

            return result;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            viewHolder.loading.setVisibility(View.VISIBLE);
            id = getIntent().getExtras().getLong("id");
            Log.d("Act_Task", id + "");
        }

        @SuppressWarnings("static-access")
        protected void onPostExecute(Map result) {
            super.onPostExecute(result);
            viewHolder.loading.setVisibility(View.GONE);
            // The list and the title change only when handleError returns true and the flag is
            // "SUCCESS"; otherwise the previous rows stay on screen.
            if (ServiceResultResolver.handleError(Act_Task.this, null, result)) {
                String flg = ServiceResultResolver.getFlagFromResult(result);
                if ("SUCCESS".equals(flg)) {
                    list = ServiceResultResolver.getDataFromResult(result);
                    // A new adapter is built on each success; it reads the list field directly, so
                    // the field has to be assigned first.
                    MyAdapter adapter = new MyAdapter(getApplicationContext());
                    viewHolder.lv_item.setAdapter(adapter);
                    viewHolder.tv_title.setText("任务列表(" + list.size() + ")");
                }
            }
        }
    }

    private class ListHolder {
        TextView tv_exday;
        TextView tv_name;
        TextView tv_job;
        TextView tv_day;
        TextView tv_finish;
        TextView tv_content;
        TextView tv_result;
        TextView tv_start;
        TextView tv_end;
    }

    class ViewHolder {
        Button btn_back;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        ListView lv_item;
        ImageButton ib_more;
        PopupMenu pm_menu;
        View loading;
    }

    @SuppressWarnings("deprecation")
    class MyAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The adapter is attached only after onPostExecute assigns list, so list is non-null
            // here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag; only a new row is inflated and
            // has its views looked up.
            if (view == null) {
                listHolder = new ListHolder();
                view = inflater.inflate(R.layout.list_item_task_exe, null);
                listHolder.tv_exday = (TextView) view.findViewById(R.id.tv_task_exday);
                listHolder.tv_name = (TextView) view.findViewById(R.id.tv_task_name);
                listHolder.tv_job = (TextView) view.findViewById(R.id.tv_task_job);
                listHolder.tv_day = (TextView) view.findViewById(R.id.tv_task_day);
                listHolder.tv_finish = (TextView) view.findViewById(R.id.tv_task_finish);
                listHolder.tv_content = (TextView) view.findViewById(R.id.tv_task_content);
                listHolder.tv_result = (TextView) view.findViewById(R.id.tv_task_result);
                listHolder.tv_start = (TextView) view.findViewById(R.id.tv_task_start);
                view.setTag(listHolder);
            } else {
                listHolder = (ListHolder) view.getTag();
            }

            // Row values are cast directly, so isExceed, executiveProgress and executeState must
            // be Integer and remainDays must be Double, or a ClassCastException is thrown.
            int isExceed = (Integer) list.get(pos).get("isExceed");
            // A progress of exactly 100 counts as finished: the label is "提前" or "超期" and
            // finishTime is shown; any other progress gives "剩余" or "超期" with lastFeedbackTime.
            if ((Integer) list.get(pos).get("executiveProgress") == 100) {
                // Comparing the string form with "0" gives the same result as testing isExceed ==
                // 0.
                if ((isExceed + "").equals("0")) {
                    listHolder.tv_exday.setText("提前");
                    listHolder.tv_day.setTextColor(getResources().getColor(
                            R.color.project_care_green));
                } else {
                    listHolder.tv_exday.setText("超期");
                    listHolder.tv_day.setTextColor(getResources().getColor(
                            R.color.project_danger_red));
                }
                double day = (Double) list.get(pos).get("remainDays");
                // The sign is dropped and the label carries the direction; for example remainDays
                // -3.0 is shown as "3.0".
                listHolder.tv_day.setText((Math.abs(day) + ""));
                String time = (String) list.get(pos).get("finishTime");
                listHolder.tv_finish.setText(time);
            } else {
                if ((isExceed + "").equals("0")) {
                    listHolder.tv_exday.setText("剩余");
                    listHolder.tv_day.setTextColor(getResources().getColor(
                            R.color.project_care_green));
                } else {
                    listHolder.tv_exday.setText("超期");
                    listHolder.tv_day.setTextColor(getResources().getColor(
                            R.color.project_danger_red));
                }
                double day = (Double) list.get(pos).get("remainDays");
                Log.d("Act_Task", "剩余/超期" + day);
                listHolder.tv_day.setText((Math.abs(day) + ""));
                String time = (String) list.get(pos).get("lastFeedbackTime");
                listHolder.tv_finish.setText(time);
            }
            // States 1 and 2 turn the text green and 3 and 4 turn it red; any other state keeps
            // whatever color the recycled view already had.
            int executeState = (Integer) list.get(pos).get("executeState");
            listHolder.tv_result.setText(ExecuteAlgro.getExecuteState(executeState));
            if (executeState == 1) {
                listHolder.tv_result.setTextColor(getResources().getColor(
                        R.color.project_care_green));
            } else if (executeState == 2) {
                listHolder.tv_result.setTextColor(getResources().getColor(
                        R.color.project_care_green));
            } else if (executeState == 3) {
                listHolder.tv_result.setTextColor(getResources().getColor(
                        R.color.project_danger_red));
            } else if (executeState == 4) {
                listHolder.tv_result.setTextColor(getResources().getColor(
                        R.color.project_danger_red));
            }
            // These keys must be present, since toString on a missing value throws
            // NullPointerException.
            listHolder.tv_name.setText(list.get(pos).get("executorIdDic").toString());
            listHolder.tv_job.setText(list.get(pos).get("orgName").toString());
            listHolder.tv_content.setText(list.get(pos).get("taskName").toString());
            Date date1 = null;
            Date date2 = null;
            try {
                date1 = sdf.parse(list.get(pos).get("startTime").toString());
                date2 = sdf.parse(list.get(pos).get("endTime").toString());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            listHolder.tv_start.setText(Html.fromHtml(EhrTextUtils.format(date1, date2)));

            // The listener is set again on every bind, so a recycled view opens the row now at
            // pos, not the row it first showed.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TaskBean temp = new TaskBean();
                    // The row map's entries are copied onto a new TaskBean, which is passed to the
                    // detail screen under the "TASK" key.
                    ReflectUtils.switchMaptoObject(list.get(pos), temp);
                    Intent intent = new Intent();
                    intent.putExtra("TASK", temp);
                    intent.setClass(Act_Task.this, Act_Task_Detail.class);
                    startActivity(intent);
                }
            });
            return view;
        }

    }

}
