/*
 * Holds a fixed table of staff detail list descriptions and finds one by its query action string.
 * Each nested class groups the constants for one list: action, title, column titles, data keys,
 * connector, row layout and view ids. The static infos array builds one StaffInfo from each group
 * in a fixed order. getStaffSearchInfo scans that array, so callers always get the same shared
 * instances, and a change made through a setter is seen by every later lookup.
 */
package com.eu.exe.acts.staff;

import com.eu.exe.R;

import java.io.Serializable;

/**
 * Describes one kind of staff detail list: the query action, its title, the column
 * titles and data keys, and the row layout with the view ids the values go into.
 */
public class StaffInfo implements Serializable {

    /**
     * Action, title, fields and keys can be changed through setters, while connector, layout and
     * view ids are fixed when the instance is built.
     */
    private String action;
    private String title;
    private String[] fields;
    private String[] keys;
    /**
     * Per-list string copied from the group's CONNECTOR constant; the groups use a newline, a
     * tilde, a dash or the empty string.
     */
    private final String connector;
    /**
     * Android layout resource id used for one row of this list.
     */
    private final int itemLayout;
    /**
     * View ids inside itemLayout; in every group defined here this array has the same length as
     * the keys array.
     */
    private final int[] items;
    public static final String KEY_SPERATER = "+";

    public int getItemLayout() {
        return itemLayout;
    }

    /**
     * Returns the stored array itself, which is the nested group's ITEMS constant, so writing into
     * it changes that constant for everyone.
     */
    public int[] getItems() {
        return items;
    }

    public String getConnector() {
        return connector;
    }

    public String getAction() {
        return action;
    }

