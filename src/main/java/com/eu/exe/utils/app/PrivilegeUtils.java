/*
 * Answers feature-permission checks from two sources: admin, activate and pay flags read through
 * SharedPreferencesUtil, and privilegeString, the text of the Map returned by the
 * inquireUserPrivilege query. Name checks are plain substring searches in that text. They are all
 * false until resetPrivilege has run, and a name also matches any longer name that contains it.
 * Outside state 1 of EhrServiceCenter, isAdmin and isActivate always return true, so
 * getPrivilegeFirst grants the inquire checks without reading privilegeString.
 */
package com.eu.exe.utils.app;

import android.content.Context;

import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.log.EHRLog;

public class PrivilegeUtils {
	private final static String DemoPrivilege = "{statusCode=200, result={ui=-1, data=[{privilegeNameArray=[FIRST_MANAGE_SALARY, ORGANIZATION_MANAGE, ORGANIZATION_MANAGE_INQUIRE, ORGANIZATION_INQUIRE_EMPLOYEE, EMPLOYEE_MANAGE, EMPLOYEE_MANAGE_INQUIRE, EMPLOYEE_MANAGE_INQUIRE_SALARY, EMPLOYEE_PERSONAL_MANAGE, EMPLOYEE_PERSONAL_MANAGE_INQUIRE, EMPLOYEE_CONT_MANAGE, EMPLOYEE_CONT_MANAGE_INQUIRE, RECRUITMENT_MANAGE, SALARY_MANAGE, SALARY_MANAGE_INQUIRE, ASSESS_MANAGE, EVALUATION_MANAGE, ENTERPRISE_INQUIRE, PROJECT_MANAGE]}], flag=SUCCESS, cacheId=, act=inquireUserPrivilege}, resultState=NORMAL}";

	private static final String TAG = PrivilegeUtils.class.getSimpleName();
	public static final int TOTALTRYTIME = 3;
	public static int tryTime = 0;
	public static String privilegeString = null;

	public static boolean isAdmin(Context cotnext) {
		boolean isAllowed = true;
		// state 1 is the normal (non-demo) state
		if (EhrServiceCenter.getCurrentState() != 1) {
			EHRLog.v(TAG, "this is Demo privilege");
		} else {
			// A missing key reads as 0, so only a stored 1 makes the user an admin.
			int isAdmin = SharedPreferencesUtil.getInt(cotnext, "admin", 0);
			EHRLog.v(TAG, "isAdmin: " + isAdmin);
			isAllowed = isAdmin == 1;
		}
		return isAllowed;
	}

	public static boolean isActivate(Context cotnext) {
		boolean isAllowed = true;
		if (EhrServiceCenter.getCurrentState() != 1) {
			// 当该ehr为Demo ehr时，按照Demo来。
			EHRLog.v(TAG, "this is Demo privilege");
		} else {
			// 其他情况均按照正常来算
			int activate = SharedPreferencesUtil.getInt(cotnext, "activate", -1);
			EHRLog.v(TAG, "activate: " + activate);
			// A missing flag reads as -1, so only a stored 1 counts as activated.
			isAllowed = activate == 1;
		}
		return isAllowed;
	}

	public static boolean isPay(Context cotnext) {
		// Unlike isAdmin and isActivate this ignores the demo state and reads whichever preference
		// file SharedPreferencesUtil currently points at. A missing flag reads as -1, giving
		// false.
		int pay = SharedPreferencesUtil.getInt(cotnext, "pay", -1);
		EHRLog.v(TAG, "pay: " + pay);
		return pay == 1;
	}

	public static boolean isWorkBenchAllowed(Context context) {
		if (isPay(context)) {
			// Same rule as isRecruitment_Manage: paid and RECRUITMENT_MANAGE present.
			return getPrivilegeString().contains(RECRUITMENT_MANAGE);
		} else {
			// 如果不付费，没有任何功能
			return false;
		}
	}

	private static boolean getPrivilegeFirst(Context context) {
		// True only when activated and admin; in demo state both are true, so every check built on
		// this is granted.
		boolean isActivate = isActivate(context);
		if (isActivate && isAdmin(context)) {
			EHRLog.v(TAG, "this is Activated  and admin ");
			return true;
		}
		// 接下去交给后台去验证
		return false;
	}

	public static final String PROJECT_MANAGE = "PROJECT_MANAGE";
	public static boolean isProjectAllow(Context context) {
		// Always false, whatever the stored flags or privileges.
		return false;
	}
	

	public static final String ORGANIZATION_MANAGE_INQUIRE = "ORGANIZATION_MANAGE_INQUIRE";
	public static boolean isOrganization_Manage_Inquire(Context context) {
		// An activated admin passes without privilegeString; anyone else passes only if the text
		// contains ORGANIZATION_MANAGE_INQUIRE.
		return getPrivilegeFirst(context) ? true : getPrivilegeString().contains(ORGANIZATION_MANAGE_INQUIRE);
	}

	// 组织机构查询员工功能
	public static final String ORGANIZATION_INQUIRE_EMPLOYEE = "ORGANIZATION_INQUIRE_EMPLOYEE";
	public static boolean isOrganization_Inquire_Employee(Context context) {
		return getPrivilegeFirst(context) ? true : getPrivilegeString().contains(ORGANIZATION_INQUIRE_EMPLOYEE);
	}

	// 员工管理查询功能
	public static final String EMPLOYEE_MANAGE_INQUIRE = "EMPLOYEE_MANAGE_INQUIRE";
	public static boolean isEmployee_Manage_Inquire(Context context) {
		return getPrivilegeFirst(context) ? true : getPrivilegeString().contains(EMPLOYEE_MANAGE_INQUIRE);
	}

	// 招聘管理模块的功能
	public static final String RECRUITMENT_MANAGE = "RECRUITMENT_MANAGE";
	public static boolean isRecruitment_Manage(Context context) {
		if (isPay(context)) {
			return getPrivilegeString().contains(RECRUITMENT_MANAGE);
		} else {
			// 如果不付费，没有任何功能
			return false;
		}
	}

	// 项目管理功能
	public static boolean isProject_Manage(Context context) {
		if (isPay(context)) {
			// An admin gets project management without the name, but only when paid. In demo state
			// isAdmin is true, so paying alone is enough.
			return isAdmin(context) || getPrivilegeString().contains(PROJECT_MANAGE);
	
		} else {
			// 如果不付费，没有任何功能
			return false;
		}
	}

	/**
	 * 权限由Service查询得到
	 */
	private static String getPrivilegeString() {
	    // Null becomes "" so contains never throws before resetPrivilege, and "" contains no
	    // names.
	    return privilegeString == null ? "" : privilegeString;
	}

	public static void resetPrivilege() {
		// Cleared first, so if the query throws, every name check stays false.
		privilegeString = null ;
		
		String action = "inquireUserPrivilege";
		// Runs the request on the calling thread; query adds pageRows and pageIndex. The stored
		// text is the whole result Map including statusCode, so a failed call leaves no privilege
		// names in it.
		privilegeString = EhrServiceCenter.getService().query(action , null).toString();
		EHRLog.e(TAG, "privilegeString:"+privilegeString);
	}
}
