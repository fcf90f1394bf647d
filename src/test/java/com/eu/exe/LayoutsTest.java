/*
 * Checks that layout resources and the code reading them agree. Each row of LAYOUTS names a layout
 * and the view ids looked up in it, optionally with the widget class expected. check resolves
 * every name by reflection on the generated R.layout and R.id classes, inflates the layout under
 * the app theme, and asserts that each id is present and of the expected class. A name absent from
 * R throws NoSuchFieldException, so a misspelled entry fails the test rather than being skipped.
 */
package com.eu.exe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout of the current version inflates and holds each view its code looks up, of the type
 * the code casts it to ("id:Type"; a bare id is used as a plain View).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	/**
	 * Each row is a layout name followed by entries of the form id or id:Type. A Type without a
	 * dot is looked up in android.widget, so "lv_report:ListView" is checked against
	 * android.widget.ListView. A Type with a dot, such as com.eu.exe.widgets.PinnedHeaderListView
	 * or android.webkit.WebView, is used as a full class name. Many rows share ids such as
	 * tv_title or btn_right; R.id has one field per name, so they resolve to the same int, and
	 * each row checks its own layout for it. Rows are independent of one another and of their
	 * order.
	 */
	private static final String[][] LAYOUTS = {
			{ "activity_launch", "rl_launch" },
			{ "activity_loginandregister", "login", "register" },
			{ "activity_login", "userName_et:EditText", "password_et:EditText", "login_btn:Button", "login_lostpassword:TextView", "tv_title:TextView" },
			{ "activity_register", "fragment_container", "tv_title:TextView" },
			{ "fragment_getcheckcode", "checkCode:EditText", "next:Button", "getCode:Button", "phoneNumber", "tv_hint_1:TextView" },
			{ "fragment_register_step3", "next:Button", "companyName:EditText", "shotName:EditText" },
			{ "fragment_register_step4", "name:EditText", "password:EditText", "start" },
			{ "fragment_forgetpassword_step3", "newPassword:EditText", "next:Button", "phoneNumber" },
			{ "activity_set_password", "password:EditText", "confirm_btn:Button", "tv_title:TextView", "btn_left:Button", "btn_right:Button" },
			{ "activity_change_password", "change", "register_password_et:EditText", "register_password_new_et:EditText", "tv_title:TextView" },
			{ "activity_setting", "subscribe:TextView", "feedback:TextView", "aboutus:TextView", "tv_title:TextView" },
			{ "activity_subscribe", "subscirbe_week", "subscirbe_month", "tv_title:TextView" },
			{ "activity_add_feed_back", "feedback_content_et:EditText", "tv_title:TextView", "btn_right:Button" },
			{ "activity_edit", "content_et:EditText", "tv_title:TextView", "btn_right:Button" },
			{ "activity_browser", "web_view:android.webkit.WebView", "pb_loading:ProgressBar", "tv_title:TextView" },
			{ "activity_data_list", "lvCommon:ListView", "no_data_show:ImageView", "tv_title:TextView" },
			{ "activity_announce", "title:TextView", "createTime:TextView", "text:TextView", "tv_title:TextView" },
			{ "activity_company_overview", "tv_company_name:TextView", "tv_company_shortname:TextView", "btn_company_info:Button", "btn_colleague_info:Button", "tv_title:TextView" },
			{ "activity_colleague_info_list", "lv_colleague_info_list:ExpandableListView", "tv_title:TextView" },
			{ "activity_colleague_detail", "iv_colleague_detail_userhead:ImageView", "tv_colleague_detail_employeename:TextView", "tv_colleague_detail_orgname:TextView", "tv_colleague_detail_postionname:TextView", "tv_colleague_detail_gender:TextView", "tv_colleague_detail_signatures:TextView", "tv_colleague_detail_dateofbirth:TextView", "tv_colleague_detail_mobile:TextView", "tv_colleague_detail_email:TextView", "tv_assign_task:TextView", "tv_inquire_report:TextView", "ll_colleague_detail_mobile:LinearLayout", "ll_colleague_detail_email:LinearLayout", "btn_colleague_detail_re_invite:Button", "tv_title:TextView", "btn_right:Button" },
			{ "activity_add_colleague", "btn_operate:Button", "btn_back:Button", "btn_manual", "btn_contact", "ll_manual", "lv_datas:com.eu.exe.widgets.PinnedHeaderListView", "et_colleague_username:EditText", "et_colleague_mobile:EditText", "btn_invite:Button" },
			{ "activity_limit_remind", "btn_getinfo:Button", "iv_close:ImageView" },
			{ "activity_pick_colleague", "lv_datas:com.eu.exe.widgets.PinnedHeaderListView", "tv_title:TextView", "btn_left:Button", "btn_right:Button" },
			{ "activity_personal_info", "personal_username_ll", "personal_username_tv:TextView", "personal_signatures_ll", "personal_signatures_tv:TextView", "personal_mobile_ll", "personal_mobile_tv:TextView", "personal_password_ll", "personal_password_tv:TextView", "personal_mail_ll", "personal_mail_tv:TextView", "personal_gender_ll", "personal_gender_tv:TextView", "personal_birth_ll", "personal_birth_tv:TextView", "personal_userhead_ll", "personal_userhead_iv:ImageView", "tv_title:TextView" },
			{ "activity_personal_report", "lv_report:ListView", "tv_pre:TextView", "tv_date_interval:TextView", "tv_next:TextView", "tv_title:TextView" },
			{ "activity_report_detail", "wv_report_detail:android.webkit.WebView", "tv_title:TextView" },
			{ "activity_im_detail", "lv_im_detail_list:ListView", "btn_insert:Button", "et_input:EditText", "ll_send:LinearLayout", "tv_title:TextView", "btn_right:Button" },
			{ "activity_taskdetail", "btn_feedback:Button", "btn_reset:Button", "btn_excellence:Button", "btn_general:Button", "layout_feedback:LinearLayout", "list_task_feedback:com.eu.exe.widgets.PullToAddClockListView", "tv_title:TextView", "btn_left:Button", "btn_right:Button", "head_progress:ProgressBar" },
			{ "taskdetail_top_view", "layout_task_inventory:LinearLayout", "layout_task_attach:LinearLayout", "layout_task_copyuser:LinearLayout", "task_base_info_layout", "img_task_creator:ImageView", "text_task_creator_exector:TextView", "text_start_end_time:TextView", "text_task_descript:TextView", "text_task_target:TextView", "task_target_layout:LinearLayout", "text_task_inventory:TextView", "text_attach:TextView", "text_copy_user:TextView" },
			{ "taskdetail_more_view", "text_adscription_project:TextView", "text_exe_progress:TextView", "text_time_progress:TextView", "text_risk:TextView" },
			{ "taskdetail_feedback_row_view", "text_userName:TextView", "text_feedback_time:TextView", "text_task_feedback:TextView", "img_user:ImageView", "btn_attach:Button" },
			{ "activity_addtask", "layout_adscription_project", "layout_ccEmploye", "layout_end_time", "layout_add_exector", "edit_task_desipction:EditText", "text_end_time:TextView", "text_exextor:TextView", "text_project_name:TextView", "text_ccEmploye_name:TextView", "btn_copyUser:Button", "btn_adscription_project:Button", "img_icon_detail_arrow:ImageView", "tv_title:TextView", "btn_left:Button", "btn_right:Button" },
			{ "activity_feedback", "text_feedback:EditText", "layout_task_state", "btn_taskstate:Button", "img_attach_1:ImageView", "img_attach_2:ImageView", "img_attach_3:ImageView", "btn_add_img:Button", "tv_title:TextView", "btn_right:Button" },
			{ "activity_task_inventory", "list_task_inventory:ListView", "tv_title:TextView", "btn_left:Button", "btn_right:Button", "head_progress:ProgressBar" },
			{ "taskinventory_row_view", "layout_inventory_row", "text_inventory_name:TextView", "img_detailArrow:ImageView", "img_selected:ImageView" },
			{ "activity_project_select", "list_project_select:ListView", "tv_title:TextView", "btn_left:Button", "btn_right:Button", "head_progress:ProgressBar" },
			{ "project_select_row_view", "layout_project_select", "text_project_name:TextView", "img_project_selected:ImageView" },
			{ "activity_task_in_the_office", "list_comment:ListView", "img_no_data", "tv_title:TextView", "btn_left:Button", "btn_right:Button", "head_progress:ProgressBar" },
			{ "fragment_tasklist", "list_comment:ListView", "img_no_data", "tv_title:TextView", "head_progress:ProgressBar", "iv_left:ImageView", "iv_right:ImageView" },
			{ "tasklist_row_view", "text_title:TextView", "text_description:TextView", "img_task_state:ImageView", "text_task_extend:TextView", "text_task_unread_num:TextView" },
			{ "listview_footer", "listview_foot_more:TextView", "listview_foot_progress:ProgressBar" },
			{ "activity_alarm_guide", "iv_alarm_guide:ImageView" },
			{ "layout_list_item_alarms", "alarm_head", "alarm_date:TextView", "alarm_time:TextView", "text:TextView", "alarm_line_start", "alarm_line_end", "alarm_sign:ImageView", "alarm_task_sign:ImageView" },
			{ "layout_list_item_bulletin", "createTime:TextView", "text:TextView" },
			{ "activity_show_image_detail", "img_detail:ImageView", "btn_right:Button" },
			{ "fragment_colleague", "lv_colleague:com.eu.exe.widgets.PinnedHeaderListView", "logo_colleague", "tv_title:TextView", "head_progress:ProgressBar", "iv_left:ImageView", "iv_right:ImageView" },
			{ "layout_list_item_for_colleague", "tv_group:TextView", "tv_listitem_colleague_signatures:TextView", "tv_listitem_colleague_username:TextView", "iv_listitem_colleague_userhead:ImageView", "iv_check_icon:ImageView" },
			{ "layout_list_item_for_contact", "tv_name:TextView", "tv_phone:TextView", "tv_group:TextView", "btn_add:TextView", "tv_added:TextView" },
			{ "layout_list_item_for_colleague_info_list_group", "iv_open:ImageView", "tv_dept_name:TextView", "tv_colleague_count:TextView" },
			{ "layout_list_item_for_colleague_info_list_child", "iv_is_principal:ImageView", "iv_head:ImageView", "tv_colleague_name:TextView", "tv_mobile:TextView" },
			{ "fragment_im", "lv_imcolleague:ListView", "iv_nodata:ImageView", "tv_title:TextView", "head_progress:ProgressBar", "iv_left:ImageView", "iv_right:ImageView" },
			{ "layout_list_item_for_im_list", "iv_userhead:ImageView", "tv_username:TextView", "tv_lastcontent:TextView", "tv_lastdate:TextView", "iv_new_message:ImageView", "tv_new_message_num:TextView" },
			{ "layout_list_item_for_im_detail_myself", "iv_userhead:ImageView", "tv_content:TextView", "tv_date:TextView", "iv_retry:ImageView", "pb_sending:ProgressBar" },
			{ "layout_list_item_for_im_detail_other", "iv_userhead:ImageView", "tv_content:TextView", "tv_date:TextView", "iv_retry:ImageView", "pb_sending:ProgressBar" },
			{ "fragment_myinfo", "myInfo", "sign:Button", "ll_alarm", "ll_sysmessage", "ll_announce", "ll_setting", "ll_moreapp", "userHead:ImageView", "userAccount:TextView", "userName:TextView", "logout_btn", "message_new", "bulltin_new", "app_new", "iv_right:ImageView" },
			{ "fragment_report", "wv_report:android.webkit.WebView", "pb_loading:ProgressBar", "tv_title:TextView", "iv_left:ImageView", "iv_right:ImageView" },
			{ "layout_list_popupfilter", "lv_datas:ListView" },
			{ "layout_list_item_for_popupfilter", "tv_name:TextView", "tv_type:TextView" },
			{ "layout_list_item_for_personalreport", "tv_headtext:TextView", "tv_num:TextView", "tv_tailtext:TextView" },
			{ "list_item_popupwindow", "tv_list_item" },
			{ "listview_for_popupwindow", "lv_popup_list:ListView" },
			{ "layout_add_clock", "add_clock_tv" },
			{ "main", "fragment_container", "segmentbar:com.eu.exe.widgets.SegmentBarView" },
	};

	/**
	 * The whole table runs in this one test, so the first failing row stops the rows after it from
	 * being checked. The assertion message names the layout and the entry.
	 */
	@Test
	public void everyLayoutHoldsTheViewsItsCodeLooksUp() throws Exception {
		// check is static and takes any table of the same shape, a layout name first and then
		// entries.
		check(LAYOUTS);
	}

	/** Inflates each row's layout and finds in it each of the row's views. */
	static void check(String[][] layouts) throws Exception {
		// Wrapping the application in AppTheme makes attributes the layouts take from the theme
		// resolve against the app's style, not against whatever theme the application context
		// carries.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		// The inflater is taken from the themed wrapper, not the application, so the theme applies
		// to every layout inflated below.
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each row inflates a fresh view tree, so views from one layout can never satisfy another
		// layout's lookups.
		for (String[] row : layouts) {
			// Reads the static int constant of that name from R.layout; getInt(null) works because
			// the field is static. An unknown name throws and fails the test at once.
			int layout = R.layout.class.getField(row[0]).getInt(null);
			// Inflated with no parent, so the root's XML layout parameters are not applied. Only
			// the view tree matters for the lookups that follow.
			View root = inflater.inflate(layout, null);
			// Index 0 holds the layout name, so view entries start at 1.
			for (int i = 1; i < row.length; i++) {
				// "login_btn:Button" splits into {"login_btn", "Button"}. A bare id such as
				// "rl_launch" gives a single element and skips the type check below.
				String[] idAndType = row[i].split(":");
				// The id goes through the same reflection on R.id. findViewById searches the root
				// and all its descendants, including views brought in by include tags.
				View view = root.findViewById(R.id.class.getField(idAndType[0]).getInt(null));
				// A null here means the id exists in R but not in this layout's tree.
				assertNotNull(row[0] + " lacks " + idAndType[0], view);
				if (idAndType.length > 1) {
					// "Button" becomes android.widget.Button, while "android.webkit.WebView"
					// already has a dot and is kept as written.
					String type = idAndType[1].contains(".") ? idAndType[1] : "android.widget." + idAndType[1];
					// isInstance also accepts subclasses, so a widget extending the named class
					// passes. Class.forName throws for a type name that does not exist.
					assertTrue(row[0] + ": " + row[i], Class.forName(type).isInstance(view));
				}
			}
		}
	}
}
