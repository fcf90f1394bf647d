/*
 * Central helper for navigation and feedback. Each static show method builds an explicit Intent
 * for one screen, fills its extras and starts it, either plainly or for a result under one of the
 * REQUEST_ codes declared here, so the caller's onActivityResult can tell which screen returned.
 * Fragment overloads start through the fragment so the result comes back to that fragment rather
 * than to its host activity. The getWebUrl methods assemble page addresses from the AppContext
 * server list, wap path and login session. showToast gives every message the same centered short
 * toast.
 */
package com.eu.exe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.eu.exe.AppContext;
import com.eu.exe.BaseActivity;
import com.eu.exe.BaseFragment;
import com.eu.exe.beans.BulletinData;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.beans.TaskDetailData;
import com.eu.exe.ui.acts.AddAndEditTaskActivity;
import com.eu.exe.ui.acts.AddColleagueActivity;
import com.eu.exe.ui.acts.AddFeedBackActivity;
import com.eu.exe.ui.acts.AlarmListActivity;
import com.eu.exe.ui.acts.BrowserActivity;
import com.eu.exe.ui.acts.BulletinDetailActivity;
import com.eu.exe.ui.acts.BulletinListActivity;
import com.eu.exe.ui.acts.ChangePasswordActivity;
import com.eu.exe.ui.acts.ColleagueDetailActivity;
import com.eu.exe.ui.acts.ColleagueInfoListActivity;
import com.eu.exe.ui.acts.CompanyOverviewActivity;
import com.eu.exe.ui.acts.EditActivity;
import com.eu.exe.ui.acts.ForgetPasswordActivity;
import com.eu.exe.ui.acts.ImDetailActivity;
import com.eu.exe.ui.acts.LaunchActivity;
import com.eu.exe.ui.acts.LimitRemindActivity;
import com.eu.exe.ui.acts.LoginActivity;
import com.eu.exe.ui.acts.LoginAndRegisterActivity;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.ui.acts.PersonalInfoActivity;
import com.eu.exe.ui.acts.PersonalReportActivity;
import com.eu.exe.ui.acts.PickColleagueActivity;
import com.eu.exe.ui.acts.RegisterActivity;
import com.eu.exe.ui.acts.ReportDetailActivity;
import com.eu.exe.ui.acts.SetPasswordActivity;
import com.eu.exe.ui.acts.SettingActivity;
import com.eu.exe.ui.acts.SubscribeActivity;
import com.eu.exe.ui.acts.TaskDetailActivity;
import com.eu.exe.ui.acts.TaskInTheOfficeActivity;

import java.util.Map;

public class UIHelper {
	public static final int LISTVIEW_DATA_MORE = 0x01;
	public static final int LISTVIEW_DATA_LOADING = 0x02;

	/**
	 * Every request code below is distinct, and all fit in the lower 16 bits, which keeps them
	 * usable for requests started from support-library fragments.
	 */
	public static final int LISTVIEW_ACTION_REFRESH = 0x9995;

	// 设置新密码
	public static final int REQUEST_SET_PASSWORD = 0x9993;
	public static final int REQUEST_ASSIGN_TASK = 0x9994;

	// 个人信息修改
	public static final int REQUEST_PERSONAL_INFO = 0x1999;

	// 增加同事
	public static final int REQUEST_COLLEAGUE_ADD = 0x9996;
	// 同事详情
	public static final int REQUEST_COLLEAGUE_DETAIL = 0x9997;
	// 登陆
	public static final int REQUEST_LOGIN = 0x9998;
	// IM发送
	public static final int REQUEST_IM_DETAIL = 0x9999;

	public static void showSetNetwork() {
	}

	/**
	 * 切换到主界面
	 * 
	 * @param act
	 */
	public static void showMainAct(Activity act, boolean isLogout) {
		// Finishing the caller after starting MainActivity takes it off the back stack, so
		// pressing back does not return to it.
		Intent intent = new Intent(act, MainActivity.class);
		act.startActivity(intent);
		act.finish();
	}

