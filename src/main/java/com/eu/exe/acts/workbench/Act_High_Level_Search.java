/*
 * Collects optional task search filters (progress, overdue flag, executor, launcher, task,
 * project, start and end date) and opens the search result screen with the filters that are set,
 * passed as intent extras. Each filter row starts a chooser activity for a result;
 * onActivityResult stores the chosen id and name in fields, and updateUI copies the names into the
 * text views. The date views open a date dialog whose callback writes the fields and views
 * directly. The fields are saved to and restored from the instance-state bundle so choices survive
 * recreation, and the reset button puts back their unset defaults.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.execution.Act_Show_Task_Search_Result;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.component.date.CustomDateTimeDialog;
import com.eu.exe.component.date.DateTimeListener;
import com.eu.exe.utils.metaData.StaticKey;
import com.umeng.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高级搜索
 */
public class Act_High_Level_Search extends BaseActivity {
    /**
     * Filled by iniComponent; it must run before iniListener or updateUI, which would otherwise
     * dereference null views.
     */
    private ViewHolder viewHolder;
    /* 是否为开始时间还是结束时间 */
    private static final int TIME_TYPE_STAET_TIME = 0;
    private static final int TIME_TYPE_END_TIME = 1;
    // 返回回来的结果的唯一标识
    private static final int REQUEST_CODE_PROGRESS = 11;
    private static final int REQUEST_CODE_OVER_DATE = 12;
    private static final int REQUEST_CODE_CHOOSE_EXECUTOR = 13;
    private static final int REQUEST_CODE_CHOOSE_LAUNCHER = 14;
    private static final int REQUEST_CODE_CHOOSE_TASK = 15;
    private static final int REQUEST_CODE_CHOOSE_PROJECTS = 16;
    /**
     * These texts are both the visible placeholder and the unset sentinel: startTime and endTime
     * hold them until a date is picked, and the click and search checks compare against them, so
     * the display text and the test must stay the same string.
     */
    private static final String TIME_TIP_START_TIME = "开始时间";
    private static final String TIME_TIP_END_TIME = "结束时间";
    /* 选择界面所使用的参数 */
    public static final String DATA_SOURCE = "DATA_SOURCE";
    /**
     * Read back from the chooser result as an integer list whose first element is used as a
     * position into the StaticKey lists.
     */
    public static final String SELECTED_IDS = "SELECTED_IDS";
    public static final String TITLE = "TITLE";
    public static final String IS_MULTISELECT = "ISMULTISELECT";

    private static final String SEARCH_KEY_TASK_NAME = "search_key_task_name";// 任务名称搜索关键字
    private static final String SEARCH_KEY_EXECUTE_STATE = "search_key_execute_state";// 进度搜索关键字
    private static final String SEARCH_KEY_IS_EXCEED = "search_key_is_exceed";// 是否超期的搜索关键字
    private static final String SEARCH_KEY_START_DATE = "search_key_start_date";// 开始时间
    private static final String SEARCH_KEY_END_DATE = "search_key_end_date";// 结束时间
    private static final String SEARCH_KEY_EXECUTOR_NAME = "search_key_ececutor_name";// 执行人名字
    private static final String SEARCH_KEY_ORIGINATOR_NAME = "search_key_originator_name";// 发起人名字
    private static final String SEARCH_KEY_PROJECT_NAME = "search_key_project_name";// 项目名称

