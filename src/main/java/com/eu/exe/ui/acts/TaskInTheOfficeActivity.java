/*
 * Lists the tasks in progress for one employee, whose id arrives in the "empId" extra, and loads
 * them from the server page by page as the user scrolls. Each page's TaskData items are flattened
 * into maps and appended to listData, which the adapter shares, so every load ends with
 * notifyDataSetChanged. The ListView's tag acts as a load gate: 1 means idle and 2 means a request
 * is running. The response handler sets 1, and the scroll handler sets 2 before asking for the
 * next page. Tapping a row opens that task's detail screen.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eu.exe.AbstractAdapter;
import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.LoginData;
import com.eu.exe.beans.TaskData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 
 * 在办任务
 * 
 */
public class TaskInTheOfficeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @InjectView(R.id.img_no_data)
    private View imgNodata;
    @InjectView(R.id.list_comment)
    private ListView listViewComment;
    /**
     * Footer row under the list that holds both the all-loaded text and the loading spinner. It is
     * added once and sits at position listData.size().
     */
    private View lv_footer;
    private TextView lv_foot_more;
    private ProgressBar lv_foot_progress;
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * One-based page number sent to the server. It moves forward before each next-page request and
     * moves back if that page comes back empty or fails.
     */
    private int pageIndex = 1;
    private int pageRows = 8;
    private long empId;
    public static final String FLAG_EMPID = "empId";
    private TaskListAdapter taskListAdapter;
    private LoginData loginData;
    /**
     * Row count reported by the server, refreshed only by responses that carry data, and compared
     * with listData.size() to decide whether more pages remain.
     */
    private int	total;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_task_in_the_office);
        // 设置标题
        tv_title.setText("在办任务");
        btn_left.setOnClickListener(this);
        btn_right.setVisibility(View.GONE);
        head_progress.setVisibility(View.GONE);
        lv_footer = this.getLayoutInflater().inflate(R.layout.listview_footer,
                null);
        lv_foot_more = (TextView) lv_footer
                .findViewById(R.id.listview_foot_more);
        lv_foot_progress = (ProgressBar) lv_footer
                .findViewById(R.id.listview_foot_progress);
        listViewComment.addFooterView(lv_footer);
        lv_foot_more.setVisibility(View.GONE);
        lv_foot_progress.setVisibility(View.GONE);

        // A missing extra gives 0, which is still sent as the employee id.
        empId = getIntent().getLongExtra(FLAG_EMPID, 0);

        taskListAdapter = new TaskListAdapter(this, listData);
        listViewComment.setAdapter(taskListAdapter);
        listViewComment.setOnScrollListener(this);
        listViewComment.setOnItemClickListener(this);
        // loginData is set before the first request starts, because every row compares its empId
        // against the creator and executor ids.
        loginData = appContext.getLoginInfo();
        inquireByEmpTaskList();
    }

    // 在办任务
    private void inquireByEmpTaskList() {
        BlockAsyncTask<TaskData> task = new BlockAsyncTask<TaskData>(
                this) {
            @Override
            public RemoteData<TaskData> call() throws Exception {

                return ApiClient.inquireByEmpTaskList(TaskInTheOfficeActivity.this,
                        empId, pageIndex, pageRows);
            }

            @Override
            protected void postExecute(RemoteData<TaskData> result) {
                // A failed or empty reply undoes the page step. For example, if page 3 returns no
                // rows, pageIndex drops back to 2, so the next scroll asks for page 3 again. Page
                // 1 is never decremented.
                boolean loaded = result.isSuccess() && result.data != null && result.data.size() > 0;
                if (!loaded && pageIndex > 1) {
                    pageIndex--;
                }
                // Reopens the gate after every reply, successful or not, so a failed load does not
                // block further scrolling.
                listViewComment.setTag(1);
                lv_foot_progress.setVisibility(View.GONE);
                if (result.isSuccess()) {
                    if (result.data != null && result.data.size() > 0) {

                        imgNodata.setVisibility(View.GONE);
                        List<TaskData> list = result.data;
                        total = result.totalRows;
                        Map<String, Object> itemMap;
                        TaskData taskData;
                        for (int i = 0; i < list.size(); i++) {
                            itemMap = new HashMap<String, Object>();
                            taskData = list.get(i);
                            itemMap.put("description", taskData.desc);
                            String creatorName;
                            // Ids equal to the logged-in user's show as "我", so a task the user
                            // assigned to another employee reads "我-" followed by that employee's
                            // name.
                            if (taskData.creatorEmpId == loginData.empId )
                            	creatorName = "我";
                            else
                            	creatorName = taskData.creatorEmpName;
                            itemMap.put(
                                    "creatorName",
                                    creatorName+ "-"
                                            + (taskData.executorEmpId == loginData.empId ? "我"
                                                    : taskData.executorEmpName) );
                            itemMap.put("taskId", taskData.taskId);
                            itemMap.put("dayToExpired", taskData.dayToExpired);
                            itemMap.put("text_task_unread_num", taskData.unreadCount);
                            itemMap.put("finish", taskData.finish);
                            listData.add(itemMap);
                        }
                    }else if( listData.size() == 0 && (result.data == null || result.data.size() <=0) ){
                    	imgNodata.setVisibility(View.VISIBLE);
                    }
                    taskListAdapter.notifyDataSetChanged();
                }

            }
        };
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions at or past listData.size() belong to the footer and are ignored. The task id
        // is stored as an Object, so it is turned into text and parsed back to a long.
        if (position < listData.size()) {
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra("taskId",
            		Long.parseLong(  listData.get(position).get("taskId") + ""));
            startActivityForResult(intent, 0);
        }

    }

    /**
     * 左上角back键点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:// 返回键
                finish();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Before the first page arrives listData is empty, so scrolling does nothing and the tag,
        // which is still unset, is never read.
        if (!listData.isEmpty()) {
            boolean scrollEnd = false;
            try {
                // The end counts as reached only when the footer is the last visible row, and any
                // exception while locating the footer counts as not reached.
                if (view.getPositionForView(lv_footer) == view
                        .getLastVisiblePosition())
                    scrollEnd = true;
            } catch (Exception e) {
                scrollEnd = false;
            }

            int lvDataState = StringUtils
                    .toInt(listViewComment.getTag());
            // A new page is requested only at the end of the list, when no request is running and
            // fewer rows than total are loaded. Setting tag 2 first keeps repeated scroll events
            // from firing duplicate requests.
            if(scrollEnd && lvDataState == 1 &&  listData.size() < total ) {
                listViewComment.setTag(2);
                lv_foot_progress.setVisibility(View.VISIBLE);
                pageIndex++;
                inquireByEmpTaskList();
            } else if(listData.size() == total){
            	lv_foot_more.setVisibility(View.VISIBLE);
                lv_foot_progress.setVisibility(View.GONE);
                lv_foot_more.setText(R.string.all_load_ing_done);
            } else {
                lv_foot_more.setVisibility(View.GONE);
                lv_foot_progress.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Binds each row map to the tasklist_row_view layout, reading the keys written in the response
     * handler.
     */
    private class TaskListAdapter extends
            AbstractAdapter<Map<String, Object>, TaskViewHolder> {

        public TaskListAdapter(Context context, List<Map<String, Object>> data) {
            super(context, data);
        }

        @Override
        protected TaskViewHolder getNewHolder() {
            return new TaskViewHolder();
        }

        @Override
        protected int getItemLayout() {
            return R.layout.tasklist_row_view;
        }

        @Override
        public void bindView(TaskViewHolder holder, Map<String, Object> data, int position) {
            holder.text_description.setText(data.get("description") + "");
            holder.text_title.setText(data.get("creatorName") + "");

            // 是否完成  1:完成   0:未完成
            String expiredString = null;
            // A finish value of 1 marks the task done. Other values fall through to the check on
            // dayToExpired, where positive numbers are shown as days overdue and negative ones as
            // days left.
            if( Integer.parseInt(data.get("finish") + "") == 1 ){
            	holder.img_task_state.setBackgroundResource(R.drawable.img_task_done);
            	expiredString = "已完成";
            	holder.text_task_extend.setTextColor(context.getResources().getColor(R.color.task_finish_text_color));
            }else{	// 未完成则查看是否超期
            	if( !StringUtils.isEmpty(data.get("dayToExpired") + "") ){
	            	double expired = Double.parseDouble(data.get("dayToExpired") + "");
            		// Values at or beyond one day are shown as whole days, truncated, and values
            		// below one day are shown as raw fractions. So 2.7 gives "超期2天", 0.5 gives
            		// "超期0.5天", -0.5 gives "还剩0.5天" and -3.2 gives "还剩3天". A value of exactly 0
            		// matches no branch and leaves the text null.
            		if ( expired >= 1 ){	// 超期
            			expiredString = "超期" + (int)expired + "天";
            			holder.img_task_state.setBackgroundResource(R.drawable.img_task_extend);
	            		holder.text_task_extend.setTextColor(context.getResources().getColor(R.color.red));
	            	}else if (expired > 0 && expired < 1){	// 超期不足一天
	            		expiredString = "超期" + expired + "天";
            			holder.img_task_state.setBackgroundResource(R.drawable.img_task_extend);
	            		holder.text_task_extend.setTextColor(context.getResources().getColor(R.color.red));
	            	}else if (expired < 0 && expired > -1){	// 即将超期
	            		expiredString = "还剩" + Math.abs(expired) + "天";
            			holder.img_task_state.setBackgroundResource(R.drawable.img_task_unextend);
	            		holder.text_task_extend.setTextColor(context.getResources().getColor(R.color.green_text_color));
	            	}else if ( expired <= -1){	// 未超期
	            		expiredString = "还剩" + Math.abs((int)expired) + "天";
            			holder.img_task_state.setBackgroundResource(R.drawable.img_task_unextend);
	            		holder.text_task_extend.setTextColor(context.getResources().getColor(R.color.green_text_color));
	            	}
            	}
            }
            holder.text_task_extend.setText(expiredString);

            // 未读数
            int unread_num = Integer.parseInt(data.get("text_task_unread_num")+"");
            // The unread badge shows only for counts above zero.
            if (unread_num > 0) {
                holder.text_task_unread_num.setVisibility(View.VISIBLE);
                holder.text_task_unread_num.setText(data.get("text_task_unread_num")
                        + "");
            } else {
                holder.text_task_unread_num.setVisibility(View.GONE);
            }
        }

    }

    // 数据holder
    private class TaskViewHolder {

        /**
         * Fields carry the view ids of the row layout, and getNewHolder supplies new instances of
         * this holder to the adapter.
         */
        @InjectView(R.id.text_description)
        TextView text_description;
        @InjectView(R.id.text_title)
        TextView text_title;	// 由...指派
        @InjectView(R.id.text_task_unread_num)
        TextView text_task_unread_num;
        @InjectView(R.id.img_task_state)
        ImageView img_task_state;
        @InjectView(R.id.text_task_extend)
        TextView text_task_extend;
    }

}
