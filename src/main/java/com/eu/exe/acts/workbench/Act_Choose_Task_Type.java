/*
 * Lets the user choose between two task types, personal (code 1) or work (code 2), and returns the
 * chosen code under StaticValues.TASK_TYPE. The same extra in the launching intent preselects the
 * matching button. The two type buttons act as a toggle pair through their selected state, and
 * Done reads that state to build the result.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.utils.app.StaticValues;
import com.umeng.common.Log;

/**
 * Activity to choose a task type
 */
public class Act_Choose_Task_Type extends BaseActivity {
    private ViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_choose_task_type);

        iniComponent();
        iniListener();
        // This must follow iniComponent, because it sets the selected state on buttons that
        // iniComponent looks up.
        getIntentData();
    }

    /** 初始化控件实例 */
    private void iniComponent() {
        viewHolder = new ViewHolder();
        viewHolder.btnBack = (Button) findViewById(R.id.btn_back);
        viewHolder.btnDone = (Button) findViewById(R.id.btn_done);
        viewHolder.btnPersonalTask = (Button) findViewById(R.id.btn_personal_task);
        viewHolder.btnWorkTask = (Button) findViewById(R.id.btn_work_task);
    }

    /** 初始化控件的监听事件 */
    private void iniListener() {
        viewHolder.btnBack.setOnClickListener(clickListener);
        viewHolder.btnDone.setOnClickListener(clickListener);
        viewHolder.btnPersonalTask.setOnClickListener(clickListener);
        viewHolder.btnWorkTask.setOnClickListener(clickListener);
    }

    /** 获取启动该Activity传递过来的数据 */
    private void getIntentData() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent; any value other than 1 or 2 leaves both
        // buttons unselected.
        int taskTypeId = intent.getIntExtra(StaticValues.TASK_TYPE, -1);
        if (taskTypeId != -1) {
            if (taskTypeId == 1) {
                viewHolder.btnPersonalTask.setSelected(true);
            } else if (taskTypeId == 2) {
                viewHolder.btnWorkTask.setSelected(true);
            }
        }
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
                    // Only a selected personal button yields 1, so Done returns 2 both when work
                    // is selected and when neither button has been chosen.
                    int taskType;
                    // 1: personal task, 2: work task
                    taskType = viewHolder.btnPersonalTask.isSelected() ? 1 : 2;
                    Log.e("taskType:", taskType + "");
                    Intent intent = new Intent();
                    intent.putExtra(StaticValues.TASK_TYPE, taskType);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                // Each type button selects itself and deselects the other, so after any tap
                // exactly one type is selected.
                case R.id.btn_personal_task:
                    viewHolder.btnPersonalTask.setSelected(true);
                    viewHolder.btnWorkTask.setSelected(false);
                    break;

                case R.id.btn_work_task:
                    viewHolder.btnPersonalTask.setSelected(false);
                    viewHolder.btnWorkTask.setSelected(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Caches the four buttons found in iniComponent for use by the listener and getIntentData.
     */
    class ViewHolder {
        private Button btnBack, btnDone;
        private Button btnPersonalTask, btnWorkTask;
    }

}
