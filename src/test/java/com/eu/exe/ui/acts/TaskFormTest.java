/*
 * Fills in the add-task form as a company admin and checks what reaches the fixture server. setUp
 * seeds two invited colleagues and logs in; openForm opens the form from the task tab's right
 * icon. Three package-level helpers are shared with other test classes: openFirstTask opens a
 * task's detail and waits until it is ready, pick chooses colleagues in the picker a form opened
 * and hands the result back, and endTime sets the end time through the date-time picker dialog.
 * Every pick or project choice is followed by AppHost.returnResult so the form receives the chosen
 * values.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eu.dialogs.DateTimePicker;
import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** Adding, copying, editing and assigning tasks from the task tab, and picking their project. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormTest {
	private ZxlServer server;
	private MainActivity main;

	@Before
	public void setUp() {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		server.invite("13800000001", "韩梅梅", "13800000003");
		main = AppHost.logIn("13800000001", "secret1");
	}

	/** Opens the first task of the task tab and waits for its detail to load. */
	static TaskDetailActivity openFirstTask(MainActivity main) throws Exception {
		ListView tasks = (ListView) main.findViewById(R.id.list_comment);
		// At least one row must be present before the first child is clicked, or getChildAt(0)
		// would be null.
		AppHost.waitForRows(tasks, 1);
		tasks.performItemClick(tasks.getChildAt(0), 0, 0);
		final TaskDetailActivity detail = AppHost.next(main, TaskDetailActivity.class);
		// The detail counts as ready once its title-bar right button is shown; the operation popup
		// in TaskDetailTest opens from that button.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.findViewById(R.id.btn_right).isShown();
			}
		});
		return detail;
	}

	/** Picks colleagues by name in the picker the form opened, and returns to the form. */
	static void pick(Activity form, String... names) throws Exception {
		// The picker is expected to be the next activity the form started, so the form's button
		// must be clicked before calling this.
		PickColleagueActivity picker = AppHost.next(form, PickColleagueActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.lv_datas);
		// Waits for three rows, one per seeded employee including the admin; only rows currently
		// laid out as children are compared.
		AppHost.waitForRows(list, 3);
		for (int i = 0; i < list.getChildCount(); i++) {
			String name = ((TextView) list.getChildAt(i).findViewById(R.id.tv_listitem_colleague_username)).getText().toString();
			for (String wanted : names) {
				// Each matching row is clicked once per match, so a name given twice in names
				// clicks its row twice.
				if (wanted.equals(name)) {
					list.performItemClick(list.getChildAt(i), i, i);
				}
			}
		}
		// The picker is confirmed before its result is returned to the form; the form reads the
		// chosen colleagues from that result.
		picker.findViewById(R.id.btn_right).performClick();
		AppHost.returnResult(picker, form);
	}

	/** Sets the end time in the form's date-time picker and confirms it. */
	static void endTime(FragmentActivity form, Calendar at) {
		form.findViewById(R.id.layout_end_time).performClick();
		AppHost.idle();
		AlertDialog dialog = (AlertDialog) ((DateTimePicker) form.getSupportFragmentManager()
				.findFragmentByTag(DateTimePicker.TAG)).getDialog();
		((DatePicker) dialog.findViewById(R.id.com_eu_dialogs_ctda_date_picker)).updateDate(at.get(Calendar.YEAR),
				at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.com_eu_dialogs_ctda_time_picker)).setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
		// Only date and hour are set, so the minute stays at what the picker held; callers move
		// whole days ahead or back so the minute does not decide the outcome.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	private AddAndEditTaskActivity openForm() throws Exception {
		main.findViewById(R.id.iv_right).performClick();
		return AppHost.next(main, AddAndEditTaskActivity.class);
	}

	@Test
	public void addATaskWithExecutorCopyEndTimeAndProject() throws Exception {
		long project = server.addProject("13800000001", "官网改版");
		AddAndEditTaskActivity form = openForm();

		// Saving with an empty description must be refused with a toast before anything else is
		// filled in.
		form.findViewById(R.id.btn_right).performClick();
		assertEquals("任务描述不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.edit_task_desipction)).setText("整理上周的客户反馈");
		form.findViewById(R.id.layout_add_exector).performClick();
		pick(form, "李雷");
		// The copy button opens the same picker, this time to choose the third employee as a
		// copied colleague.
		form.findViewById(R.id.btn_copyUser).performClick();
		pick(form, "韩梅梅");
		assertEquals("韩梅梅", AppHost.text(form, R.id.text_ccEmploye_name));

		// An end time one day back must be rejected with a toast; the second call then sets two
		// days ahead, which the form keeps.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DATE, -1);
		endTime(form, past);
		assertEquals("结束时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 2);
		endTime(form, due);

		form.findViewById(R.id.btn_adscription_project).performClick();
		ProjectSelectActivity projects = AppHost.next(form, ProjectSelectActivity.class);
		ListView list = (ListView) projects.findViewById(R.id.list_project_select);
		AppHost.waitForRows(list, 1);
		// The project added at the start is the only row, so row 0 is it; leaving by the left
		// button hands the choice back to the form.
		list.performItemClick(list.getChildAt(0), 0, 0);
		projects.findViewById(R.id.btn_left).performClick();
		AppHost.returnResult(projects, form);
		assertEquals("官网改版", AppHost.text(form, R.id.text_project_name));

		form.findViewById(R.id.btn_right).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return form.isFinishing();
			}
		});
		// The finished form's result goes back to main before the task list is read.
		AppHost.returnResult(form, main);
		ListView tasks = (ListView) main.findViewById(R.id.list_comment);
		AppHost.waitForRows(tasks, 1);
		// The row title joins creator and executor with a dash, as the expected text spells out.
		assertEquals("我-李雷", ((TextView) tasks.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

		// With a single task on the server, the first id is the one just added.
		ZxlServer.Task added = server.task(server.taskIds().get(0));
		assertEquals("整理上周的客户反馈", added.desc);
		assertEquals(server.employee("13800000002").id, added.executorId);
		// The copied set must hold exactly the third employee's id and nothing else.
		assertEquals(Collections.singleton(server.employee("13800000003").id), added.cc);
		assertEquals(project, added.projectId);
	}

	@Test
	public void anAdminAddsAProjectAndPicksItForTheTask() throws Exception {
		AddAndEditTaskActivity form = openForm();
		form.findViewById(R.id.btn_adscription_project).performClick();
		ProjectSelectActivity projects = AppHost.next(form, ProjectSelectActivity.class);
		// For an admin the right button reads as the add action and opens a dialog holding an
		// EditText for the project name.
		assertEquals("新增", AppHost.text(projects, R.id.btn_right));
		projects.findViewById(R.id.btn_right).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's EditText is found by walking its decor view rather than by id.
		findEditText(ask.getWindow().getDecorView()).setText("客户回访");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView list = (ListView) projects.findViewById(R.id.list_project_select);
		AppHost.waitForRows(list, 1);
		// The row's name view takes the project id as its view id.
		int nameId = (int) server.projectIds().get(0).longValue();
		assertEquals("客户回访", ((TextView) list.getChildAt(0).findViewById(nameId)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		projects.findViewById(R.id.btn_left).performClick();
		AppHost.returnResult(projects, form);
		assertEquals("客户回访", AppHost.text(form, R.id.text_project_name));
	}

	/**
	 * Depth-first search returning the first EditText in view or its descendants, in child order;
	 * it returns null when there is none, and the caller's setText then throws a
	 * NullPointerException.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = findEditText(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
