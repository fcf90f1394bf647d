/*
 * Drives the execution ability screens under Robolectric against an in-process EhrServer. setUp
 * registers a paid company, and each test seeds projects, users or tasks into the server or
 * through the app's service, then logs in and walks the screens by clicks. AppHost.next picks up
 * the activity a click started. returnResult hands a finished child's result back to its parent,
 * so each screen change pairs a click with next, and each chooser with returnResult. Asynchronous
 * loads are awaited with waitFor or waitForRows before rows are read, and list rows are always
 * taken after the header views.
 */
package com.eu.exe.acts.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.acts.workbench.Act_Choose_Employee;
import com.eu.exe.acts.workbench.OtherWorkbenchTest;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's execution ability: a paid admin creates a project and grades its executors. */
@RunWith(RobolectricTestRunner.class)
public class OtherProjectTest {
	/**
	 * Made fresh for each test from AppHost.start(), so data seeded in one test never reaches
	 * another.
	 */
	private EhrServer server;
	/**
	 * The company admin, whose id and companyId scope the projects, users and tasks the tests add.
	 */
	private EhrServer.User boss;

	/** A paid company; its admin is taken to the execution ability screen after logging in. */
	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		// Sets the paid flag; with it set, logging in leads on to the execution ability screen
		// that openAbility expects.
		server.company(boss.companyId).pay = 1;
	}

	/**
	 * Logs in as the admin through the real login screen, then takes the execution ability
	 * activity that the home screen starts.
	 */
	private static Act_Exe_Ability openAbility() throws Exception {
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		return AppHost.next(home, Act_Exe_Ability.class);
	}

	@Test
	public void paidAdminCreatesAProjectAndOpensIt() throws Exception {
		Act_Exe_Ability ability = openAbility();

		// The add button opens the project form; the name is typed in a separate edit screen.
		ability.findViewById(R.id.btn_add).performClick();
		final Act_Add_Project add = AppHost.next(ability, Act_Add_Project.class);
		add.findViewById(R.id.rl_addpro_name).performClick();
		Act_Edit name = AppHost.next(add, Act_Edit.class);
		((EditText) name.findViewById(R.id.et_et_information)).setText("新官网");
		name.findViewById(R.id.btn_et_done).performClick();
		// Delivers the typed name back to the form; without this the form would never receive the
		// edit screen's result.
		AppHost.returnResult(name, add);
		OtherWorkbenchTest.pickDate(add.findViewById(R.id.rl_addpro_starttime), 0);
		OtherWorkbenchTest.pickDate(add.findViewById(R.id.rl_addpro_endtime), 30);
		add.findViewById(R.id.btn_addpro_done).performClick();
		// The form finishes only after its save, so waiting on isFinishing orders the save before
		// the list is refreshed by returnResult.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		AppHost.returnResult(add, ability);

		// waitForRows blocks until the refreshed list has a row. The first data row sits right
		// after the header views, hence getChildAt(getHeaderViewsCount()).
		ListView projects = (ListView) ability.findViewById(R.id.lv_exection_content);
		AppHost.waitForRows(projects, 1);
		View row = projects.getChildAt(projects.getHeaderViewsCount());
		assertEquals("新官网", ((TextView) row.findViewById(R.id.tv_project_content)).getText().toString());
		row.performClick();
		final Act_Project project = AppHost.next(ability, Act_Project.class);
		// The detail text fills in after the screen opens, so it is polled rather than read once.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.text(project, R.id.tv_detail_content).contains("新官网");
			}
		});
	}

	/** Opens the first project of the projects tab once its detail shows that name. */
	private static Act_Project openProject(Act_Exe_Ability ability, final String name) throws Exception {
		ListView projects = (ListView) ability.findViewById(R.id.lv_exection_content);
		AppHost.waitForRows(projects, 1);
		// Always taps the first data row, so callers seed exactly one project before using this.
		projects.getChildAt(projects.getHeaderViewsCount()).performClick();
		final Act_Project detail = AppHost.next(ability, Act_Project.class);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.text(detail, R.id.tv_detail_content).contains(name);
			}
		});
		return detail;
	}

	/**
	 * Ends 30 days ahead. 30L * 24 * 3600 * 1000 = 2,592,000,000 ms, which is above
	 * Integer.MAX_VALUE (2,147,483,647), so the L keeps the product in long arithmetic instead of
	 * an overflowing int multiply. Returns the server's id for the new project.
	 */
	private long monthLongProject(String name) {
		return server.addProject(boss, name, new Date(), new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
	}

	@Test
	public void projectFeedbackListsWhatItsExecutorsReported() throws Exception {
		long project = monthLongProject("新官网");
		Act_Exe_Ability ability = openAbility();
		// Assigns a task in the project to the admin, so the admin's own executing-task query
		// returns it.
		OtherWorkbenchTest.postTask("首页设计", 2, boss.id, project);
		Map<String, Object> report = new HashMap<String, Object>();
		// openAbility has already logged in as the admin, and the admin is the only executor, so
		// row 0 of inquireMyExecuteTask is the task just posted; its taskId ties the report to it.
		report.put("taskId", ((Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null)).get(0)).get("taskId"));
		report.put("progress", 40);
		report.put("note", "首页初稿");
		// The report goes through the app's service layer, the same one the queries above use.
		EhrServiceCenter.getService().post("insertFeedBack", report);

		Act_Project detail = openProject(ability, "新官网");
		detail.findViewById(R.id.tv_bottom_feedback).performClick();
		Act_Feedback feedback = AppHost.next(detail, Act_Feedback.class);
		ListView rows = (ListView) feedback.findViewById(R.id.lv_feedback);
		AppHost.waitForRows(rows, 1);
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		// A progress of 40 is shown as 完成40% in the feedback row.
		assertEquals("完成40%", ((TextView) row.findViewById(R.id.tv_feedback_progress)).getText().toString());
		assertEquals("首页初稿", ((TextView) row.findViewById(R.id.tv_feedback_content)).getText().toString());
	}

	@Test
	public void projectReportRanksItsExecutors() throws Exception {
		// A second employee is the executor, so the report ranks someone other than the admin.
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		long project = monthLongProject("新官网");
		Act_Exe_Ability ability = openAbility();
		OtherWorkbenchTest.postTask("首页设计", 2, li.id, project);
		Act_Project detail = openProject(ability, "新官网");
		// The more button opens a menu on the detail activity, and its report item starts the
		// report screen.
		detail.findViewById(R.id.ib_detail_more).performClick();
		detail.findViewById(R.id.tv_menu_report).performClick();
		Act_Report report = AppHost.next(detail, Act_Report.class);
		ListView rows = (ListView) report.findViewById(R.id.lv_report);
		AppHost.waitForRows(rows, 1);
		assertEquals("李雷", ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_report_name)).getText().toString());
	}

	@Test
	public void projectLeadRenamesAProject() throws Exception {
		monthLongProject("新官网");
		Act_Exe_Ability ability = openAbility();
		Act_Project detail = openProject(ability, "新官网");
		detail.findViewById(R.id.ib_detail_more).performClick();
		// The change item reuses Act_Add_Project as the edit form.
		detail.findViewById(R.id.tv_menu_change).performClick();
		final Act_Add_Project edit = AppHost.next(detail, Act_Add_Project.class);
		edit.findViewById(R.id.rl_addpro_name).performClick();
		Act_Edit name = AppHost.next(edit, Act_Edit.class);
		((EditText) name.findViewById(R.id.et_et_information)).setText("官网二期");
		name.findViewById(R.id.btn_et_done).performClick();
		AppHost.returnResult(name, edit);
		edit.findViewById(R.id.btn_addpro_done).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		// Read back once the form has finished; there is only one project, so row 0 is the renamed
		// one.
		Map row = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireProject", null)).get(0);
		assertEquals("官网二期", row.get("projectName"));
	}

	@Test
	public void projectLeadDeletesAProjectWithItsTasks() throws Exception {
		long project = monthLongProject("新官网");
		final Act_Exe_Ability ability = openAbility();
		OtherWorkbenchTest.postTask("首页设计", 2, boss.id, project);
		final Act_Project detail = openProject(ability, "新官网");
		detail.findViewById(R.id.ib_detail_more).performClick();
		detail.findViewById(R.id.tv_menu_delele).performClick();
		// 是否删除项目？ then 是否删除项目下所有任务？, both 是.
		OtherWorkbenchTest.confirmMessage(detail);
		OtherWorkbenchTest.confirmMessage(detail);
		// The detail closes itself once both confirmations are answered, and only then are the
		// server queries checked for no project and no task.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertTrue(ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireProject", null)).isEmpty());
		assertTrue(ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null)).isEmpty());
	}

	/** Opens the search tab's advanced search of that button. */
	private static <A extends Activity> A openAdvancedSearch(Act_Exe_Ability ability, int button, Class<A> screen) throws Exception {
		((ViewGroup) ability.findViewById(R.id.ll_bottom_bar)).getChildAt(2).performClick();
		// Idles the main looper so the switch to bottom-bar index 2 completes before that tab's
		// button is looked up.
		AppHost.idle();
		ability.findViewById(button).performClick();
		return AppHost.next(ability, screen);
	}

	/** Picks the row with that text in a chooser's list and confirms it. */
	public static void choose(Activity chooser, int list, String text) throws Exception {
		// Waits for the chooser's list to load, taps the row with the given text and confirms with
		// btn_done; the caller still has to return the chooser's result to its parent.
		ListView rows = (ListView) chooser.findViewById(list);
		AppHost.waitForRows(rows, 1);
		AppHost.tapItem(rows, text);
		chooser.findViewById(R.id.btn_done).performClick();
	}

	@Test
	public void advancedProjectSearchFindsALeadsProjects() throws Exception {
		// Two projects with different leads, so filtering by the employee must leave only the
		// employee's project.
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		monthLongProject("新官网");
		server.addProject(li, "年会", new Date(), new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
		Act_HighSearch_Project search = openAdvancedSearch(openAbility(), R.id.tv_high_level_search, Act_HighSearch_Project.class);
		search.findViewById(R.id.ll_projector).performClick();
		Act_Choose_Employee lead = AppHost.next(search, Act_Choose_Employee.class);
		choose(lead, R.id.lv_data, "李雷");
		AppHost.returnResult(lead, search);
		search.findViewById(R.id.btn_searprj_search).performClick();
		// The search result opens in its own activity, which reuses the project list id
		// lv_exection_content.
		Act_Project_Result found = AppHost.next(search, Act_Project_Result.class);
		final ListView projects = (ListView) found.findViewById(R.id.lv_exection_content);
		AppHost.waitForRows(projects, 1);
		// Exactly one row matched, so the admin's project was filtered out.
		assertEquals(1, AppHost.dataRows(projects));
		assertEquals("年会", ((TextView) projects.getChildAt(projects.getHeaderViewsCount()).findViewById(R.id.tv_project_content)).getText().toString());
	}

	@Test
	public void advancedTaskSearchFindsADepartmentsTasks() throws Exception {
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		// Each user gets their own department, so the department filter separates their tasks.
		server.addOrg(li, "市场部");
		server.addOrg(boss, "财务部");
		Act_Exe_Ability ability = openAbility();
		OtherWorkbenchTest.postTask("做预算", 2, boss.id, 0);
		OtherWorkbenchTest.postTask("办展会", 2, li.id, 0);
		Act_HighSearch_Task search = openAdvancedSearch(ability, R.id.tv_highsearch_task, Act_HighSearch_Task.class);
		search.findViewById(R.id.ll_orgname).performClick();
		Act_Choose_OrgName org = AppHost.next(search, Act_Choose_OrgName.class);
		choose(org, R.id.lv_data, "市场部");
		AppHost.returnResult(org, search);
		search.findViewById(R.id.btn_search).performClick();
		Act_Task_Result found = AppHost.next(search, Act_Task_Result.class);
		ListView rows = (ListView) found.findViewById(R.id.lv_task_content);
		AppHost.waitForRows(rows, 1);
		// Only the employee's task is found; the admin's task in the other department is left out.
		assertEquals(1, AppHost.dataRows(rows));
		assertEquals("办展会", ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_taskfrag_content)).getText().toString());
	}

	@Test
	public void projectLeadGradesAnExecutor() throws Exception {
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		long project = monthLongProject("新官网");
		Act_Exe_Ability ability = openAbility();
		OtherWorkbenchTest.postTask("首页设计", 2, li.id, project);

		Act_Project detail = openProject(ability, "新官网");
		// The project's tasks list its one task.
		detail.findViewById(R.id.tv_bottom_task).performClick();
		// Waiting for the project's task list shows the task belongs to the project; the executor
		// tab is then opened from the same detail.
		Act_Task projectTasks = AppHost.next(detail, Act_Task.class);
		AppHost.waitForRows((ListView) projectTasks.findViewById(R.id.lv_task), 1);
		detail.findViewById(R.id.tv_bottom_executer).performClick();
		Act_Executer executors = AppHost.next(detail, Act_Executer.class);
		final ListView rows = (ListView) executors.findViewById(R.id.lv_executer);
		AppHost.waitForRows(rows, 1);
		// The change button on the executor's row opens the grading form.
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_executer_change).performClick();
		final Act_Evaluate evaluate = AppHost.next(executors, Act_Evaluate.class);
		// The required row gets C, the overall result asserted at the end.
		grade(evaluate, R.id.ll_evaluate_must, R.id.ll_evaluate_c);
		// Of the optional abilities only leadership is graded.
		grade(evaluate, R.id.ll_evaluate_leader, R.id.ll_evaluate_b);
		// Reopened and closed without a tap, leadership keeps its B.
		evaluate.findViewById(R.id.ll_evaluate_leader).performClick();
		// The chooser is confirmed with done alone and its result is still returned, so the form
		// receives a result with no new pick.
		Act_Choose unchanged = AppHost.next(evaluate, Act_Choose.class);
		unchanged.findViewById(R.id.btn_choose_done).performClick();
		AppHost.returnResult(unchanged, evaluate);
		evaluate.findViewById(R.id.btn_evaluate_done).performClick();

		// Declared final because the anonymous Callable below reads it.
		final Map<String, Object> query = new HashMap<String, Object>();
		query.put("projectId", project);
		// Polls the server until the only executor row's feedBackQuality reads "4", which shows
		// the grading was saved. Using toString matches the value whether the server stores it as
		// a number or as text.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Map row = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireExecutor", query)).get(0);
				return "4".equals(row.get("feedBackQuality").toString());
			}
		});

		// 查看评价 shows the overall grade and the one graded ability.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return evaluate.isFinishing();
			}
		});
		// Returning the form's result to the executor screen lets its list refresh with the saved
		// grade.
		AppHost.returnResult(evaluate, executors);
		// The view button appears on the row only after that refresh; clicking it earlier would
		// reach a hidden view.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_executer_evalute).getVisibility() == View.VISIBLE;
			}
		});
		rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.btn_executer_evalute).performClick();
		final Act_Evaluate shown = AppHost.next(executors, Act_Evaluate.class);
		// The stored grades load after the screen opens. Leadership shows B, the overall result
		// shows C, and the ungraded organisation row stays empty.
		AppHost.waitForText(shown, R.id.tv_evaluate_leader, "B");
		assertEquals("C", AppHost.text(shown, R.id.tv_evalute_result));
		assertEquals("", AppHost.text(shown, R.id.tv_evaluate_organise));
	}

	/** Picks that grade for that row of an evaluation. */
	private static void grade(Act_Evaluate evaluate, int row, int grade) throws Exception {
		// Each grade row opens an Act_Choose. The grade argument is the id of one option in it,
		// confirmed with btn_choose_done, and returnResult delivers it before the next row is
		// graded.
		evaluate.findViewById(row).performClick();
		Act_Choose choose = AppHost.next(evaluate, Act_Choose.class);
		choose.findViewById(grade).performClick();
		choose.findViewById(R.id.btn_choose_done).performClick();
		AppHost.returnResult(choose, evaluate);
	}

	@Test
	public void allTasksTabListsTheCompanysTasks() throws Exception {
		EhrServer.User li = server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		Act_Exe_Ability ability = openAbility();
		// Ending two days from now, to the minute: two whole days remain.
		OtherWorkbenchTest.postTask("首页设计", 2, li.id, 0,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 86400000L)));

		// The bottom bar's second item is all tasks.
		((ViewGroup) ability.findViewById(R.id.ll_bottom_bar)).getChildAt(1).performClick();
		// Lets the tab switch settle before its list is looked up.
		AppHost.idle();
		ListView tasks = (ListView) ability.findViewById(R.id.lv_task_content);
		AppHost.waitForRows(tasks, 1);
		View row = tasks.getChildAt(tasks.getHeaderViewsCount());
		assertEquals("首页设计", ((TextView) row.findViewById(R.id.tv_taskfrag_content)).getText().toString());
		// The deadline is 2 * 86400000L = 172,800,000 ms ahead. The row splits the remaining-time
		// text over two views, which are joined here and compared with 剩余2.0.
		assertEquals("剩余2.0", ((TextView) row.findViewById(R.id.tv_taskfrag_exday)).getText() + "" + ((TextView) row.findViewById(R.id.tv_taskfrag_day)).getText());
		row.performClick();
		// The check is that tapping the row started the workbench task detail activity.
		AppHost.next(ability, com.eu.exe.acts.workbench.Act_Task_Detail.class);
	}

	@Test
	public void searchTabFindsProjectsAndTasksByName() throws Exception {
		// Both projects start and end now and differ only by name; only one name contains the
		// search term.
		Date now = new Date();
		server.addProject(boss, "新官网", now, now);
		server.addProject(boss, "年会", now, now);
		Act_Exe_Ability ability = openAbility();
		((ViewGroup) ability.findViewById(R.id.ll_bottom_bar)).getChildAt(2).performClick();
		AppHost.idle();
		((EditText) ability.findViewById(R.id.et_searchbox)).setText("官网");
		ability.findViewById(R.id.tv_search_project).performClick();
		Act_Project_Result found = AppHost.next(ability, Act_Project_Result.class);
		ListView projects = (ListView) found.findViewById(R.id.lv_exection_content);
		AppHost.waitForRows(projects, 1);
		assertEquals(1, AppHost.dataRows(projects));

		// The task is posted after the project search. The task search then runs from the same
		// search box, which still holds the term.
		OtherWorkbenchTest.postTask("官网改版", 2, boss.id, 0);
		ability.findViewById(R.id.tv_search_task).performClick();
		Act_Task_Result tasks = AppHost.next(ability, Act_Task_Result.class);
		ListView rows = (ListView) tasks.findViewById(R.id.lv_task_content);
		AppHost.waitForRows(rows, 1);
		assertEquals("官网改版", ((TextView) rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_taskfrag_content))
				.getText().toString());
	}
}
