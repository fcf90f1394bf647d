/*
 * Shared constants for the app: keys for Intent extras, stored settings and server response
 * fields, request codes, paging sizes, status flags and layout codes. A few fields are static but
 * not final, so they act as process-wide state that any class can overwrite and every reader then
 * sees. The nested Orientation and Drag_Orientation classes group small integer codes for
 * alignment and drag direction.
 */
package com.eu.exe.utils.app;

public class StaticValues {
	/**
	 * Starts at -1 and is not final, so it is shared mutable state rather than a constant.
	 */
	public static long COMPANYID = -1;
	/**
	 * Also mutable and shared; starts as true.
	 */
	public static boolean USELOCALDEMO = true;

	public static final String COOKIEREFERENCE = "COOKIEREFERENCE";
	public static final String LOGINTYPE = "LOGINTYPE";
	public static final String CUSTOM_EXCEPTION = "CUSTOM_EXCEPTION";

	/**
	 * Request codes 11 to 15 are distinct, so each returned result can be routed to the field it
	 * fills; any new code must stay distinct from these and from 0.
	 */
	public static final int TASK_TYPE_RESULT = 0;
	public static final int TASK_KEY_CHOSEN_EXECUTOR_REQUSET_CODE = 11;// 负责人请求代码
	public static final int TASK_KEY_REQUSET_CODE_PROJECT = 12;// 所属项目请求代码
	public static final int TASK_KEY_REQUSET_CODE_GOAL = 13;// 任务目标请求代码
	public static final int TASK_KEY_REQUSET_CODE_PLACE = 14;// 地点请求代码
	public static final int TASK_KEY_REQUSET_CODE_REASON = 15;// 原因请求代码
	public static final String INTENT_PROJECT_NAME = "intent_project_name";
	public static final String INTENT_PROJECT_ID = "intent_project_id";

	/**
	 * Unlike the keys above, these are declared without final, so they can be reassigned at
	 * runtime.
	 */
	public static String IS_VIBRATE = "IS_VIBRATE";
	public static String MINITES_NOTIFY_START = "MINITES_NOTIFY_START";
	public static String IS_RING = "IS_RING";
	public static String MUSICURL = "MUSICURL";
	public static String STREAMTYPE = "STREAMTYPE";
	public static String MUSICTITLE = "MUSICTITLE";
	public static String MINITES_NOTIFY_END = "MINITES_NOTIFY_END";
	/**
	 * A plain int, not final, so the default of 15 minutes can be changed for every reader.
	 */
	public static int DEFAULT_MINITES_NOTIFY = 15;// 默认提醒 超过15分钟提醒

	public static String NUMBER_KEY = "number_key";
	public static String SMS_CONTENT = "sms_content";
	public static String ALL_TASK_ID_KEY = "all_task_id_key";
	public static String CURRENT_TASK_ID_KEY = "current_task_id_key";
	/**
	 * Keys for the task detail fields; each value is the lowercase form of its constant name.
	 */
	public static String COMPLETE_INFO_TITLE = "complete_info_title";// 任务名称
	public static String COMPLETE_INFO_OVER_DATE = "complete_info_over_date";// 截止日期
	public static String COMPLETE_INFO_DATE_START_TIME = "complete_info_date_start_time";// 计划时间
	public static String COMPLETE_INFO_DATE_END_TIME = "complete_info_date_end_time";// 计划截至时间
	public static String COMPLETE_INFO_NAME = "complete_info_name";// 负责人
	public static String COMPLETE_INFO_EXECUTOR = "complete_info_executor";// 执行人
	public static String COMPLETE_INFO_GOAL = "complete_info_goal";// 任务目标
	public static String COMPLETE_INFO_PLACE = "complete_info_place";// 任务地点
	public static String COMPLETE_INFO_REASON = "complete_info_reason";// 原因
	public static String COMPLETE_INFO_BELONGS = "complete_info_belongs";// 所属
	public static String COMPLETE_INFO_EXE_PROGRESS = "complete_info_exe_progress";// 执行进度
	public static String COMPLETE_INFO_TIME_PROGRESS = "complete_info_time_progress";// 时间进度
	public static String COMPLETE_INFO_RISK = "complete_info_risk";// 潜在风险

	public static final String WEBSITE = "http://www.vendor.example";

	public static final String PROJECTWEBSITE = "http://www.vendor.example/gcjs.aspx";

	public static final String PRODUCTWEBSITE = "http://www.vendor.example";
	public static final String EHRNAME = "91Ehr";

	/**
	 * Fixed integer codes: 2 for the Android client type and 1 for a channel.
	 */
	public static final int AndroidClientType = 2;
	public static final int CHANNEL_HAIXIA = 1;

	public static String TITLE = "title";
	public static String TASK_TYPE = "task_type";
	public static String RETURN_INFORMATION = "return_information";

	public static final String UPDATE_OR_NEW = "updateornew";

	/**
	 * Keys for reading fields out of a response payload; the lowercase-named constants here hold
	 * the same text as their names.
	 */
	public static final String NetWorkStatusCode = "statusCode";

	public static final String message = "message";
	public static final String operateFlg = "operateFlg";
	public static final String result = "result";
	public static final String resultMessage = "resultMessage";
	public static final String resultState = "resultState";
	public static final String data = "data";

	public static final String FIELD_SELECTED = "selected";

	/**
	 * Paging defaults: 10 rows per page, page numbering starts at 1, and 999 is the largest page
	 * size.
	 */
	public static final int DEFAULTROWS = 10;
	public static final int FIRSTPAGEROW = 1;
	public static final int MAXPAGEROWS = 999;

	/**
	 * Parameter names that carry the page index and row count defined above.
	 */
	public static final String KEY_PAGEINDEX = "pageIndex";
	public static final String KEY_PAGEROWS = "pageRows";
	public static final String DEFAULTACCOUNT = "";
	public static final String DEFAULTPASSWORD = "";

