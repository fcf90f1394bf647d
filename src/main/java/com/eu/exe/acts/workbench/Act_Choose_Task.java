/*
 * Shows a list of tasks fetched from a service and returns the task the user picks as the activity
 * result. onCreate reads the previously chosen task id from the launching intent, then starts a
 * worker thread that queries the service and turns each record into a string map holding id, name
 * and a selected flag. The worker reports success or failure to a main-thread Handler, which hides
 * the loading view and binds the maps to the list. Row clicks move the single selected flag,
 * tracked by lastPosition, and Done scans the maps for the flagged row to build the result intent.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.adapter.ListViewChooseTaskAdapter;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity to choose a task
 */
public class Act_Choose_Task extends BaseActivity {
    private ViewHolder viewHolder;
    private Handler handler;
    private List<HashMap<String, String>> taskList;

    /**
     * The same extra keys are used to read the incoming task id and to write the result, so a
     * caller can pass back the id it last received.
     */
    private static final String INTENT_TASK_ID = "intent_task_id";
    private static final String INTENT_TASK_NAME = "intent_task_name";
    private String taskId = "";
    private String taskName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_choose_task);

        iniComponent();
        iniListener();
        // This must run before loadTasks, because iniTaskList on the worker thread reads taskId to
        // preselect a row.
        getDataFromIntent();

        // The Handler is created here on the main thread, so handleMessage runs on the UI thread
        // and may touch views.
        handler = getHandler();
        loadTasks(handler);
    }

    /** 初始化控件实例 */
    private void iniComponent() {
        viewHolder = new ViewHolder();
        viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
        viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
        viewHolder.lvTasks = (ListView) findViewById(R.id.lv_tasks);
        viewHolder.rl_loading = findViewById(R.id.rl_loading);

    }

    /** 初始化控件的监听事件 */
    private void iniListener() {
        viewHolder.btnBack.setOnClickListener(clickListener);
        viewHolder.btnDone.setOnClickListener(clickListener);
    }

    /** 点击事件监听 */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_done:
                    if (!generateSelectedValue()) {
                        Toast.makeText(Act_Choose_Task.this, "您还未选择任务", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(INTENT_TASK_ID, taskId);
                        intent.putExtra(INTENT_TASK_NAME, taskName);
                        Log.e("--------taskId:", taskId + "");
                        Log.e("--------taskName:", taskName + "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /** 获取上一界面传回的原有任务ID */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra(INTENT_TASK_ID);
    }

    /** 加载任务列表 */
    private void loadTasks(final Handler handler) {
        viewHolder.rl_loading.setVisibility(View.VISIBLE);

        // The query runs off the main thread, and its outcome goes back through msg.what: 0 means
        // the list was filled, -1 means the call failed.
        new Thread() {
            @Override
            public void run() {
                super.run();

                Message msg = new Message();

                String action = "inquireTask";
                Map result = EhrServiceCenter.getService().query(action, null);
                if (ServiceResultResolver.isCorrectInvokeResult(result)) {
                    List mapListOfTask = ServiceResultResolver.getDataFromResult(result);
                    // taskList is filled on this thread before the message is sent, so it is ready
                    // when the handler sees what == 0.
                    resolveTaskList(mapListOfTask);
                    msg.what = 0;
                } else {
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /** 获取Handler实例 */
    private Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading view is hidden on both outcomes; only failure shows a toast.
                viewHolder.rl_loading.setVisibility(View.GONE);
                if (msg.what == -1) {
                    Log.e("+++++++", "Got -1");
                    Toast.makeText(Act_Choose_Task.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

                if (msg.what == 0) {
                    Log.e("+++++++", "Got 0");
                    if (taskList != null) {
                        final ListViewChooseTaskAdapter adapter = new ListViewChooseTaskAdapter(Act_Choose_Task.this, taskList);
                        viewHolder.lvTasks.setAdapter(adapter);
                        viewHolder.lvTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.e("+++++++", "onItemClick");
                                Map<String, String> map = taskList.get(position);
                                String key_selected = map.get("task_key_map_project_selected");
                                // Clicking the row that is already selected does nothing. Clicking
                                // an unselected row first clears the row at lastPosition, so at
                                // most one row is flagged. For example, with row 2 selected, a
                                // click on row 5 sets row 2 to false, sets lastPosition to 5 and
                                // flags row 5.
                                if (!key_selected.equals("task_key_map_project_selected_true")) {
                                    if (key_selected.equals("task_key_map_project_selected_false")) {
                                        if (lastPosition != -1) clearSelectedStateByPosition(lastPosition);
                                        lastPosition = position;
                                        map.put("task_key_map_project_selected", "task_key_map_project_selected_true");
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Index of the currently flagged row, or -1 when none is flagged. It is set either by
     * iniTaskList when preselecting or by a row click.
     */
    private int lastPosition = -1;

    /** 根据位置取消对应任务的选中态 */
    private void clearSelectedStateByPosition(int position) {
        taskList.get(position).put("task_key_map_project_selected", "task_key_map_project_selected_false");
    }

    /**
     * Copies each raw record into a TaskBean by reflection, then into a string map whose selected
     * flag starts false. The id is stored as its string form through + "" so later matching
     * compares strings.
     */
    private void resolveTaskList(List mapListOfProject) {
        if (taskList == null) taskList = new ArrayList<HashMap<String, String>>();
        int mapSize = mapListOfProject.size();
        for (int i = 0; i < mapSize; ++i) {
            TaskBean taskBean = new TaskBean();
            ReflectUtils.switchMaptoObject((Map) mapListOfProject.get(i), taskBean);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("task_key_map_project_id", taskBean.taskId + "");
            map.put("task_key_map_project_name", taskBean.taskName);
            map.put("task_key_map_project_selected", "task_key_map_project_selected_false");

            taskList.add(map);
        }
        // The previous selection can only be restored once the rows exist, so this call comes
        // after the loop.
        iniTaskList();
    }

    /** 初始化列表中任务项选中状态 */
    private void iniTaskList() {
        // With no incoming id, no row is preselected and lastPosition stays -1.
        if (taskId == null || taskId.equals("")) return;
        int sizeOfProjects = taskList.size();
        for (int i = 0; i < sizeOfProjects; ++i) {
            HashMap<String, String> map = taskList.get(i);
            String tempId = map.get("task_key_map_project_id");
            // Only the first row whose id matches is flagged, because the loop stops there.
            if (tempId.equals(String.valueOf(taskId))) {
                map.put("task_key_map_project_selected", "task_key_map_project_selected_true");
                lastPosition = i;
                break;
            }
        }
    }

    /** 获取选中项，并装载至taskId、taskName中 */
    private boolean generateSelectedValue() {
        // Copies the id and name of the first flagged row into taskId and taskName for the result
        // intent. It returns false when no row is flagged, which makes Done show a toast instead
        // of finishing.
        boolean isExist = false;
        // the list is still null when loading failed
        if (taskList == null) return isExist;
        int sizeOfProjects = taskList.size();
        for (int i = 0; i < sizeOfProjects; ++i) {
            HashMap<String, String> map = taskList.get(i);
            String tempId = map.get("task_key_map_project_selected");
            if (tempId.equals("task_key_map_project_selected_true")) {
                taskId = map.get("task_key_map_project_id");
                taskName = map.get("task_key_map_project_name");
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Holds the views looked up once in iniComponent so the listeners and handler can reach them
     * without further lookups.
     */
    private class ViewHolder {
        private Button btnBack, btnDone;
        private ListView lvTasks;
        private View rl_loading;
    }

}
