/*
 * Robolectric tests of the recruitment screens, run against the EhrServer that AppHost.start
 * returns. setUp seeds a paid company whose admin holds RECRUITMENT_MANAGE, plus one resume and
 * one position. Each test reaches a resume through openRecruitment and openFirstResume, then works
 * the detail screen's operations menu, where operation and tapMenuItem pick entries by item id
 * rather than by place. The app answers asynchronously, so results are polled with AppHost.waitFor
 * or waitForText on the screen, or checked straight against the server through EhrServiceCenter
 * queries.
 */
package com.eu.exe.acts.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's recruitment: a recruiter lists resumes and opens one, which marks it read. */
@RunWith(RobolectricTestRunner.class)
public class OtherRecruitTest {

	/** A paid company whose admin may recruit, with one resume sent to it. */
	private EhrServer server;
	private EhrServer.User boss;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		// Pay and the privilege are set before any login because the home grid's items depend on
		// them, and openRecruitment expects recruitment at grid index 3.
		server.company(boss.companyId).pay = 1;
		boss.privileges.add("RECRUITMENT_MANAGE");
		// This is the only resume at the start, so the row that openFirstResume taps is always 王芳,
		// the name the detail and full-resume tests look for.
		server.addResume(boss.companyId, "王芳", "会计");
		server.addPosition(boss.companyId, "出纳");
	}

	@Test
	public void recruiterOpensAResumeFromTheList() throws Exception {
		Act_Recruit recruit = openRecruitment();
		final Map<String, Object> unread = new HashMap<String, Object>();
		unread.put("readState", 0);
		// Exactly one resume is unread before anything opens, so the later empty result can only
		// come from opening the detail.
		assertEquals(1, ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireResume", unread)).size());
		final Act_RecruitDetail detail = openFirstResume(recruit);
		assertEquals("王芳", AppHost.text(detail, R.id.txt_name));
		// The resume may not be marked read yet when openFirstResume returns, so the unread query
		// is polled until it comes back empty.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireResume", unread)).isEmpty();
			}
		});
	}

	@Test
	public void recruiterListsOneCategory() throws Exception {
		long dropped = server.addResume(boss.companyId, "李强", "销售");
		Act_Recruit recruit = openRecruitment();
		Map<String, Object> drop = new HashMap<String, Object>();
		drop.put("resumeId", dropped);
		drop.put("resumeState", 6);
		// The state change goes through the app's service before the category dialog opens, so the
		// list loaded after the tap already sees it; 6 is the same id the detail menu uses for 淘汰.
		EhrServiceCenter.getService().post("updateResumeState", drop);
		recruit.findViewById(R.id.txt_title).performClick();
		ListView categories = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grouplist);
		// The list leaves out 全部简历, so 已淘汰 stands fifth.
		categories.performItemClick(categories.getChildAt(5), 5, 5);
		final ListView resumes = (ListView) recruit.findViewById(R.id.listView_employee);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Footer rows are subtracted so only resume rows count, and a count of one means
				// just 李强 is listed. A child view must also exist, because getChildAt(0) is read
				// below.
				return resumes.getCount() - resumes.getFooterViewsCount() == 1 && resumes.getChildCount() > 0;
			}
		});
		assertTrue(((TextView) resumes.getChildAt(0).findViewById(R.id.textview_name)).getText().toString().startsWith("李强"));
	}

	/** Logs in the recruiter and opens recruitment, once its list shows the resume. */
	private static Act_Recruit openRecruitment() throws Exception {
		// Act_Exe_Ability is also passed because a paid admin's home opens that screen once after
		// login, as the session test shows.
		Act_Recruit recruit = OtherCompanyTest.openFromHome(3, Act_Recruit.class, Act_Exe_Ability.class);
		// Waiting for a row guarantees that openFirstResume finds a child view at index 0.
		AppHost.waitForRows((ListView) recruit.findViewById(R.id.listView_employee), 1);
		return recruit;
	}

	private static Act_RecruitDetail openFirstResume(Act_Recruit recruit) throws Exception {
		ListView resumes = (ListView) recruit.findViewById(R.id.listView_employee);
		resumes.performItemClick(resumes.getChildAt(0), 0, 0);
		return AppHost.next(recruit, Act_RecruitDetail.class);
	}

	private static Act_RecruitDetail openResume() throws Exception {
		return openFirstResume(openRecruitment());
	}

	/** Taps the header's button, which opens the resume's operations, and the one with that id. */
	private static void operation(Act_RecruitDetail detail, long id) {
		detail.findViewById(R.id.btn_right).performClick();
		tapMenuItem(id);
	}

	/** Taps the item with that id in the menu the latest dialog shows. */
	private static void tapMenuItem(long id) {
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu);
		// Matching on getItemIdAtPosition lets callers name an entry by its id wherever it sits.
		// If no entry has that id, nothing is tapped and no error is raised here.
		for (int i = 0; i < menu.getCount(); i++) {
			if (menu.getItemIdAtPosition(i) == id) {
				menu.performItemClick(menu.getChildAt(i), i, id);
			}
		}
	}

	@Test
	public void recruiterDropsAResume() throws Exception {
		Act_RecruitDetail detail = openResume();
		// 淘汰 has id 6 and asks first.
		operation(detail, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		AppHost.waitForText(detail, R.id.txt_state, "已淘汰");
	}

	@Test
	public void recruiterCommentsOnAResume() throws Exception {
		Act_RecruitDetail detail = openResume();
		operation(detail, 3);
		Act_ResumeComment comments = AppHost.next(detail, Act_ResumeComment.class);
		AppHost.idle();
		comments.findViewById(R.id.btn_right).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.comment_content)).setText("沟通能力强");
		add.findViewById(R.id.button_yes).performClick();
		final ListView list = (ListView) comments.findViewById(R.id.lv);
		AppHost.waitForRows(list, 1);
		assertEquals("沟通能力强", ((TextView) list.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
	}

	/** Opens the add-plan dialog, sets its end date that many days ahead and confirms it. */
	private static Dialog addPlan(Act_CommunicatePlan plans, int endDaysAhead) {
		plans.findViewById(R.id.btn_right).performClick();
		// The form is kept before the date picker opens, because the picker then becomes the
		// latest dialog, yet the final yes tap must reach the form.
		Dialog form = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.enddate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, endDaysAhead);
		picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This lets queued main-thread work run, so the picked date reaches the form before it is
		// confirmed.
		AppHost.idle();
		form.findViewById(R.id.button_yes).performClick();
		return form;
	}

	@Test
	public void planMustEndAfterItStarts() throws Exception {
		Act_RecruitDetail detail = openResume();
		// 沟通安排 has id 2.
		operation(detail, 2);
		Act_CommunicatePlan plans = AppHost.next(detail, Act_CommunicatePlan.class);
		AppHost.idle();
		// With the end set to today the form is refused. The form is passed to dialogMessage so
		// that it waits for the new message dialog instead of reading the form.
		assertTrue(OtherSessionTest.dialogMessage(addPlan(plans, 0)).startsWith("计划时间有误"));
	}

	@Test
	public void recruiterPlansATalk() throws Exception {
		Act_RecruitDetail detail = openResume();
		operation(detail, 2);
		Act_CommunicatePlan plans = AppHost.next(detail, Act_CommunicatePlan.class);
		AppHost.idle();
		final Dialog form = addPlan(plans, 1);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !form.isShowing();
			}
		});
		ListView list = (ListView) plans.findViewById(R.id.lv);
		AppHost.waitForRows(list, 1);
		assertEquals("未完成", ((TextView) list.getChildAt(0).findViewById(R.id.planstate)).getText().toString());
	}

	@Test
	public void recruiterMovesAResumeToAnotherCategory() throws Exception {
		Act_RecruitDetail detail = openResume();
		// Id 5 opens a second menu of categories, which tapMenuItem then reads from the latest
		// dialog.
		operation(detail, 5);
		// 待面试 has id 3.
		tapMenuItem(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		AppHost.waitForText(detail, R.id.txt_state, "待面试");
	}

	@Test
	public void recruiterBindsAResumeToAPosition() throws Exception {
		Act_RecruitDetail detail = openResume();
		operation(detail, 7);
		// The wait holds until the latest dialog is the one with the spinner, so the yes tap
		// cannot land on an earlier dialog.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null;
			}
		});
		// Nothing is chosen: the company's only position is 出纳, so the spinner's default is the
		// one the detail then shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		AppHost.waitForText(detail, R.id.txt_refpos, "出纳");
	}

	@Test
	public void recruiterReadsTheWholeResume() throws Exception {
		Act_RecruitDetail detail = openResume();
		detail.findViewById(R.id.btn_view).performClick();
		Act_ResumeDetail resume = AppHost.next(detail, Act_ResumeDetail.class);
		AppHost.idle();
		// The full resume is loaded into the WebView from a local file, so the path of the last
		// loaded URL is read from disk and must contain the candidate's name.
		String page = Uri.parse(shadowOf((WebView) resume.findViewById(R.id.webView)).getLastLoadedUrl()).getPath();
		assertTrue(new String(Files.readAllBytes(Paths.get(page)), "UTF-8").contains("王芳"));
	}
}
