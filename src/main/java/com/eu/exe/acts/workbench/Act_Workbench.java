/*
 * Hosts the workbench: a bottom bar whose selection swaps the fragment shown in R.id.details, plus
 * a background query whose count of new tasks is shown on the bar. onCreate picks the starting
 * tab, 2 for managers and 0 otherwise unless a saved index overrides it, and hands it to the bar
 * with setSelectedState. showDetails keeps currentIndex in step with the shown tab so that
 * onSaveInstanceState can restore it after rotation. The count is refreshed on every onResume and
 * each time tab 0 is shown, and a still-running count task is cancelled in onDestroy.
 */
package com.eu.exe.acts.workbench;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.BottomBarForWorkbench;
import com.eu.exe.fragment.FragmentSearch;
import com.eu.exe.fragment.FragmentSetting;
import com.eu.exe.fragment.Fragment_Task;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;
import com.umeng.common.Log;

import java.util.List;
import java.util.Map;

public class Act_Workbench extends BaseActivity {

    private BottomBarForWorkbench bottomBar;
    /**
     * Most recent count task; each refresh replaces it, so onDestroy can cancel only the latest
     * one.
     */
    private UpdateTaskNumTask t;
    private int currentIndex = 0;
    private static final String GET_BACK_FRAGMENT_INDEX = "get_back_fragment_index";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_workbench);
        bottomBar = (BottomBarForWorkbench) findViewById(R.id.ll_bottom_bar);
        bottomBar.setOnItemChangedListener(new BottomBarForWorkbench.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index) {
                showDetails(index);
            }
        });

        // 进入首页需要判断一下是不是经理
        if (SharedPreferencesUtil.getInt(Act_Workbench.this, "manager") == 1) {
            currentIndex = 2;
        } else {
            currentIndex = 0;
        }

        // 横竖屏时要获得应该处于的Tab
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(GET_BACK_FRAGMENT_INDEX);
            Log.e("++++++++++++++GET_BACK_FRAGMENT_INDEX:", currentIndex + "");
        }

        bottomBar.setSelectedState(currentIndex);

        // Records an analytics event for this screen, tagged with today's date.
        Statistics.onEvent(this, "frmWork", EhrDateUtils.getToday());
    }

    /**
     * 保存当前屏幕状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(GET_BACK_FRAGMENT_INDEX, currentIndex);
            Log.e("+++++++++++++PUT_BACK_FRAGMENT_INDEX:", currentIndex + "");
        }
    }

    private void showDetails(int index) {
        // For an index outside 0–4 the switch leaves this current fragment in place, and it is
        // committed again as is.
        Fragment detail = getSupportFragmentManager().findFragmentById(
                R.id.details);

        Bundle bundle = new Bundle();

        switch (index) {

            // Tabs 0 to 2 share Fragment_Task and differ only in the server action and title
            // passed as arguments.
            case 0:
                currentIndex = 0;
                detail = new Fragment_Task();
                bundle.putString("action", "inquireMyExecuteTask");
                bundle.putString("title", getResources().getString(R.string.workbench_title_me_execute));
                detail.setArguments(bundle);

                // 更新自己任务数量（红点）
                t = new UpdateTaskNumTask();
                t.execute((Void) null);
                break;
            case 1:
                currentIndex = 1;
                detail = new Fragment_Task();
                bundle.putString("action", "inquireMyOriginateTask");
                bundle.putString("title", getResources().getString(R.string.workbench_title_me_launch));
                detail.setArguments(bundle);
                break;
            case 2:
                currentIndex = 2;
                detail = new Fragment_Task();
                bundle.putString("action", "inquireTeamTask");
                bundle.putString("title", getResources().getString(R.string.workbench_title_me_team));
                detail.setArguments(bundle);
                break;
            case 3:
                currentIndex = 3;
                detail = new FragmentSearch();
                break;

            case 4:
                currentIndex = 4;
                detail = new FragmentSetting();
                break;
            default:
                break;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.details, detail);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // commit is asynchronous; the swap takes effect on a later pass of the main thread.
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen comes back into view, for example after
        // returning from a task screen.
        t = new UpdateTaskNumTask();
        t.execute((Void) null);
    }

    @Override
    public void onDestroy() {
        // Only a running task is cancelled; cancel(true) also interrupts its thread, and a
        // cancelled AsyncTask skips onPostExecute, so bottomBar is not updated after destruction.
        if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) {
            t.cancel(true);
        }
        super.onDestroy();
    }

    private class UpdateTaskNumTask extends AsyncTask<Void, Void, Map> {

        @Override
        protected Map doInBackground(Void... params) {
            String act = "inquireMyTaskNum";
            Map mapParam = null;
            // The query is called with a null parameter map.
            return EhrServiceCenter.getService().query(act, mapParam);
        }

        @Override
        protected void onPostExecute(Map result) {
            super.onPostExecute(result);

            // The count comes from newTaskNumInMy in the first data row; an empty list, a missing
            // key or non-numeric text throws, is caught, and leaves the badge unchanged.
            if (ServiceResultResolver.isCorrectInvokeResult(result)) {
                try {
                    List dataList = ServiceResultResolver
                            .getDataFromResult(result);
                    Map dataMap = (Map) dataList.get(0);
                    int newTask = Integer.valueOf(dataMap.get("newTaskNumInMy")
                            .toString());
                    bottomBar.showIndicate(newTask);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        }
    }

}