    /**
     * Used both to send the current task id to the task chooser and to read the chosen id back
     * from its result.
     */
    private static final String INTENT_TASK_ID = "intent_task_id";// 传入任务ID
    private static final String INTENT_TASK_NAME = "intent_task_name";// 传入任务名称
    /* 保存数据所使用的catch */
    private static final String GET_BACK_PROGRESS_ID = "get_back_progress_id";
    private static final String GET_BACK_PROGRESS_DIC = "get_back_progress_dic";
    private static final String GET_BACK_OVER_DATE_ID = "get_back_over_date_id";
    private static final String GET_BACK_OVER_DATE_DIC = "get_back_over_date_dic";
    private static final String GET_BACK_EXECUTOR_ID = "get_back_executor_id";
    private static final String GET_BACK_EXECUTOR_DIC = "get_back_executor_dic";
    private static final String GET_BACK_LAUNCHOR_ID = "get_back_launchor_id";
    private static final String GET_BACK_LAUNCHOR_DIC = "get_back_launchor_dic";
    private static final String GET_BACK_TASK_ID = "get_back_task_id";
    private static final String GET_BACK_TASK_DIC = "get_back_task_dic";
    private static final String GET_BACK_PROJECT_ID = "get_back_project_id";
    private static final String GET_BACK__PROJECT_DIC = "get_back__project_dic";
    private static final String GET_BACK_START_TIME = "get_back_start_time";
    private static final String GET_BACK_END_TIME = "get_back_end_time";

