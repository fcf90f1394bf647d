/*
 * Covers task feedback between a task's executor and its creator, who log in one after the other
 * with AppHost.logIn. The executor attaches a generated PNG through the picture picker, writes
 * text, marks the task done and submits. The creator then sees that feedback and leaves a rating
 * comment, and the server keeps the upload. A second test starts from a completed task and sends
 * it back for rework, first checking that empty feedback is refused. setUp mounts external storage
 * and keeps the password that invite returns, so the tests can log in as the executor.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.ZxlServer;

/** Feedback with images and marking done by the executor; redo and comments by the creator. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
	private ZxlServer server;
	private String executorPassword;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		executorPassword = server.invite("13800000001", "李雷", "13800000002");
	}

	/**
	 * Waits until the screen finishes itself, which is how a successful submit shows up here.
	 */
	private static void finished(final Activity activity) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** Picks a picture from the photo library through the picture picker the screen opened. */
	private static void pickPicture(FeedbackActivity feedback) throws Exception {
		// The add-image button shows the picker as a dialog fragment, and idling commits it so
		// findFragmentByTag can find it.
		feedback.findViewById(R.id.btn_add_img).performClick();
		AppHost.idle();
		android.app.Dialog picker = ((android.support.v4.app.DialogFragment) feedback.getSupportFragmentManager()
				.findFragmentByTag(com.eu.dialogs.PicturePicker.TAG)).getDialog();
		picker.findViewById(R.id.com_eu_dialogs_btn_dlg_photoLib).performClick();
		// The photo-library button starts an external chooser; its intent is captured so that a
		// result can be delivered back to it.
		Intent chooser = shadowOf(feedback).getNextStartedActivity();
		// A real 120x90 PNG is written to the cache dir, so the file behind the result URI can
		// actually be decoded.
		File photo = new File(feedback.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void theExecutorFeedsBackWithAnImageAndMarksDoneThenTheCreatorComments() throws Exception {
		long taskId = server.addTask("13800000001", "13800000002", "布置展厅", 3);
		MainActivity main = AppHost.logIn("13800000002", executorPassword);
		TaskDetailActivity detail = TaskFormTest.openFirstTask(main);
		detail.findViewById(R.id.btn_feedback).performClick();
		final FeedbackActivity feedback = AppHost.next(detail, FeedbackActivity.class);
		pickPicture(feedback);
		// The first attachment slot becomes visible only after the picked image has loaded.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return feedback.findViewById(R.id.img_attach_1).getVisibility() == View.VISIBLE;
			}
		});
		((TextView) feedback.findViewById(R.id.text_feedback)).setText("展厅已布置好");
		feedback.findViewById(R.id.btn_taskstate).performClick();
		// The state button toggles to the done label before submitting, so the submit carries the
		// completed state.
		assertEquals("任务已完成", AppHost.text(feedback, R.id.btn_taskstate));
		feedback.findViewById(R.id.btn_right).performClick();
		finished(feedback);
		// Submitting with the done state marks the task complete on the server.
		assertTrue(server.task(taskId).complete);

		// Logs in as the creator; the same task is the first one in their list.
		main = AppHost.logIn("13800000001", "secret1");
		detail = TaskFormTest.openFirstTask(main);
		// For the creator, a completed task shows the feedback area with the executor's one entry.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_feedback).getVisibility());
		ListView list = (ListView) detail.findViewById(R.id.list_task_feedback);
		AppHost.waitForRows(list, 1);
		detail.findViewById(R.id.btn_excellence).performClick();
		FeedbackActivity comment = AppHost.next(detail, FeedbackActivity.class);
		// The excellence button opens FeedbackActivity with its own title, and the server then
		// records commentType 1.
		assertEquals("卓越", AppHost.text(comment, R.id.tv_title));
		((TextView) comment.findViewById(R.id.text_feedback)).setText("布置得很好");
		comment.findViewById(R.id.btn_right).performClick();
		finished(comment);
		assertEquals(1, server.task(taskId).commentType);
		// Handing the result back makes TaskDetailActivity reload, after which the feedback area
		// is gone.
		AppHost.returnResult(comment, detail);
		final TaskDetailActivity reloaded = detail;
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reloaded.findViewById(R.id.layout_feedback).getVisibility() == View.GONE;
			}
		});
		// The stored attachment path starts with /upload/, showing the image was uploaded with the
		// feedback.
		assertTrue(server.feedbackFiles(taskId).get(0).startsWith("/upload/"));
	}

	@Test
	public void theCreatorSendsADoneTaskBackForRedo() throws Exception {
		long taskId = server.addTask("13800000001", "13800000002", "修改合同", 3);
		server.task(taskId).complete = true;
		MainActivity main = AppHost.logIn("13800000001", "secret1");
		TaskDetailActivity detail = TaskFormTest.openFirstTask(main);
		detail.findViewById(R.id.btn_reset).performClick();
		FeedbackActivity redo = AppHost.next(detail, FeedbackActivity.class);
		assertEquals("返工", AppHost.text(redo, R.id.tv_title));
		redo.findViewById(R.id.btn_right).performClick();
		// Empty text is refused with a toast, and the screen stays open for the retry.
		assertEquals("反馈内容不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) redo.findViewById(R.id.text_feedback)).setText("第三条要改");
		redo.findViewById(R.id.btn_right).performClick();
		finished(redo);
		assertFalse(server.task(taskId).complete);
		// The redo reopens the task and records one rework on the server.
		assertEquals(1, server.task(taskId).rework);
	}
}
