/*
 * Logs in as the task's executor and walks the three lists reachable from the task detail: the
 * checklist, the attachments and the copied colleagues, all shown by TaskInventoryActivity. The
 * server is seeded with two checklist items, one carrying a text attachment, and one copied
 * colleague. Each step opens a list from the detail, acts on it and returns its result to the
 * detail before the next list is opened.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** A task's checklist, attachments and copied colleagues, opened from its detail. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {

	@Test
	public void theExecutorTicksTheChecklistAndAnAttachmentOpensByItsType() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		// invite returns the colleague's password, which the executor uses to log in below.
		String password = server.invite("13800000001", "李雷", "13800000002");
		server.invite("13800000001", "韩梅梅", "13800000003");
		long taskId = server.addTask("13800000001", "13800000002", "盘点库存", 3);
		server.addToTask(taskId, "清点仓库A", null, null);
		server.addToTask(taskId, "清点仓库B", "说明.txt", "先A后B".getBytes("UTF-8"));
		server.task(taskId).cc.add(server.employee("13800000003").id);

		MainActivity main = AppHost.logIn("13800000002", password);
		final TaskDetailActivity detail = TaskFormTest.openFirstTask(main);
		// The summary counts ticked items over all items, so it reads 0 of 2 before any tick.
		assertEquals("任务清单：0/2", AppHost.text(detail, R.id.text_task_inventory));

		detail.findViewById(R.id.layout_task_inventory).performClick();
		final TaskInventoryActivity checklist = AppHost.next(detail, TaskInventoryActivity.class);
		ListView items = (ListView) checklist.findViewById(R.id.list_task_inventory);
		AppHost.waitForRows(items, 2);
		// Ticking the second item and confirming must store it as done: the third field of each
		// stored checklist row is expected to be 0 for the first item and 1 for the second.
		items.performItemClick(items.getChildAt(1), 1, 1);
		checklist.findViewById(R.id.btn_right).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return checklist.isFinishing();
			}
		});
		AppHost.returnResult(checklist, detail);
		// The summary must reach 1 of 2 once the checklist's result is returned to the detail.
		AppHost.waitForText(detail, R.id.text_task_inventory, "任务清单：1/2");
		assertEquals(Arrays.asList("0", "1"), Arrays.asList(server.task(taskId).checklist.get(0)[2],
				server.task(taskId).checklist.get(1)[2]));

		detail.findViewById(R.id.layout_task_attach).performClick();
		final TaskInventoryActivity attachments = AppHost.next(detail, TaskInventoryActivity.class);
		ListView files = (ListView) attachments.findViewById(R.id.list_task_inventory);
		AppHost.waitForRows(files, 1);
		assertEquals("说明.txt", AppHost.text(attachments, R.id.text_inventory_name));
		// Tapping the attachment must start an ACTION_VIEW of type text/plain whose data path
		// names a local file holding the attachment's bytes; the file is read back and compared as
		// UTF-8.
		files.performItemClick(files.getChildAt(0), 0, 0);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// receives it.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(attachments).peekNextStartedActivity() != null;
			}
		});
		Intent open = shadowOf(attachments).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		assertEquals("先A后B", new String(java.nio.file.Files.readAllBytes(new File(open.getData().getPath()).toPath()), "UTF-8"));

		detail.findViewById(R.id.layout_task_copyuser).performClick();
		TaskInventoryActivity copied = AppHost.next(detail, TaskInventoryActivity.class);
		AppHost.waitForRows((ListView) copied.findViewById(R.id.list_task_inventory), 1);
		assertEquals("韩梅梅", AppHost.text(copied, R.id.text_inventory_name));
		// The detail's own copied-colleague summary must also contain the name.
		assertTrue(AppHost.text(detail, R.id.text_copy_user).contains("韩梅梅"));
	}
}