	/**
	 * List view modes: 1 for normal taps and 2 for multi-select.
	 */
	public static final int ABSLISTVIEW_OPERATE_NORMAL = 1;// 正常
	public static final int ABSLISTVIEW_OPERATE_MULTI_SELECT = 2;// 多选模式
	public static final String StartFromNotification = "StartFromNotification";
	public static final int CHANGE_SUCCESS = 1;
	public static final int UPDATE_SUCCESS = 2;
	public static final String normal = "NORMAL";
	public static final String EMPIDDIC = "empIdDic";

	public static final String EMPID = "empId";
	public static final String KIND = "kind";
	public static final String ACTION = "act";
	public static final String FLAG = "flag";
	public static final String EXPLAIN = "explain";

	public static final String STARTTIME = "startTime";
	public static final String ENDTIME = "endTime";

	/**
	 * Status strings; FLAG_EXCEPTION and EXCEPTION hold the same text, so either constant matches
	 * the same value.
	 */
	public static final String FLAG_EXCEPTION = "EXCEPTION";
	public static final String FLAG_UNLOGIN = "UNLOGIN";
	public static final String FLAG_DENIED = "DENIED";
	public static final String FLAG_INVALID = "INVALID";
	public static final String FLAG_SUCCESS = "SUCCESS";
	public static final String FLAG_PLANTIME_IS_ERROR = "PLANTIME_IS_ERROR";
	public static final String FLAG_NO_DATA = "NO_DATA";
	public static final String FLAG_FAILURE_NO_USER = "FAILURE_NO_USER";
	public static final String FLAG_FAILURE_USER_PASSWORD_ERROR = "FAILURE_USER_PASSWORD_ERROR";
	public static final String EXCEPTION = "EXCEPTION";
	public static final String IMAGEFIELD = "image";
	// 考勤业务操作标识

	public static final String operateFlg_OS = "OS";
	public static final String operateFlg_OF = "OF";
	public static final String operateFlg_SS = "SS";
	public static final String operateFlg_SF = "SF";

	// 评价类型
	public static final String EVALUATE_KEY = "evaluate_key";
	// 评价类型-主动评价
	public static final String EVALUATE_FIRST = "evaluate_first";
	// 评价类型-待评价查询
	public static final String EVALUATE_LOOKFOR = "evaluate_lookfor";
	// 评价类型-修改评价
	public static final String EVALUATE_CHANGE = "evaluate_CHANGE";

	// 选择选择器类型
	public static final String TITLE_CHOOSE = "title_choose";
	public static final String RETURN_CHOOSE = "return_choose";

	/**
	 * 
	 * node 控制属性Static变量值
	 * 
	 */
	public static class Orientation {
		/**
		 * 靠右对齐
		 */
		public static final int RIGHT = 0;
		/**
		 * 靠左对齐
		 */
		public static final int LEFT = 1;

		/**
		 * 齐头对齐
		 */
		public static final int TOP = 2;

		/**
		 * 齐尾对齐
		 */
		public static final int BOTTOM = 3;

	}

	/**
	 * 
	 * node 子项拖动水平模式
	 * 
	 */
	public static class Drag_Orientation {
		/**
		 * Drag codes 0 and 1 reuse the values of Orientation.RIGHT and LEFT, so the two sets must
		 * not share one field.
		 */
		public static final int VERTICAL = 0;
		public static final int HORIZONTAL = 1;
	}

	/**
	 * Used as aspectX with aspectY 14 in the crop extras, giving a 10:14 ratio that matches the
	 * 600 by 840 output size.
	 */
	public static final int PHOTO_CORNER_SIZE = 10;

	public static final String GOAL = "goal";

	/**
	 * 项目ID
	 */
	public static final String PROJECT_ID = "project_id";
	/**
	 * 项目名称
	 */
	public static final String PROJECT_NAME = "project_name";
	/**
	 * 项目负责人ID
	 */
	public static final String PROJECT_MAN_ID = "project_man_id";
	/**
	 * 项目负责人姓名
	 */
	public static final String PROJECT_MAN_NAME = "project_man_name";
	// taskconfig 里用到
	public static final String TASK_KEY_EXECUTOR_ID = "task_key_executor_id";
	/**
	 * Extras for the chosen executor's id and name.
	 */
	public static final String TASK_KEY_EXECUTOR_NAME = "task_key_executor_name";
	// taskMapConfig 里用到
	public static final String TASK_KEY_MAP_ID = "task_key_map_id";
	/**
	 * Map keys for an entry's id, name, project id and project name.
	 */
	public static final String TASK_KEY_MAP_NAME = "task_key_map_name";
	public static final String TASK_KEY_MAP_PROJECT_ID = "task_key_map_project_id";
	public static final String TASK_KEY_MAP_PROJECT_NAME = "task_key_map_project_name";
	// 控制listviewitem选择
	public static final String TASK_KEY_MAP_SELECTED = "task_key_map_selected";
	/**
	 * Selection state is stored as one of these two strings rather than a boolean; task and
	 * project selection each have their own key and pair of values.
	 */
	public static final String TASK_KEY_MAP_SELECTED_TRUE = "task_key_map_selected_true";
	public static final String TASK_KEY_MAP_SELECTED_FALSE = "task_key_map_selected_false";
	public static final String TASK_KEY_MAP_PROJECT_SELECTED = "task_key_map_project_selected";
	public static final String TASK_KEY_MAP_PROJECT_SELECTED_TRUE = "task_key_map_project_selected_true";
	public static final String TASK_KEY_MAP_PROJECT_SELECTED_FALSE = "task_key_map_project_selected_false";

}
