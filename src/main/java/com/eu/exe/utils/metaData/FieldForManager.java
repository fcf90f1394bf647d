/*
 * Holds string keys, each the same dotted prefix followed by a distinct suffix, for values such as
 * time titles, task counts, week and month date bounds, employee and organization details, task
 * progress and feedback filters. The fields are public and static but not final, so any code can
 * reassign one at runtime and every later reader sees the new value.
 */
package com.eu.exe.utils.metaData;

public class FieldForManager {

	// 时间标题
	public static String TIME_TITLE = "com.eu.ehr.forms.time_title";
	// 任务数
	public static String TASK_MUN = "com.eu.ehr.forms.task_num";
	// 未完成任务数
	public static String UNDONE_TASK_NUM = "com.eu.ehr.forms.undone_task_num";

	// 时间
	public static String TIME = "com.eu.ehr.forms.time";

	// 本周开始时间
	public static String START_DATE_OF_THIS_WEEK = "com.eu.ehr.forms.start_date_of_this_week";
	// 本周结束时间
	public static String END_DATE_OF_THIS_WEEK = "com.eu.ehr.forms.end_date_of_this_week";

	// 本月开始时间
	public static String START_DATE_OF_THIS_MONTH = "com.eu.ehr.forms.start_date_of_this_month";
	// 本月结束时间
	public static String END_DATE_OF_THIS_MONTH = "com.eu.ehr.forms.end_date_of_this_month";
	

	// 员工id
	public static String EMPLOYEE_ID = "com.eu.ehr.forms.employee_id";
	// 员工姓名
	public static String EMPLOYEE_NAME = "com.eu.ehr.forms.employee_name";
	// 组织名字
	public static String ORG_NAME = "com.eu.ehr.forms.org_name";

	
	/**
	 * Task and feedback keys follow; EMP_ID and EMP_NAME have values of their own, separate from
	 * EMPLOYEE_ID and EMPLOYEE_NAME above, so the two pairs are not interchangeable.
	 */
	public static String TASK_ID = "com.eu.ehr.forms.task_id";
	public static String PROGRESS = "com.eu.ehr.forms.progress";
	public static String EMP_NAME = "com.eu.ehr.forms.emp_name";
	public static String CREATE_TIME = "com.eu.ehr.forms.create_time";
	public static String EXECUTE_STATE = "com.eu.ehr.forms.execute_state";
	public static String EXECUTE_STATE_DIC="com.eu.ehr.forms.execute_state_dic";
	public static String EMP_ID = "com.eu.ehr.forms.emp_id";
	public static String FINISH_TIME = "com.eu.ehr.forms.finish_time";
	public static String FEED_BACK_ID = "com.eu.ehr.forms.feed_back_id";
	public static String TASK_NAME = "com.eu.ehr.forms.task_name";
	public static String PROJECT_NAME = "com.eu.ehr.forms.project_name";
	public static String NOTE = "com.eu.ehr.forms.note";
	public static String FEEDBACK_STRING_LIST = "com.eu.ehr.forms.feedback_string_list";
	public static String FEEDBACK_FILTER_TIME = "com.eu.ehr.forms.feedback_filter_time";
	public static String FEEDBACK_FILTER_PERSON = "com.eu.ehr.forms.feedback_filter_person";
	/**
	 * These two values leave out the feedback_filter part that their constant names carry and end
	 * only in exe_condition and is_finished.
	 */
	public static String FEEDBACK_FILTER_EXE_CONDITION = "com.eu.ehr.forms.exe_condition";
	public static String FEEDBACK_FILTER_IS_FINISHED = "com.eu.ehr.forms.is_finished";
	public static String FEEDBACK_TASK_ID = "com.eu.ehr.forms.feedback_task_id";
	public static String FEEDBACK_TASK_NAME = "com.eu.ehr.forms.feedback_task_name";

	
}