	/**
	 * 显示一个轻提示
	 * 
	 * @param context
	 *            上下文环境
	 * @param string
	 *            提示信息
	 */
	public static void showToast(Context context, String string) {
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		// Center gravity with zero offsets replaces the default placement near the bottom of the
		// screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示登录界面
	 * 
	 * @param act
	 */
	public static void showLoginAct(BaseActivity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		// Started for a result under REQUEST_LOGIN. The register, login-and-register and
		// forget-password screens below reuse the same code, so a result handler sees all four as
		// one login outcome.
		act.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/**
	 * 显示注册新用户界面
	 * 
	 * @param act
	 */
	public static void showRegisterAct(BaseActivity act) {
		Intent intent = new Intent(act, RegisterActivity.class);
		act.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/**
	 * 显示登录注册界面
	 * 
	 * @param act
	 */
	public static void showLoginAndRegisterAct(BaseActivity act) {
		Intent intent = new Intent(act, LoginAndRegisterActivity.class);
		act.startActivityForResult(intent, REQUEST_LOGIN);
	}

	/**
	 * 显示找回密码界面
	 * 
	 * @param act
	 */
	public static void showForgetPasswordAct(BaseActivity act) {
		Intent intent = new Intent(act, ForgetPasswordActivity.class);
		act.startActivityForResult(intent, REQUEST_LOGIN);
	}

	public static void showEditActivity(BaseActivity activity, String title, String content, int requestCode,
			int maxTextSize, boolean isLongText, boolean isNum) {
		// The edit settings travel under EditActivity's key constants. The caller picks
		// requestCode, so it can run several edits and tell their results apart.
		Intent intent = new Intent(activity, EditActivity.class);
		intent.putExtra(EditActivity.TITLE, title);
		intent.putExtra(EditActivity.CONTENT, content);
		intent.putExtra(EditActivity.MAXSIZE, maxTextSize);
		intent.putExtra(EditActivity.ISLONGTEXT, isLongText);
		intent.putExtra(EditActivity.ISNUM, isNum);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 显示个人信息界面
	 * 
	 * @param fragMent
	 */
	public static void showPersonalInfoAct(BaseFragment fragMent) {
		// Starting through the fragment rather than its activity sends the result to the
		// fragment's onActivityResult under REQUEST_PERSONAL_INFO.
		Intent intent = new Intent(fragMent.getActivity(), PersonalInfoActivity.class);
		fragMent.startActivityForResult(intent, REQUEST_PERSONAL_INFO);
	}

	/**
	 * 显示修改密码界面
	 * 
	 * @param activity
	 */
	public static void showChangePasswordAct(BaseActivity activity) {
		Intent intent = new Intent(activity, ChangePasswordActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到网页页面
	 * 
	 * @param act
	 * @param url
	 */
	public static void showBrowserAct(Activity act, String title, String url) {
		Intent intent = new Intent(act, BrowserActivity.class);
		// Title and url use literal keys, so the browser screen must read these exact strings.
		intent.putExtra("INTENT_KEY_TITLE", title);
		intent.putExtra("INTENT_KEY_URL", url);
		act.startActivity(intent);
	}

	/**
	 * 显示最新的公告
	 * 
	 * @param act
	 */
	public static void showBulletinAct(Activity act) {
		Intent intent = new Intent(act, BulletinListActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 显示系统的设置
	 * 
	 * @param activity
	 */

	public static void showSettingAct(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 显示服务定制界面
	 * 
	 * @param act
	 */
	public static void showSubscribeAct(Activity act) {
		Intent intent = new Intent(act, SubscribeActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 显示反馈建议界面
	 * 
	 * @param act
	 */
	public static void showFeedBack(Activity act) {
		Intent intent = new Intent(act, AddFeedBackActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 显示同事详情
	 * 
	 * @param frag
	 */
	public static void showColleagueDetailAct(BaseFragment frag, long employeeId) {
		Intent intent = new Intent(frag.getActivity(), ColleagueDetailActivity.class);
		// The employee id goes under intent_id as a long, so it has to be read back with a long
		// getter to arrive.
		intent.putExtra("intent_id", employeeId);
		frag.startActivityForResult(intent, REQUEST_COLLEAGUE_DETAIL);
	}

	/**
	 * 显示同事详情
	 * 
	 * @param act
	 */
	public static void showColleagueDetailAct(Activity act, long employeeId) {
		// Activity form of the overload above, so the result returns to the activity instead of a
		// fragment.
		Intent intent = new Intent(act, ColleagueDetailActivity.class);
		intent.putExtra("intent_id", employeeId);
		act.startActivityForResult(intent, REQUEST_COLLEAGUE_DETAIL);
	}

	/**
	 * 显示添加同事
	 * 
	 * @param frag
	 */
	public static void showAddColleagueAct(BaseFragment frag) {
		Intent intent = new Intent(frag.getActivity(), AddColleagueActivity.class);
		frag.startActivityForResult(intent, REQUEST_COLLEAGUE_ADD);
	}

	/**
	 * 显示公司信息
	 * 
	 * @param frag
	 */
	public static void showCompanyOverviewAct(BaseFragment frag) {
		Intent intent = new Intent(frag.getActivity(), CompanyOverviewActivity.class);
		// Plain start with no request code, so no result comes back to the fragment.
		frag.startActivity(intent);
	}

	/**
	 * 显示同事最新信息列表
	 * 
	 * @param activity
	 */
	public static void showColleagueInfoListAct(Activity activity) {
		Intent intent = new Intent(activity, ColleagueInfoListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 显示权限提醒
	 * 
	 * @param act
	 */
	public static void showLimitRemindAct(Activity act) {
		Intent intent = new Intent(act, LimitRemindActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 显示日报详情界面
	 * 
	 * @param frag
	 */
	public static void showReportDetailAct(BaseFragment frag) {
		Intent intent = new Intent(frag.getActivity(), ReportDetailActivity.class);
		frag.startActivity(intent);
	}

	/**
	 * 指派任务
	 * 
	 * @param act
	 */
	public static void showAssignTaskAct(Activity act, ColleagueData executor) {
		// Delegates with null content, which leaves the task description at TaskDetailData's
		// default.
		showAssignTaskAct(act, executor, null);
	}

	/**
	 * 指派任务
	 * 
	 * @param act
	 */
	public static void showAssignTaskAct(Activity act, ColleagueData executor, String content) {
		Intent intent = new Intent(act, AddAndEditTaskActivity.class);
		intent.putExtra("flag", AddAndEditTaskActivity.FLAG_ASSIGN_TASK);
		// A new TaskDetailData is pre-filled with the executor and sent as ORIGNDATA under
		// FLAG_ASSIGN_TASK. executor must not be null, and its employeeId is narrowed with an int
		// cast to fit executorEmpId.
		TaskDetailData task = new TaskDetailData();
		task.executorEmpId = (int) executor.employeeId;
		task.executorEmpName = executor.employeeName;

		// Only non-null content overwrites desc.
		if (content != null) {
			task.desc = content;
		}

		// Putting the task object in the Intent requires TaskDetailData to be Parcelable or
		// Serializable. The result returns under REQUEST_ASSIGN_TASK.
		intent.putExtra(AddAndEditTaskActivity.ORIGNDATA, task);
		act.startActivityForResult(intent, REQUEST_ASSIGN_TASK);
	}

	/**
	 * 让用户输入新密码的activity
	 * 
	 * @param act
	 */
	public static void showSetPasswordAct(Activity act, String old_password) {
		Intent intent = new Intent(act, SetPasswordActivity.class);
		// The old password is passed along so the next screen can use it, and the result returns
		// under REQUEST_SET_PASSWORD.
		intent.putExtra("FLAG_OLD_PASSWORD", old_password);
		act.startActivityForResult(intent, REQUEST_SET_PASSWORD);
	}

	/**
	 * 切换到系统启动界面
	 * 
	 * @param act
	 */
	public static void showLaunchActivity(Activity act) {
		Intent intent = new Intent(act, LaunchActivity.class);
		act.startActivity(intent);
		// Unlike the Context overload below, this one finishes the caller so the launch screen
		// replaces it.
		act.finish();
	}

	/**
	 * 显示系统启动界面
	 * 
	 * @param context
	 */
	public static void showLaunchActivity(Context context) {
		Intent intent = new Intent(context, LaunchActivity.class);
		// A plain Context cannot be finished, so whatever started this stays in place.
		context.startActivity(intent);
	}

	/**
	 * 查询该同事还有的没有完成的任务
	 * 
	 * @param act
	 * @param colleague
	 */
	public static void showNotFinishTaskTaskAct(Activity act, ColleagueData colleague) {
		Intent intent = new Intent(act, TaskInTheOfficeActivity.class);
		// The colleague's id goes under the literal key empId, the same key the personal report
		// screen below uses.
		intent.putExtra("empId", colleague.employeeId);
		act.startActivity(intent);
	}

	/**
	 * 显示该同事的个人报告
	 * 
	 * @param act
	 * @param colleague
	 */
	public static void showPersonalReportAct(Activity act, ColleagueData colleague) {
		Intent intent = new Intent(act, PersonalReportActivity.class);
		intent.putExtra("empId", colleague.employeeId);
		act.startActivity(intent);
	}

	/**
	 * 显示闹铃列表界面
	 * 
	 * @param act
	 */
	public static void showAlarmListAct(Activity act) {
		Intent intent = new Intent(act, AlarmListActivity.class);
		act.startActivity(intent);
	}

	/**
	 * 任务详情
	 * 
	 * @param act
	 * @param taskId
	 *            任务ID
	 */
	public static void showTaskDetailAct(Activity act, long taskId) {
		Intent intent = new Intent(act, TaskDetailActivity.class);
		// taskId is stored as a long, so it must be read back as a long.
		intent.putExtra("taskId", taskId);
		act.startActivity(intent);
	}

	/**
	 * 显示公告详情
	 * 
	 * @param act
	 * @param item
	 *            对象
	 */
	public static void showBullinDetailAct(Activity act, BulletinData item) {
		Intent intent = new Intent(act, BulletinDetailActivity.class);
		// The whole bulletin object travels under FIELD_VALUE.
		intent.putExtra("FIELD_VALUE", item);
		act.startActivity(intent);
	}

	public static String getWebUrlDefParams(AppContext appContext, String pageName) {
		StringBuilder url = new StringBuilder("http://").append(appContext.getUrls()[0]);
		StringBuilder webUrl = new StringBuilder(url).append(appContext.getWapUrlName()).append(pageName).append(".html?url=")
				.append(url).append(appContext.getWebServiceName()).append("&sid=")
				.append(appContext.getLoginInfo() == null ? -1 : appContext.getLoginInfo().sid);
		return webUrl.toString();
	}

	public static String getWebUrlHaveParams(AppContext appcontext, String pageName, Map<String, String> paramsMap) {
		StringBuilder webUrl = new StringBuilder(getWebUrlDefParams(appcontext, pageName));
		// A null map returns the default URL unchanged.
		if (paramsMap == null) return webUrl.toString();
		// Each entry is appended as &key=value exactly as given, in the map's key iteration order.
		// For example, {id=5} adds &id=5 after the sid.
		for (String key : paramsMap.keySet()) {
			webUrl.append("&").append(key).append("=").append(paramsMap.get(key));
		}
		return webUrl.toString();
	}

	public static String getWebUrlNoParams(AppContext activity, String pageName) {
		return "http://" + activity.getUrls()[0] + activity.getWapUrlName() + pageName + ".html";
	}

	/**
	 * 选择同事
	 * 
	 * @param act
	 * @param tilte
	 * @param defaultSelectedItems
	 * @param isSelectSingle
	 * @param responCode
	 */
	public static void showPickColleagueAct(Activity act, String tilte, long[] defaultSelectedItems,
			boolean isSelectSingle, int responCode) {

		// The picker gets its title, the ids to show as already selected and the single-choice
		// switch. The result returns to the activity under the caller-chosen responCode.
		Intent intent = new Intent(act, PickColleagueActivity.class);
		intent.putExtra("TITLE_SHOWED", tilte);
		intent.putExtra("preSelectedItems", defaultSelectedItems);
		intent.putExtra("IS_SINGLE", isSelectSingle);
		act.startActivityForResult(intent, responCode);
	}

	/**
	 * 选择同事
	 * 
	 * @param frag
	 * @param tilte
	 * @param defaultSelectedItems
	 * @param isSelectSingle
	 * @param responCode
	 */
	public static void showPickColleagueAct(BaseFragment frag, String tilte, long[] defaultSelectedItems,
			boolean isSelectSingle, int responCode) {

		// Fragment form of the overload above, so the picked result goes to the fragment's
		// onActivityResult.
		Intent intent = new Intent(frag.getActivity(), PickColleagueActivity.class);
		intent.putExtra("TITLE_SHOWED", tilte);
		intent.putExtra("preSelectedItems", defaultSelectedItems);
		intent.putExtra("IS_SINGLE", isSelectSingle);
		frag.startActivityForResult(intent, responCode);
	}

	public static void showImDetailAct(Activity act, ColleagueData colleagueData, int responCode) {
		// The colleague object travels under intent_data, and the result comes back under the code
		// the caller supplies.
		Intent intent = new Intent(act, ImDetailActivity.class);
		intent.putExtra("intent_data", colleagueData);
		act.startActivityForResult(intent, responCode);
	}
}