    // 日期格式，格式为yyyy-MM-dd
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Current filter state. Ids go to the choosers to preselect, names are shown and sent as
     * search values. An empty string or -1 means unset, and generateSearchCondition leaves such
     * filters out.
     */
    private String executorId="";
    private String executorName="";
    private String launcherId="";
    private String launcherName="";
    private String taskId="";
    private String taskName="";
    private String projectId="";
    private String projectName="";
    private int executeStateId=-1;
    private String executeStateName="";
    private int overDateId=-1;
    private String overDateName="";
    /**
     * Holds the placeholder text, null after a date view is clicked and before a date is picked,
     * or a yyyy-MM-dd string.
     */
    private String startTime=TIME_TIP_START_TIME;
    private String endTime=TIME_TIP_END_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before iniComponent, because findViewById searches it.
        setContentView(R.layout.frg_high_level_search);
        viewHolder = new Act_High_Level_Search.ViewHolder();
        iniComponent();
        iniListener();

    }

    private void iniComponent() {
        viewHolder.btnBack=(Button)findViewById(R.id.btn_back);
        viewHolder.llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        viewHolder.llOverDate = (LinearLayout) findViewById(R.id.ll_over_date);
        viewHolder.llExecutor = (LinearLayout) findViewById(R.id.ll_executor);
        viewHolder.llLauncher = (LinearLayout) findViewById(R.id.ll_launcher);
        viewHolder.llTask = (LinearLayout) findViewById(R.id.ll_task);
        viewHolder.llProject = (LinearLayout) findViewById(R.id.ll_project);
        viewHolder.tvProgress = (TextView) findViewById(R.id.tv_progress);
        viewHolder.tvOverDate = (TextView) findViewById(R.id.tv_over_date);
        viewHolder.tvExecutor = (TextView) findViewById(R.id.tv_executor);
        viewHolder.tvLauncher = (TextView) findViewById(R.id.tv_launcher);
        viewHolder.tvTask = (TextView) findViewById(R.id.tv_task);
        viewHolder.tvProject = (TextView) findViewById(R.id.tv_project);
        viewHolder.tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        viewHolder.tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        viewHolder.btnReset=(Button)findViewById(R.id.btn_reset);
        viewHolder.btnSearch=(Button)findViewById(R.id.btn_search);
    }

    /**
     * Every clickable view shares one listener, which tells them apart by view id.
     */
    private void iniListener() {
        viewHolder.btnBack.setOnClickListener(clickListener);
        viewHolder.llProgress.setOnClickListener(clickListener);
        viewHolder.llOverDate.setOnClickListener(clickListener);
        viewHolder.llExecutor.setOnClickListener(clickListener);
        viewHolder.llLauncher.setOnClickListener(clickListener);
        viewHolder.llTask.setOnClickListener(clickListener);
        viewHolder.llProject.setOnClickListener(clickListener);
        viewHolder.tvStartDate.setOnClickListener(clickListener);
        viewHolder.tvEndDate.setOnClickListener(clickListener);
        viewHolder.btnReset.setOnClickListener(clickListener);
        viewHolder.btnSearch.setOnClickListener(clickListener);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(GET_BACK_PROGRESS_ID,executeStateId);
            outState.putString(GET_BACK_PROGRESS_DIC, executeStateName);
            outState.putInt(GET_BACK_OVER_DATE_ID,overDateId);
            outState.putString(GET_BACK_OVER_DATE_DIC, overDateName);
            outState.putString(GET_BACK_EXECUTOR_ID, executorId);
            outState.putString(GET_BACK_EXECUTOR_DIC, executorName);
            outState.putString(GET_BACK_LAUNCHOR_ID,launcherId);
            outState.putString(GET_BACK_LAUNCHOR_DIC, launcherName);
            outState.putString(GET_BACK_TASK_ID,taskId);
            outState.putString(GET_BACK_TASK_DIC, taskName);
            outState.putString(GET_BACK_PROJECT_ID,projectId);
            outState.putString(GET_BACK__PROJECT_DIC, projectName);
            outState.putString(GET_BACK_START_TIME, startTime);
            outState.putString(GET_BACK_END_TIME, endTime);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        executeStateId=inState.getInt(GET_BACK_PROGRESS_ID, -1);
        executeStateName=inState.getString(GET_BACK_PROGRESS_DIC);
        overDateId=inState.getInt(GET_BACK_OVER_DATE_ID,-1);
        overDateName=inState.getString(GET_BACK_OVER_DATE_DIC);
        executorId=inState.getString(GET_BACK_EXECUTOR_ID);
        executorName=inState.getString(GET_BACK_EXECUTOR_DIC);
        launcherId=inState.getString(GET_BACK_LAUNCHOR_ID);
        launcherName=inState.getString(GET_BACK_LAUNCHOR_DIC);
        taskId=inState.getString(GET_BACK_TASK_ID);
        taskName=inState.getString(GET_BACK_TASK_DIC);
        projectId=inState.getString(GET_BACK_PROJECT_ID);
        projectName=inState.getString(GET_BACK__PROJECT_DIC);
        String myStartTime = inState
                .getString(GET_BACK_START_TIME);
        // When no time was saved, the field keeps its current value, which is the placeholder in a
        // fresh instance.
        if (myStartTime != null) {
            startTime = myStartTime;
        }
        String myEndTime = inState
                .getString(GET_BACK_END_TIME);
        if (myEndTime != null) {
            endTime = myEndTime;
        }

        inState.getString(GET_BACK_END_TIME);

        updateUI();
    }
    /**
     * Pushes field values into the text views; while no date is picked the date views show the
     * placeholder because the fields hold it. Called after restore, reset and every chooser
     * result.
     */
    private void updateUI(){
        viewHolder.tvProgress.setText(executeStateName);
        viewHolder.tvOverDate.setText(overDateName);
        viewHolder.tvExecutor.setText(executorName);
        viewHolder.tvLauncher.setText(launcherName);
        viewHolder.tvTask.setText(taskName);
        viewHolder.tvProject.setText(projectName);
        viewHolder.tvStartDate.setText(startTime);
        viewHolder.tvEndDate.setText(endTime);
    }
    /**
     * Touches only fields, not views; the reset handler calls updateUI right after so the screen
     * matches.
     */
    private void resetAllData(){
        executeStateId=-1;
        executeStateName="";
        overDateId=-1;
        overDateName="";
        executorId="";
        executorName="";
        launcherId="";
        launcherName="";
        taskId="";
        taskName="";
        projectId="";
        projectName="";
        startTime=TIME_TIP_START_TIME;
        endTime=TIME_TIP_END_TIME;
    }


    /**
     * Dispatches on the clicked view id: filter rows open choosers for a result, date views open
     * the dialog, reset clears, and search builds and launches the query.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    Act_High_Level_Search.this.finish();
                    break;
                case R.id.ll_progress:
                    // Single-select chooser over StaticKey.ExecuteStateName; its result arrives
                    // under REQUEST_CODE_PROGRESS, where the returned position indexes that same
                    // list.
                    Intent intent = new Intent();
                    intent.setClass(Act_High_Level_Search.this, Act_Common_Select.class);
                    intent.putExtra(TITLE, "选择进度");
                    intent.putExtra(IS_MULTISELECT, false);
                    intent.putStringArrayListExtra(DATA_SOURCE, StaticKey.ExecuteStateName);
                    startActivityForResult(intent, REQUEST_CODE_PROGRESS);
                    break;
                case R.id.ll_over_date:
                    // The overdue chooser gets only the data source, no title or multiselect flag.
                    Intent intent1 = new Intent();
                    intent1.setClass(Act_High_Level_Search.this, Act_Common_Select.class);
                    intent1.putStringArrayListExtra(DATA_SOURCE, StaticKey.YES_OR_NO_NAME);
                    startActivityForResult(intent1, REQUEST_CODE_OVER_DATE);
                    break;
                case R.id.ll_executor:
                    Intent intent2 = new Intent();
                    intent2.setClass(Act_High_Level_Search.this, Act_Choose_Employee.class);
                    // The current executor id is sent as a one-element list, holding an empty
                    // string when unset, under "intent_ids", the same key the result is read from.
                    ArrayList<String> executorIds = new ArrayList<String>();
                    executorIds.add(executorId);
                    intent2.putStringArrayListExtra("intent_ids", executorIds);
                    Log.e("++++++++++++++executorIds:", "" + executorIds);
                    intent2.putExtra("intent_title", "挑选执行人");
                    startActivityForResult(intent2, REQUEST_CODE_CHOOSE_EXECUTOR);
                    break;
                case R.id.ll_launcher:
                    Intent intent3 = new Intent();
                    intent3.setClass(Act_High_Level_Search.this, Act_Choose_Employee.class);
                    ArrayList<String> launcherIds = new ArrayList<String>();
                    launcherIds.add(launcherId);
                    intent3.putStringArrayListExtra("intent_ids", launcherIds);
                    intent3.putExtra("intent_title", "挑选发起人");
                    startActivityForResult(intent3, REQUEST_CODE_CHOOSE_LAUNCHER);
                    break;
                case R.id.ll_task:
                    Intent intent4 = new Intent();
                    intent4.setClass(Act_High_Level_Search.this, Act_Choose_Task.class);
                    // The task id is sent only when one is set, so an unset task sends no id
                    // extra.
                    if (taskId != null && !taskId.equals("")) {
                        intent4.putExtra(INTENT_TASK_ID, taskId);
                    }
                    startActivityForResult(intent4, REQUEST_CODE_CHOOSE_TASK);
                    break;
                case R.id.ll_project:
                    Intent intent5 = new Intent();
                    intent5.setClass(Act_High_Level_Search.this, Act_Choose_Projects.class);
                    intent5.putExtra("intent_project_id", projectId);
                    startActivityForResult(intent5, REQUEST_CODE_CHOOSE_PROJECTS);
                    break;
                case R.id.tv_start_date:
                    // The placeholder becomes null so showDateTimeDialog gets no date to parse.
                    // Until a date is picked startTime stays null while the view still shows the
                    // placeholder; the search checks treat null as unset.
                    if (startTime == null || startTime.equals(TIME_TIP_START_TIME)) {
                        startTime = null;
                    }
                    showDateTimeDialog(v, startTime, TIME_TYPE_STAET_TIME);
                    break;
                case R.id.tv_end_date:
                    if (endTime == null || endTime.equals(TIME_TIP_END_TIME)) {
                        endTime = null;
                    }
                    showDateTimeDialog(v, endTime, TIME_TYPE_END_TIME);
                    break;
                case R.id.btn_reset:
                    resetAllData();
                    updateUI();
                    break;
                case R.id.btn_search:
                    // If either date is unset this empty branch skips the order check and the
                    // search runs with whichever date is set. Only when both are set does
                    // judgeTime decide, and a false result stops the search.
                    if (startTime == null || endTime == null || startTime.equals(TIME_TIP_START_TIME)
                            || endTime.equals(TIME_TIP_END_TIME)) {

                    } else if (!judgeTime(startTime, endTime)) {
                        Toast.makeText(Act_High_Level_Search.this, "开始时间要小于结束时间！",
                                Toast.LENGTH_SHORT).show();
                        // Leaves the switch before the result screen is started.
                        break;
                    }
                    //生成查询条件
                    Intent intentForSearch = generateSearchCondition();
                    intentForSearch.setClass(Act_High_Level_Search.this, Act_Show_Task_Search_Result.class);
                    startActivity(intentForSearch);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 生成查询条件
     *
     * @return
     */
    private Intent generateSearchCondition() {
        // Adds an extra only for a set filter. Task, executor, launcher and project are sent by
        // name, not id; progress and overdue are sent as their int ids.
        Intent intent = new Intent();
        if (!taskName.equals("")) {
            //查询任务名称
            intent.putExtra(SEARCH_KEY_TASK_NAME, taskName);
        }
        if (executeStateId != -1) {
            //查询进度
            intent.putExtra(SEARCH_KEY_EXECUTE_STATE, executeStateId);
        }
        if (overDateId != -1) {
            //是否超期
            intent.putExtra(SEARCH_KEY_IS_EXCEED, overDateId);
        }
        if (!executorName.equals("")) {
            //执行人
            intent.putExtra(SEARCH_KEY_EXECUTOR_NAME, executorName);
        }
        if (!launcherName.equals("")) {
            //发起人
            intent.putExtra(SEARCH_KEY_ORIGINATOR_NAME, launcherName);
        }
        if (!projectName.equals("")) {
            //所属项目
            intent.putExtra(SEARCH_KEY_PROJECT_NAME, projectName);
        }
        // Null must be checked here as well as the placeholder, since a date field is null after
        // its view was clicked without picking a date.
        if (startTime != null && !startTime.equals(TIME_TIP_START_TIME)) {
            //开始时间
            Log.e("---------------:startTime",startTime+"");
            intent.putExtra(SEARCH_KEY_START_DATE, startTime);
        }
        if (endTime != null && !endTime.equals(TIME_TIP_END_TIME)) {
            //结束时间
            Log.e("--------------:endTime",endTime+"");
            intent.putExtra(SEARCH_KEY_END_DATE, endTime);
        }
        Log.e("++++++++++++:startTime", startTime + "");
        Log.e("++++++++++++:endTime", endTime + "");
        return intent;
    }

    /**
     * Holds the views found once in iniComponent so the listeners and updateUI reuse them.
     */
    class ViewHolder {
        private Button btnBack;
        private LinearLayout llProgress;
        private LinearLayout llOverDate;
        private LinearLayout llExecutor;
        private LinearLayout llLauncher;
        private LinearLayout llTask;
        private LinearLayout llProject;
        private TextView tvProgress;
        private TextView tvOverDate;
        private TextView tvExecutor;
        private TextView tvLauncher;
        private TextView tvTask;
        private TextView tvProject;
        private TextView tvStartDate;
        private TextView tvEndDate;
        private Button btnReset;
        private Button btnSearch;
    }

    /**
     * 判断时间(判断前一个时间是否在后一个时间之前)
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private boolean judgeTime(String startTime, String endTime) {
        // Parses both strings as yyyy-MM-dd and returns true only when the end is strictly later.
        // Two strings for the same day parse to equal milliseconds, so the result is false and the
        // search shows the toast instead of starting.
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = sdf.parse(startTime);
            dateEnd = sdf.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("++++++++++dateEnd",dateEnd.getTime()+"");
        Log.e("++++++++++dateStart",dateStart.getTime()+"");
        return (dateEnd.getTime() > dateStart.getTime());
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    private String getCurrentSysTime() {
        // Formats the current time with the shared yyyy-MM-dd format, so the time of day is
        // dropped.
        Date date = new Date(System.currentTimeMillis());// 获取当前系统时间
        String time = sdf.format(date);
        return time;
    }

    /**
     * Parses currentTime to preselect a date in the dialog; null or a string that fails to parse
     * leaves the date null. The listener then sets the clicked view and the field chosen by
     * timeType, so no later updateUI call is needed for dates.
     */
    private void showDateTimeDialog(final View view,
                                    String currentTime, final int timeType) {
        Date date = null;
        if (currentTime != null) {
            try {
                date = sdf.parse(currentTime);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        CustomDateTimeDialog d = new CustomDateTimeDialog(view.getContext(),
                date, false);
        d.show();
        d.addEventListener(new DateTimeListener() {

            @Override
            public void onDateTimeSelected(Date date) {
                // Formatting with sdf keeps the stored value in yyyy-MM-dd, the form judgeTime and
                // the next dialog open parse.
                String myTime = sdf.format(date);
                // 调用datePick之后，点击确定之后触发该事件。
                ((TextView) view).setText(myTime);
                if (timeType == TIME_TYPE_STAET_TIME) {
                    startTime = myTime;
                    viewHolder.tvStartDate.setText(startTime);
                } else if (timeType == TIME_TYPE_END_TIME) {
                    endTime = myTime;
                    viewHolder.tvEndDate.setText(endTime);
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROGRESS && resultCode == RESULT_OK) {
            List<Integer> list = data.getIntegerArrayListExtra(SELECTED_IDS);
            // Only the first selected position is used, matching the single-select request. For
            // position 2, ExecuteStateId.get(2) is parsed to the int id and
            // ExecuteStateName.get(2) gives the name, so the two lists must be aligned index by
            // index.
            int position = list.get(0);
            executeStateId=Integer.parseInt(StaticKey.ExecuteStateId.get(position));
            executeStateName =StaticKey.ExecuteStateName.get(position);
        }
        if (requestCode == REQUEST_CODE_OVER_DATE && resultCode == RESULT_OK) {
            List<Integer> list = data.getIntegerArrayListExtra(SELECTED_IDS);
            int position = list.get(0);
            // Same position lookup as progress, over the YES_OR_NO id and name lists, which must
            // share indexes.
            overDateId=Integer.parseInt(StaticKey.YES_OR_NO_ID.get(position));
            overDateName=StaticKey.YES_OR_NO_NAME.get(position);
        }
        if (requestCode == REQUEST_CODE_CHOOSE_EXECUTOR && resultCode == RESULT_OK) {
            Intent intent = data;
            ArrayList<String> executorIds = intent.getStringArrayListExtra("intent_ids");
            ArrayList<String> executorNames = intent.getStringArrayListExtra("intent_names");
            // Only the first chosen employee is kept; the id and name lists are taken as aligned.
            executorId=executorIds.get(0);
            executorName=executorNames.get(0);
            Log.e("++++++++++++++","get it" + executorIds);
            Log.e("++++++++++++++","get it" + executorNames);
        }
        if (requestCode == REQUEST_CODE_CHOOSE_LAUNCHER && resultCode == RESULT_OK) {
            Intent intent = data;
            ArrayList<String> launchorIds = intent.getStringArrayListExtra("intent_ids");
            ArrayList<String> launchorNames = intent.getStringArrayListExtra("intent_names");
            // Same first-entry rule as the executor branch, stored in the launcher fields.
            launcherId=launchorIds.get(0);
            launcherName=launchorNames.get(0);
            Log.e("++++++++++++++","get it" + launcherId);
            Log.e("++++++++++++++","get it" + launcherName);
        }
        if (requestCode == REQUEST_CODE_CHOOSE_TASK && resultCode == RESULT_OK) {
            Intent intent = data;
            // Id and name come back under the same keys used to send the task id out.
            taskId= intent.getStringExtra(INTENT_TASK_ID);
            taskName=intent.getStringExtra(INTENT_TASK_NAME);

        }
        if (requestCode == REQUEST_CODE_CHOOSE_PROJECTS && resultCode == RESULT_OK) {
            Intent intent = data;
            // Project id and name come back under the keys used when opening the project chooser.
            projectId= intent.getStringExtra("intent_project_id");
            projectName=intent.getStringExtra("intent_project_name");
        }
        // Runs after every result, including cancelled ones, so the views always show the current
        // fields.
        updateUI();
    }
}