    /**
     * Changes the shared instance held in infos, so afterwards getStaffSearchInfo finds this entry
     * only by the new action.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the same array object as the group's TITLES constant, because the constructor stores
     * it by reference.
     */
    public String[] getFields() {
        return fields;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    /**
     * Private, so the only instances are the ones built in infos; every array argument is kept by
     * reference, not copied.
     */
    private StaffInfo(String action, String title, String[] fields, String[] keys, String connector, int itemLayout, int[] items) {
        this.action = action;
        this.title = title;
        this.fields = fields;
        this.keys = keys;
        this.connector = connector;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    /**
     * Scans infos in order and returns the first entry whose action equals the argument, e.g.
     * "inquireAttendanceListByEmp" matches the fifth entry. A null argument throws
     * NullPointerException because equals is called on it, and an entry whose action was set to
     * null never matches.
     */
    public static StaffInfo getStaffSearchInfo(String action) {
        // Stays null and is returned only when the loop finds no match.
        StaffInfo info = null;
        for (StaffInfo i : infos) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return info;
    }

    /**
     * Constants for the salary list; it is the only group whose CONNECTOR is a newline.
     */
    public static class StaffSalary {
        public static final String ACTION = "inquireSalaryByEmployeeId";

        public static final String CONNECTOR = "\n";

        public static final String TITLE = "薪资发放";

        public static final String[] TITLES = new String[]{
                "发放日期", "实发", "基本", "浮动", "津贴", "代扣类", "其他", "备注"
        };

        /**
         * Seven data keys, the same count as the seven view ids in ITEMS.
         */
        public static final String[] KEYS = new String[]{
                "esMonth", "esRealWage", "esBasicTotal", "floatWageTotal", "esSubsidyTotal",
                "deductionTotal", "otherTotal"
        };
        /**
         * R.layout and R.id values are generated Android resource ids for the row layout and its
         * views.
         */
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_salary;
        public static final int[] ITEMS = new int[]{
                R.id.esMonth, R.id.esActually, R.id.esBasic, R.id.esFloat, R.id.esSubsidy,
                R.id.esDeduction, R.id.esOther
        };
    }

    /**
     * Constants for the assessment record list, with an empty connector.
     */
    public static class StaffAsm {
        public static final String ACTION = "inquireAssignmentListByEmp";
        public static final String CONNECTOR = "";
        public static final String TITLE = "考评记录";

        public static final String[] TITLES = new String[]{
                "考评类型", "考评部门", "考评人", "考评结果", "起始日期", "结束日期", "备注"
        };

        /**
         * Seven keys matching the seven view ids in ITEMS by position, for example asmBy sits at
         * the same index as R.id.asmBy.
         */
        public static final String[] KEYS = new String[]{
                "asmTypeDic", "asmDep", "asmBy", "asmResultDic", "asmFrom", "asmTo", "asmComments"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_asm;
        public static final int[] ITEMS = new int[]{
                R.id.asmTypeDic, R.id.asmDep, R.id.asmBy, R.id.asmResultDic,
                R.id.asmFrom, R.id.asmTo, R.id.asmComments
        };
    }

    /**
     * Constants for the reward and penalty list; keys and view ids both have five entries.
     */
    public static class StaffReward {
        public static final String ACTION = "inquireEmpRewardListByEmp";
        public static final String CONNECTOR = "";
        public static final String TITLE = "奖惩记录";

        public static final String[] TITLES = new String[]{
                "奖惩类型", "奖惩形式", "执行部门", "执行日期", "备注"
        };

        public static final String[] KEYS = new String[]{
                "erTypeDic", "erEventDic", "erDep", "erDate", "erComments"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_reward;
        public static final int[] ITEMS = new int[]{
                R.id.erTypeDic, R.id.erEventDic, R.id.erDep, R.id.erDate, R.id.erComments
        };
    }

    /**
     * Constants for the training history list.
     */
    public static class StaffTrainingHistory {
        public static final String ACTION = "inquireTrainingHistoryListByEmp";
        /**
         * The only group that uses a tilde as its connector.
         */
        public static final String CONNECTOR = "~";
        public static final String TITLE = "培训经历";

        public static final String[] TITLES = new String[]{
                "培训课程", "培训机构", "开始日期", "结束日期", "培训地点", "所获证书", "备注"
        };

        public static final String[] KEYS = new String[]{
                "thCourse", "thNameOfTrainingOrg", "thStartDate", "thEndDate", "thTrainingPlace", "thAwarded", "thComments"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_train;

        public static final int[] ITEMS = new int[]{
                R.id.thCourse, R.id.thNameOfTrainingOrg, R.id.thStartDate, R.id.thEndDate, R.id.thTrainingPlace,
                R.id.thAwarded, R.id.thComments
        };
    }

    /**
     * Constants for the attendance list; five keys line up with five view ids.
     */
    public static class StaffAttendancet {
        public static final String ACTION = "inquireAttendanceListByEmp";
        public static final String CONNECTOR = "";
        public static final String TITLE = "考勤记录";

        public static final String[] TITLES = new String[]{
                "考勤日期", "考勤时间", "考勤位置", "考勤状态", "备注"
        };

        public static final String[] KEYS = new String[]{
                "attDate", "attTime", "attLocation", "attStatusDic", "attComments"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_attendancet;
        public static final int[] ITEMS = new int[]{
                R.id.attDate, R.id.attTime, R.id.attLocation, R.id.attStatusDic, R.id.attComments
        };
    }

    /**
     * Constants for the personnel change list, where the before and after states each take two
     * keys, one for organisation and one for position.
     */
    public static class EMPTRANSFER {
        public static final String ACTION = "inquireEmpPersonnalChangeLogListByEmp";
        /**
         * The only group that uses a dash as its connector.
         */
        public static final String CONNECTOR = "-";
        public static final String TITLE = "变动记录";

        public static final String[] TITLES = new String[]{
                "变动日期", "变动类型", "变动前", "变动后", "变动原因", "备注"
        };

        /**
         * Eight keys in order: date, change type, organisation and position before, organisation
         * and position after, reason and comment.
         */
        public static final String[] KEYS = new String[]{
                "changeDate", "changeTypeDic", "orgBeforeChange", "posBeforeChange", "orgAfterChange", "posAfterChange",
                "changeReason", "comment"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_transfer;


        /**
         * Same order as KEYS, so orgBeforeChange sits at the index of etOldDep and posAfterChange
         * at the index of etNewPosName.
         */
        public static final int[] ITEMS = new int[]{
                R.id.etTransferDate, R.id.etTransferTypeDic, R.id.etOldDep, R.id.etOldPosName,
                R.id.etNewDep, R.id.etNewPosName, R.id.etReason, R.id.etComments
        };
    }

    /**
     * Constants for the personnel contract list.
     */
    public static class StaffContract {
        public static final String ACTION = "inquireContractByEmpId";
        public static final String CONNECTOR = "";
        public static final String TITLE = "人事合同";

        public static final String[] TITLES = new String[]{
                "合同分类", "合同编号", "合同期限", "开始日期", "结束日期", "有效状态", "备注"
        };

        /**
         * Seven keys listed one per line; ITEMS also has seven entries, with R.id.contClassName at
         * the index of contClassIdDic.
         */
        public static final String[] KEYS = new String[]{
                "contClassIdDic",
                "empContCode",
                "expireFlagDic",
                "startDate",
                "endDate",
                "empContStatusDic",
                "empContNote"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_contract;
        public static final int[] ITEMS = new int[]{
                R.id.contClassName, R.id.empContCode, R.id.expireFlgDic, R.id.startDate,
                R.id.endDate, R.id.empContStatusDic, R.id.empContNote
        };
    }

    /**
     * Constants for the work background list.
     */
    public static class StaffBusinessBg {
        public static final String ACTION = "inquireWorkBackgroundByEmployeeId";
        public static final String CONNECTOR = "";
        public static final String TITLE = "工作经历";

        public static final String[] TITLES = new String[]{
                "公司名称", "起止日期", "职位名称", "工作描述"
        };

        /**
         * Five keys with five view ids, and busStartDate and busEndDate each have their own view.
         */
        public static final String[] KEYS = new String[]{
                "nameOfCompany", "busJobTitle", "busStartDate", "busEndDate", "busJobDesc"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_business;
        public static final int[] ITEMS = new int[]{
                R.id.nameOfCompany, R.id.busJobTitle, R.id.busStartDate, R.id.busEndDate, R.id.busJobDesc
        };
    }

    /**
     * Constants for the education background list; six keys line up with six view ids.
     */
    public static class StaffEduBackground {
        public static final String ACTION = "inquireEduBackgroundByEmployeeId";
        public static final String CONNECTOR = "";
        public static final String TITLE = "教育背景";

        public static final String[] TITLES = new String[]{
                "开始时间", "结束时间", "所在学校", "所学专业", "所获学位", "备注"
        };

        public static final String[] KEYS = new String[]{
                "eduStartDate",
                "eduEndDate",
                "eduNameOfSchool",
                "eduMajor",
                "eduAwardedDegree",
                "eduComments"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_edu;


        public static final int[] ITEMS = new int[]{
                R.id.eduStartDate, R.id.eduEndDate, R.id.eduNameOfSchool, R.id.eduMajor,
                R.id.eduAwardedDegree, R.id.eduComments
        };
    }

    /**
     * Constants for the social relations list; six keys line up with six view ids.
     */
    public static class StaffSocialRelations {
        public static final String ACTION = "inquireSocialRelationByEmployeeId";
        public static final String CONNECTOR = "";
        public static final String TITLE = "社会关系";

        public static final String[] TITLES = new String[]{
                "社会关系", "姓名", "出生日期", "公司名称", "职位", "联系方式"
        };

        public static final String[] KEYS = new String[]{
                "srRelationshipDic",
                "srName",
                "srDateOfBirth",
                "srCompany",
                "srJobTitle",
                "srContactMethod"
        };
        public static final int ITEMLAYOUT = R.layout.list_item_for_staff_social;

        public static final int[] ITEMS = new int[]{
                R.id.srRelationshipDic, R.id.srName, R.id.srDateOfBirth, R.id.srCompany,
                R.id.srJobTitle, R.id.srContactMethod
        };
    }

    /**
     * Built once during class initialisation, one entry for each of the ten nested groups. Order
     * matters because the lookup returns the first match. The field is public and not final, so
     * reassigning it changes what getStaffSearchInfo searches.
     */
    public static StaffInfo[] infos = {
            new StaffInfo(StaffSalary.ACTION, StaffSalary.TITLE, StaffSalary.TITLES, StaffSalary.KEYS, StaffSalary.CONNECTOR, StaffSalary.ITEMLAYOUT, StaffSalary.ITEMS),
            new StaffInfo(StaffAsm.ACTION, StaffAsm.TITLE, StaffAsm.TITLES, StaffAsm.KEYS, StaffAsm.CONNECTOR, StaffAsm.ITEMLAYOUT, StaffAsm.ITEMS),
            new StaffInfo(StaffReward.ACTION, StaffReward.TITLE, StaffReward.TITLES, StaffReward.KEYS, StaffReward.CONNECTOR, StaffReward.ITEMLAYOUT, StaffReward.ITEMS),
            new StaffInfo(StaffTrainingHistory.ACTION, StaffTrainingHistory.TITLE, StaffTrainingHistory.TITLES, StaffTrainingHistory.KEYS, StaffTrainingHistory.CONNECTOR, StaffTrainingHistory.ITEMLAYOUT, StaffTrainingHistory.ITEMS),
            new StaffInfo(StaffAttendancet.ACTION, StaffAttendancet.TITLE, StaffAttendancet.TITLES, StaffAttendancet.KEYS, StaffAttendancet.CONNECTOR, StaffAttendancet.ITEMLAYOUT, StaffAttendancet.ITEMS),
            new StaffInfo(EMPTRANSFER.ACTION, EMPTRANSFER.TITLE, EMPTRANSFER.TITLES, EMPTRANSFER.KEYS, EMPTRANSFER.CONNECTOR, EMPTRANSFER.ITEMLAYOUT, EMPTRANSFER.ITEMS),
            new StaffInfo(StaffContract.ACTION, StaffContract.TITLE, StaffContract.TITLES, StaffContract.KEYS, StaffContract.CONNECTOR, StaffContract.ITEMLAYOUT, StaffContract.ITEMS),
            new StaffInfo(StaffBusinessBg.ACTION, StaffBusinessBg.TITLE, StaffBusinessBg.TITLES, StaffBusinessBg.KEYS, StaffBusinessBg.CONNECTOR, StaffBusinessBg.ITEMLAYOUT, StaffBusinessBg.ITEMS),
            new StaffInfo(StaffEduBackground.ACTION, StaffEduBackground.TITLE, StaffEduBackground.TITLES, StaffEduBackground.KEYS, StaffEduBackground.CONNECTOR, StaffEduBackground.ITEMLAYOUT, StaffEduBackground.ITEMS),
            new StaffInfo(StaffSocialRelations.ACTION, StaffSocialRelations.TITLE, StaffSocialRelations.TITLES, StaffSocialRelations.KEYS, StaffSocialRelations.CONNECTOR, StaffSocialRelations.ITEMLAYOUT, StaffSocialRelations.ITEMS),
    };
}
