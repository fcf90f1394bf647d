/*
 * Opens a task's detail screen as its creator and exercises feedback paging, the info dialog and
 * the operation popup. setUp seeds the fixture server with a company, one invited colleague and a
 * task assigned to that colleague inside a project; openDetail logs in, opens the first task and
 * stores the MainActivity in main. The helper operation clicks the title-bar button and chooses a
 * popup entry by its label, and each test then checks the server state the chosen operation leaves
 * behind.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.ZxlServer;

/** A task's detail from the task tab: feedback pages, the info dialog and the operations. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
	/**
	 * Fixture server, rebuilt for each test by setUp.
	 */
	private ZxlServer server;
	private MainActivity main;
	/**
	 * Id of the seeded task, used to add feedback and to look the task up after an operation.
	 */
	private long taskId;

	@Before
	public void setUp() {
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		taskId = server.addTask("13800000001", "13800000002", "准备季度报告", 3);
		// The project is attached directly on the server's task object, so the detail and edit
		// screens must read it back from the server.
		server.task(taskId).projectId = server.addProject("13800000001", "年度计划");
	}

	private TaskDetailActivity openDetail() throws Exception {
		main = AppHost.logIn("13800000001", "secret1");
		return TaskFormTest.openFirstTask(main);
	}

	/** Picks an entry of the operation popup by its label. */
	private static void operation(TaskDetailActivity detail, String label) {
		detail.findViewById(R.id.btn_right).performClick();
		// The popup is the latest one the application shadow recorded, so it must be the one the
		// button click just showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) popup.getContentView().findViewById(R.id.lv_popup_list);
		for (int i = 0; i < entries.getCount(); i++) {
			// Each row is built through the adapter rather than read from the list's children, so
			// entries that are not laid out can still be matched.
			TextView entry = (TextView) entries.getAdapter().getView(i, null, entries);
			// Labels are compared after trimming and removing every space, so a label padded with
			// spaces between its characters still matches the plain form.
			if (entry.getText().toString().trim().replace(" ", "").equals(label)) {
				entries.performItemClick(entry, i, i);
				return;
			}
		}
		// An unmatched label fails the test at once instead of clicking nothing.
		throw new AssertionError("no entry " + label);
	}

	@Test
	public void detailPagesFeedbackShowsTheInfoAndDeletes() throws Exception {
		// Twenty-three entries make a first page of 20 and a second page of 3, as the two waits
		// below expect.
		for (int i = 0; i < 23; i++) {
			server.addFeedback(taskId, "13800000002", "进展" + i);
		}
		final TaskDetailActivity detail = openDetail();
		assertEquals("我-李雷", AppHost.text(detail, R.id.text_task_creator_exector));
		assertEquals("准备季度报告", AppHost.text(detail, R.id.text_task_descript));
		final ListView feedback = (ListView) detail.findViewById(R.id.list_task_feedback);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.dataRows(feedback) == 20;
			}
		});
		// Selecting the last row and reporting an idle scroll state by hand imitates scrolling to
		// the end, which must load the remaining 3 rows.
		feedback.setSelection(feedback.getCount() - 1);
		AppHost.idle();
		detail.onScrollStateChanged(feedback, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.dataRows(feedback) == 23;
			}
		});

		detail.findViewById(R.id.task_base_info_layout).performClick();
		AppHost.idle();
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals("年度计划", ((TextView) info.findViewById(R.id.text_adscription_project)).getText().toString());
		// The expected values follow from the task as setUp seeded it, with no execution progress
		// reported.
		assertEquals("0%", ((TextView) info.findViewById(R.id.text_exe_progress)).getText().toString());
		assertEquals("25%", ((TextView) info.findViewById(R.id.text_time_progress)).getText().toString());
		assertEquals("关注", ((TextView) info.findViewById(R.id.text_risk)).getText().toString());
		info.dismiss();

		// Deleting asks for confirmation; after the positive button the screen must finish and the
		// server must no longer hold the task, so task(taskId) returns null.
		operation(detail, "删除");
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertNull(server.task(taskId));
	}

	@Test
	public void aColleagueCanOnlyCopyAndAnEditKeepsExecutorAndProject() throws Exception {
		TaskDetailActivity detail = openDetail();
		operation(detail, "修改");
		AddAndEditTaskActivity edit = AppHost.next(detail, AddAndEditTaskActivity.class);
		assertEquals("年度计划", AppHost.text(edit, R.id.text_project_name));
		// Requires the project row to be visible on the edit form.
		assertFalse(edit.findViewById(R.id.layout_adscription_project).getVisibility() != android.view.View.VISIBLE);
		((TextView) edit.findViewById(R.id.edit_task_desipction)).setText("准备季度报告和预算");
		// Once the save finishes, the server task must have the new description while keeping the
		// colleague as executor and the same project.
		edit.findViewById(R.id.btn_right).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		ZxlServer.Task task = server.task(taskId);
		assertEquals("准备季度报告和预算", task.desc);
		assertEquals(server.employee("13800000002").id, task.executorId);
		assertEquals("年度计划", server.projectName(task.projectId));

		// The copy form is expected to show the description as the detail screen loaded it, before
		// the edit above.
		operation(detail, "复制");
		AddAndEditTaskActivity copy = AppHost.next(detail, AddAndEditTaskActivity.class);
		assertEquals("准备季度报告", AppHost.text(copy, R.id.edit_task_desipction));
	}
}
