/*
 * Shows task statistics for one employee over a week or a month. The period type is picked from a
 * popup on the title, and dataOffset moves the period back and forward; each change reloads
 * through loadReportData. The first report in the result sets the date-range label and is
 * flattened into twelve label/value/unit rows. These rows are held in lvData, which the adapter
 * shares, so the list is cleared, refilled and notified in place.
 */
package com.eu.exe.ui.acts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.BaseActivity;
import com.eu.exe.BlockAsyncTask;
import com.eu.exe.R;
import com.eu.exe.beans.PersonalReportData;
import com.eu.exe.beans.PersonalReportSubData;
import com.eu.exe.net.ApiClient;
import com.eu.exe.net.RemoteData;
import com.eu.exe.ui.UIHelper;
import com.eu.exe.ui.adapter.personalreport.PersonalReportAdapter;
import com.eu.exe.ui.adapter.personalreport.PersonalReportItemData;
import com.eu.exe.ui.adapter.popupfilter.PopupItemData;
import com.eu.exe.ui.helper.PopupFilterHelper;
import com.eu.exe.utils.EhrDateUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class PersonalReportActivity extends BaseActivity {

    /**
     * Intent extra carrying the employee id; when it is absent, employeeId stays -1 and is sent as
     * such.
     */
    public static final String FLAG_EMPID = "empId";

    @InjectView(R.id.lv_report)
    private ListView lv_report;
    @InjectView(R.id.tv_pre)
    private TextView tv_pre;
    @InjectView(R.id.tv_date_interval)
    private TextView tv_date_interval;
    @InjectView(R.id.tv_next)
    private TextView tv_next;

    /**
     * Currently selected period. Type 1 is week and 2 is month, matching the two popup items and
     * the cases in initHeadTextAndTail.
     */
    private PopupItemData currentFilterTypeData;

    private PersonalReportAdapter lvAdapter;
    private List<PersonalReportItemData> lvData;

    /**
     * -1 is the newest period that can be reached, and lower values are older periods; for
     * example, two taps on previous give -3.
     */
    private int dataOffset = -1;//时间偏移量，默认为-1
    private long employeeId = -1;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_personal_report);

        // Starts on the week filter; it must be set before initHeadTextAndTail and loadReportData
        // read it.
        currentFilterTypeData = new PopupItemData(getResources().getString(R.string.personal_report_filter_week),
                1);
        // The adapter keeps this list, so fillTextViews changes its contents rather than replacing
        // it.
        lvData = new ArrayList<PersonalReportItemData>();
        lvAdapter = new PersonalReportAdapter(this, lvData);
        lv_report.setAdapter(lvAdapter);
        employeeId = getIntent().getLongExtra(FLAG_EMPID, -1);

        tv_pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取上一周或者上一月的日期
                dataOffset--;
                loadReportData();
            }
        });

        tv_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks moving past -1: from -3, next goes to -2 and then -1, after which it only
                // shows the toast.
                if (dataOffset >= -1) {
                    UIHelper.showToast(PersonalReportActivity.this, "暂时还没有数据！");
                    return;
                }
                //获取下一周或者下一月的日期
                dataOffset++;
                loadReportData();

            }
        });

        initHeadTextAndTail();
        initTitlePopup();
        loadReportData();
    }

    private void initTitlePopup() {
        final List<PopupItemData> reportItemDataList = new ArrayList<PopupItemData>();
        reportItemDataList.add(new PopupItemData(getResources().getString(R.string.personal_report_filter_week), 1));
        reportItemDataList.add(new PopupItemData(getResources().getString(R.string.personal_report_filter_month), 2));

        tv_title.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The title stays selected while the popup is open and is cleared when an item is
                // chosen.
                v.setSelected(true);

                PopupFilterHelper helper = new PopupFilterHelper(PersonalReportActivity.this,
                        new PopupFilterHelper.OnFilterSelectedListener() {
                            @Override
                            public void onItemFilterget(PopupItemData selectedPopupItemData) {
                                v.setSelected(false);
                                // Picking the type already shown does nothing. A new type restarts
                                // at offset -1, reloads, and relabels the title and buttons.
                                if (selectedPopupItemData.getType() != currentFilterTypeData.getType()) {
                                    currentFilterTypeData = selectedPopupItemData;
                                    dataOffset = -1;

                                    loadReportData();
                                    initHeadTextAndTail();
                                }
                            }
                        }, reportItemDataList, currentFilterTypeData);
                helper.showDialog(tv_title);
            }
        });
    }

    private void loadReportData() {
        BlockAsyncTask<PersonalReportData> task = new BlockAsyncTask<PersonalReportData>(this) {
            @Override
            public RemoteData<PersonalReportData> call() throws Exception {
                // Type, offset and employee id are read from the fields when the task runs, so it
                // uses their values at that moment.
                return ApiClient.inquirePersonalReportList(appContext, currentFilterTypeData.getType(), dataOffset, employeeId);
            }

            @Override
            protected void postExecute(RemoteData<PersonalReportData> result) {
                // On failure, the list and date label keep the previous period's contents.
                if (result.isSuccess()) {
                    fillTextViews(result);
                }
            }
        };
        task.execute();
    }

    /**
     * Only the first report in the result is used; its start and end dates are reformatted and
     * joined by a dash.
     */
    private void fillTextViews(RemoteData<PersonalReportData> result) {
        PersonalReportData personalReportData = result.data.get(0);
        String startData = EhrDateUtils.getDestFormat(personalReportData.startDate, EhrDateUtils.DATEFORMATE_MM_dd);
        String endData = EhrDateUtils.getDestFormat(personalReportData.endDate, EhrDateUtils.DATEFORMATE_MM_dd);
        tv_date_interval.setText(startData + "-" + endData);

        PersonalReportSubData subReportData = personalReportData.report;

        // Each row holds a label, a value and a unit. Values become text by string concatenation,
        // and the two proportions use % instead of the count unit.
        String[][] dataMap = new String[][]{{"执行任务数", subReportData.executeTaskCount + "", "个"},
                {"完成任务数", subReportData.finishedTaskCount + "", "个"},
                {"反馈数", subReportData.feedbackTaskCount + "", "个"},
                {"创建任务数", subReportData.createTaskCount + "", "个"},
                {"重要任务数", subReportData.importantTaskCount + "", "个"},
                {"紧急任务数", subReportData.urgentTaskCount + "", "个"},
                {"计划完成任务数", subReportData.planTaskCount + "", "个"},
                {"超期任务数", subReportData.expiredTaskCount + "", "个"},
                {"超期任务比例", subReportData.proportionOfExpiredTask + "", "%"},
                {"返工任务数", subReportData.reworkTaskCount + "", "个"},
                {"返工任务比例", subReportData.proportionOfReworkTaskCount + "", "%"},
                {"签到数", subReportData.signCount + "", "个"}
        };
        lvData.clear();
        lvData.addAll(getPersonalReportItemDataList(dataMap));
        lvAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one item per row, in dataMap's order, from columns 0, 1 and 2.
     */
    private List<PersonalReportItemData> getPersonalReportItemDataList(String[][] dataMap) {
        List<PersonalReportItemData> resultList = new ArrayList<PersonalReportItemData>();
        for (int i = 0; i < dataMap.length; i++) {
            resultList.add(new PersonalReportItemData(dataMap[i][0], dataMap[i][1], dataMap[i][2]));
        }
        return resultList;
    }

    private void initHeadTextAndTail() {
        tv_title.setText(currentFilterTypeData.getName());
        // Types other than 1 and 2 leave the title set but the previous/next labels unchanged.
        switch (currentFilterTypeData.getType()) {
            case 1:
                tv_pre.setText(R.string.pre_week);
                tv_next.setText(R.string.next_week);
                break;
            case 2:
                tv_pre.setText(R.string.pre_month);
                tv_next.setText(R.string.next_month);
                break;
        }
    }
}
