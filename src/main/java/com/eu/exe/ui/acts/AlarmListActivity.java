/*
 * Lists the local task reminders held by the clock service, sorted by time and grouped under date
 * headers, then scrolls to the first reminder still ahead. getAdatper creates the adapter lazily
 * and starts loadData. loadData fetches and sorts the reminders in a SafeAsyncTask, then swaps
 * them into the shared datas list and refreshes. Each row is marked past, today or future, and
 * tapping a row opens that task's details.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.R;
import com.eu.exe.services.LocalService;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.utils.ArrayUtils;
import com.eu.exe.utils.EhrDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class AlarmListActivity extends BaseListActivity<LocalService.Task_Clock, AlarmListActivity.ViewHolder> {

    /**
     * Shared with the adapter; refreshed in place so the adapter's reference stays valid.
     */
    private List<LocalService.Task_Clock> datas = new ArrayList<>();
    TaskAlarmAdapter adapter;

    @Override
    protected AbstractAdapter<LocalService.Task_Clock, AlarmListActivity.ViewHolder> getAdatper() {
        // Only the first call creates the adapter and starts loading; later calls return the same
        // instance.
        if (adapter == null) {
            adapter = new TaskAlarmAdapter(this, datas);
            loadData();
        }
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalService.Task_Clock clock = adapter.getItem(position);
                UIHelper.showTaskDetailAct(AlarmListActivity.this, clock.taskClockBean.task.taskId);
            }
        };
    }

    @Override
    protected String getActivityTitle() {
        return "我的提醒";
    }

    private void loadData() {
        SafeAsyncTask<List<LocalService.Task_Clock>> task = new SafeAsyncTask<List<LocalService.Task_Clock>>() {
            @Override
            public List<LocalService.Task_Clock> call() throws Exception {
                List<LocalService.Task_Clock> newDatas = appContext.getClockService().getClockTasks();
                // Sorted ascending by reminder time; bindView's date grouping and the scroll
                // search in onAttachedToWindow both rely on this order.
                ArrayUtils.SortList(newDatas, new Comparator<LocalService.Task_Clock>() {
                    @Override
                    public int compare(LocalService.Task_Clock lhs, LocalService.Task_Clock rhs) {
                        return lhs.taskClockBean.date.compareTo(rhs.taskClockBean.date);
                    }
                });
                return newDatas;
            }


            @Override
            protected void onSuccess(List<LocalService.Task_Clock> t) throws Exception {
                super.onSuccess(t);
                datas.clear();
                datas.addAll(t);
                notifyDataSetChanged();
            }


        };

        task.execute();
    }

    public static class TaskAlarmAdapter extends AbstractAdapter<LocalService.Task_Clock, ViewHolder> {
        /**
         * Today's date is formatted once, when the adapter is created, and every row is compared
         * against that value.
         */
        String todayDateString = EhrDateUtils.DATEFORMATE_YYYY_MM_dd.format(Calendar.getInstance().getTime());

        public TaskAlarmAdapter(Context appContext, List<LocalService.Task_Clock> datas) {
            super(appContext, datas);
        }

        @Override
        protected ViewHolder getNewHolder() {
            return new ViewHolder();
        }

        @Override
        protected int getItemLayout() {
            return R.layout.layout_list_item_alarms;
        }

        @Override
        public void bindView(ViewHolder holder, LocalService.Task_Clock data, int position) {
            // The first row always gets a header; later rows get one only when their date differs
            // from the row above, so rows on days D, D, D+1 show headers at rows 0 and 2.
            boolean showHead = position <= 0;
            String dateString = EhrDateUtils.DATEFORMATE_YYYY_MM_dd.format(data.taskClockBean.date);
            String timeString = EhrDateUtils.DATEFORMATE_HOUR_MINUTE.format(data.taskClockBean.date);
            if (position > 0) {
                LocalService.Task_Clock lastClock = getItem(position - 1);
                String lastDateString = EhrDateUtils.DATEFORMATE_YYYY_MM_dd.format(lastClock.taskClockBean.date);
                showHead = !lastDateString.equalsIgnoreCase(dateString);
            }
            holder.alarm_head.setVisibility(showHead ? View.VISIBLE : View.GONE);
            holder.alarm_date.setText(dateString);
            holder.alarm_time.setText(timeString);
            holder.text.setText(data.taskClockBean.task.desc);
            // The first row hides its upper connector line and the last row hides its lower one.
            holder.alarm_line_end.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.alarm_line_start.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            int compareResult = dateString.compareTo(todayDateString);
            // Date strings greater than today's give level 3, equal give 2, and smaller give 1;
            // both sign images use this level.
            int signLevel = compareResult > 0 ? 3 : (compareResult == 0 ? 2 : 1);
            holder.alarm_sign.setImageLevel(signLevel);
            holder.alarm_task_sign.setImageLevel(signLevel);
        }
    }


    public static class ViewHolder {
        @InjectView(R.id.alarm_head)
        View alarm_head;
        @InjectView(R.id.alarm_date)
        TextView alarm_date;
        @InjectView(R.id.alarm_time)
        TextView alarm_time;
        @InjectView(R.id.text)
        TextView text;
        @InjectView(R.id.alarm_line_start)
        View alarm_line_start;
        @InjectView(R.id.alarm_line_end)
        View alarm_line_end;
        @InjectView(R.id.alarm_sign)
        ImageView alarm_sign;
        @InjectView(R.id.alarm_task_sign)
        ImageView alarm_task_sign;

    }


    /**
     * runOnUiThread runs at once here, so the list must already hold items. If the load has not
     * finished, the count is 0 and no scroll happens.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lvCommon.getCount() > 0) {
                    Date today = Calendar.getInstance().getTime();
                    int position = 0;
                    // Finds the first reminder later than now; if none is, position stays 0 and
                    // the list shows its top.
                    for (int i = 0, count = adapter.getCount(); i < count; i++) {
                        LocalService.Task_Clock clock = adapter.getItem(i);
                        if (clock.taskClockBean.date.after(today)) {
                            position = i;
                            break;
                        }
                    }
                    lvCommon.setSelection(position);

                }
            }
        });
    }
}
