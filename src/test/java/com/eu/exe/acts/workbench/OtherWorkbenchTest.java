/*
 * Robolectric tests of the task screens: create, list, remind, delete, forward, rename, search and
 * report progress, all against a fresh in-process EhrServer and admin made in setUp. Tests log in
 * and open the workbench through the home grid. Most of them seed tasks with postTask, which posts
 * through the app's service as the logged-in user, instead of filling in Act_Add_Task. Screens are
 * chained with AppHost.next and AppHost.returnResult. Checks read views and also query the server
 * through the same service. The public static helpers pickDate, confirmMessage, takePhoto and
 * postTask are reused by other test classes; takePhoto relies on MediaHost to act as the device's
 * media store, so a camera intent has a file to write.
 */
package com.eu.exe.acts.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Gallery;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.GridView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;
import com.eu.exe.acts.execution.Act_Exe_Ability;
import com.eu.exe.acts.execution.OtherProjectTest;
import com.eu.exe.acts.execution.Act_Show_Task_Search_Result;
import com.eu.exe.acts.invite.Act_Invitation;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.acts.util.Act_Common_Select;
import com.eu.exe.acts.util.Act_ImageViewer;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.component.listView.EhrRefreshableListView;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.component.DialogCenter;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.EhrServer;

/** The other version's workbench: create a task, list it, open it and report progress on it. */
@RunWith(RobolectricTestRunner.class)
public class OtherWorkbenchTest {
	/**
	 * Replaced before every test, so no test sees another's companies, users or tasks.
	 */
	private EhrServer server;
	private EhrServer.User boss;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		boss = server.addCompany("易优公司", "boss@eu.com", "secret");
	}

	/**
	 * Grid position 0 is assumed to be the workbench. The click passes no view, and the adapter's
	 * id, because the home's handler is only given position and id.
	 */
	static Act_Workbench openWorkbench(String user, String password) throws Exception {
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), user, password, Act_Main.class);
		GridView grid = (GridView) home.findViewById(R.id.gv_gridview);
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		return AppHost.next(home, Act_Workbench.class);
	}

	/** Taps a date row and picks the day that many days ahead in its date dialog. */
	public static void pickDate(View row, int daysAhead) {
		row.performClick();
		// The click must have opened the date dialog just now, since the latest dialog is taken as
		// the picker.
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Calendar rolls over month and year itself; for example, daysAhead 1 on the last day of a
		// month gives the first of the next.
		day.add(Calendar.DAY_OF_MONTH, daysAhead);
		((DatePicker) picker.findViewById(R.id.ctda_date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		// Calendar and DatePicker both count months from 0, so the month is passed on without
		// change.
		picker.findViewById(R.id.button_yes).performClick();
	}

	/** Waits for the screen's message dialog and confirms it. */
	public static void confirmMessage(final FragmentActivity screen) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A fragment can be added before its view exists, so both are checked before the
				// confirm button is looked up.
				Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE);
				return dialog != null && dialog.getView() != null;
			}
		});
		screen.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE).getView()
				.findViewById(R.id.btn_dlg_confirm).performClick();
		// Lets whatever the confirm starts (finishing, result, reload) run before the caller
		// asserts.
		AppHost.idle();
	}

	@Test
	public void unpaidUserCreatesAPrivateTaskAndSeesItInTheList() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		final EhrRefreshableListView list = (EhrRefreshableListView) bench.findViewById(R.id.list);
		// Seeds a task that ended 2 × 86400000 ms, that is two days, ago; the list should mark it
		// "超期2.0天".
		postTask("交月报", 1, boss.id, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
		bench.findViewById(R.id.btn_add).performClick();
		Act_Add_Task add = AppHost.next(bench, Act_Add_Task.class);
		// An unpaid user can only create private tasks, so the type is preset.
		assertEquals("私人任务", AppHost.text(add, R.id.tv_task_type));
		((EditText) add.findViewById(R.id.et_task_name)).setText("写周报");
		pickDate(add.findViewById(R.id.rl_end_time), 1);
		add.findViewById(R.id.btn_done).performClick();
		confirmMessage(add);
		// Hands the add screen's result back to the workbench, which reloads its list.
		AppHost.returnResult(add, bench);
		AppHost.waitForRows(list, 2);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 2; i++) {
			// The refreshable list has header views, so data rows start after
			// getHeaderViewsCount().
			View row = list.getChildAt(list.getHeaderViewsCount() + i);
			rows.append(((TextView) row.findViewById(R.id.tv_content)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(';');
		}
		// The task that ended two days ago is two days overdue.
		assertTrue(rows.toString(), rows.toString().contains("写周报 未超期;") && rows.toString().contains("交月报 超期2.0天;"));
	}

	@Test
	public void paidAdminInvitesAnExecutorWhoLogsInWithTheTextedAccount() throws Exception {
		// Makes the company paid and gives it a short name before the login reads them.
		server.company(boss.companyId).pay = 1;
		server.company(boss.companyId).shortName = "euco";
		// A paid login also starts Act_Exe_Ability, so the helper is given both classes before it
		// opens grid item 0.
		Act_Workbench bench = OtherCompanyTest.openFromHome(0, Act_Workbench.class, Act_Exe_Ability.class);
		bench.findViewById(R.id.btn_add).performClick();
		Act_Add_Task add = AppHost.next(bench, Act_Add_Task.class);
		add.findViewById(R.id.rl_executor).performClick();
		Act_Choose_Employee chooser = AppHost.next(add, Act_Choose_Employee.class);
		chooser.findViewById(R.id.iv_invite).performClick();
		// Final so the polling callback below can reach it.
		final Act_Invitation invitation = AppHost.next(chooser, Act_Invitation.class);
		// It opens the phone's contact picker at once; the user cancels it and types the colleague.
		assertEquals(Intent.ACTION_PICK, shadowOf(invitation).getNextStartedActivity().getAction());
		((EditText) invitation.findViewById(R.id.et_name)).setText("张伟");
		((EditText) invitation.findViewById(R.id.et_number)).setText("13800138000");
		// Adding waits for the server, and the screen finishes only after it answers, hence the
		// poll.
		invitation.findViewById(R.id.btn_add).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return invitation.isFinishing();
			}
		});
		// Results go back one screen at a time, invitation to chooser to add screen, so the new
		// colleague ends up as the executor.
		AppHost.returnResult(invitation, chooser);
		AppHost.returnResult(chooser, add);
		((EditText) add.findViewById(R.id.et_task_name)).setText("熟悉流程");
		pickDate(add.findViewById(R.id.rl_end_time), 1);
		add.findViewById(R.id.btn_done).performClick();
		// 马上发送 texts the account to the invited executor.
		confirmMessage(add);
		// Confirming the dialog starts the SMS intent that the shadow records.
		Intent sms = shadowOf(add).getNextStartedActivity();
		assertEquals("smsto:13800138000", sms.getDataString());
		// Takes the account after the first label and the six-digit password after the second from
		// the texted message.
		Matcher account = Pattern.compile("账号：(\\S+) 密码：(\\d{6})").matcher(sms.getStringExtra("sms_body"));
		assertTrue(account.find());

		// Logs in with the texted credentials, which proves the server created that account.
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), account.group(1), account.group(2), Act_Main.class);
		// The invitee's home is expected to open the workbench by itself.
		EhrRefreshableListView list = (EhrRefreshableListView) AppHost.next(home, Act_Workbench.class).findViewById(R.id.list);
		AppHost.waitForRows(list, 1);
		assertEquals("熟悉流程", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void endReminderFloatsOverTheScreenAndOpensTheTask() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		// The task ends 2 × 3600 × 1000 ms, that is two hours, from now.
		postTask("交报表", 1, SharedPreferencesUtil.getEmployeeId(bench), 0,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000)));
		// The bottom bar's fifth item is the reminder settings tab.
		((ViewGroup) bench.findViewById(R.id.ll_bottom_bar)).getChildAt(4).performClick();
		AppHost.idle();
		bench.findViewById(R.id.btn_end_task).performClick();
		// Half an hour ahead.
		bench.findViewById(R.id.tv_set_time).performClick();
		Act_Common_Select lead = AppHost.next(bench, Act_Common_Select.class);
		ListView times = (ListView) lead.findViewById(R.id.lv_data);
		// List position 3 is the half-hour lead, passed as both position and id.
		times.performItemClick(null, 3, 3);
		AppHost.returnResult(lead, bench);
		// After 11 s nothing is due, so no reminder window exists yet.
		passTime(Duration.ofSeconds(11));
		// The reminder is added straight to the window manager, so it is found through its shadow
		// and not in the activity's views.
		ShadowWindowManagerImpl windows = Shadow.extract(bench.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		assertEquals(null, reminder(windows));
		// The reminder falls due 120 − 30 = 90 minutes after setup, so 95 more minutes passes it.
		passTime(Duration.ofMinutes(95));
		View reminder = reminder(windows);
		assertEquals("交报表", ((TextView) reminder.findViewById(R.id.tv_task_name)).getText().toString());
		reminder.performClick();
		Intent opened = shadowOf(bench).getNextStartedActivity();
		// Tapping the reminder opens the task's detail and removes the floating window.
		assertEquals(Act_Task_Detail.class.getName(), opened.getComponent().getClassName());
		assertEquals(null, reminder(windows));
	}

	/** Lets the clock run on, then lets the reminder service's own thread do what has come due. */
	private static void passTime(Duration time) {
		// Advancing the main looper also moves the shared clock. The service's looper is idled
		// after that, so its delayed work sees the new time.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// The reminder service's looper is found by its thread name, which matches
			// LocalService's simple class name.
			if (looper.getThread().getName().equals(com.eu.exe.service.local.LocalService.class.getSimpleName())) {
				shadowOf(looper).idle();
			}
		}
	}

	/** The floating reminder among the windows shown, if any. */
	private static View reminder(ShadowWindowManagerImpl windows) {
		// Any shown window holding a tv_task_name view is taken as the reminder; it returns null
		// when there is none.
		for (View window : windows.getViews()) {
			if (window.findViewById(R.id.tv_task_name) != null) {
				return window;
			}
		}
		return null;
	}

	/** The device's media store: each new image is a file the camera may write. */
	public static class MediaHost extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The appended nanoTime is the new item's id, and openFile turns it into a file name.
			return Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Each item id maps to its own .jpg in the cache dir.
			File file = new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg");
			// parseMode("w") includes create and truncate, so the camera's write creates the file
			// on first open.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Taps the screen's photo button and its dialog's camera button; the device, which has
	 * storage and a media store, takes a picture where the app asked and answers OK.
	 */
	public static void takePhoto(FragmentActivity screen, int button) throws Exception {
		// Registers MediaHost under the media store authority, so the app's image insert and the
		// write below both reach it.
		Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
		// Reports external storage as mounted to any storage-state check the screen makes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(button).performClick();
		// Lets the picture-picker dialog fragment get shown before its camera button is looked up.
		AppHost.idle();
		((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_PICTURE_PICKER))
				.getView().findViewById(R.id.btn_dlg_camera).performClick();
		// The camera intent is captured, not launched, and its EXTRA_OUTPUT holds the Uri the app
		// asked MediaHost for.
		Intent camera = shadowOf(screen).getNextStartedActivity();
		OutputStream out = screen.getContentResolver().openOutputStream(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Writes a 60 × 80 JPEG at quality 80 as the photo.
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		// A camera that wrote to EXTRA_OUTPUT answers OK with no data, so a null intent is passed.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/**
	 * Saves a task of the logged-in user through the app's service, as Act_Add_Task does: type 1
	 * private or 2 work, in the project unless that is 0.
	 */
	public static void postTask(String name, int type, long executorId, long projectId) {
		// The far-off end time keeps such tasks from being overdue.
		postTask(name, type, executorId, projectId, "2099-01-01 18:00");
	}

	/** The same, ending at that time (yyyy-MM-dd HH:mm). */
	public static void postTask(String name, int type, long executorId, long projectId, String endTime) {
		Map<String, Object> task = new HashMap<String, Object>();
		task.put("taskName", name);
		task.put("taskType", type);
		// With projectId 0 the key is left out, so the task belongs to no project.
		if (projectId != 0) {
			task.put("projectId", projectId);
		}
		// The start time is fixed, and only the end time varies between tests.
		task.put("startTime", "2026-01-01 09:00");
		task.put("endTime", endTime);
		task.put("executorId", executorId);
		EhrServiceCenter.getService().post("insertTask", task);
	}

	/** Saves a private task of the logged-in user and opens it from the list. */
	static Act_Task_Detail openOwnTask(Act_Workbench bench, String name) throws Exception {
		// The executor is the logged-in employee, read from the app's shared preferences.
		postTask(name, 1, SharedPreferencesUtil.getEmployeeId(bench), 0);
		EhrRefreshableListView list = (EhrRefreshableListView) bench.findViewById(R.id.list);
		View row = listedRow(list, name);
		// The row's own view and its list position are passed, because the list's handler goes by
		// position.
		list.performItemClick(row, list.getPositionForView(row), 0);
		return AppHost.next(bench, Act_Task_Detail.class);
	}

	/** Reloads the list and waits for the row of the task of that name. */
	static View listedRow(final EhrRefreshableListView list, final String name) throws Exception {
		// Reloads from the server, so a task posted just before shows up.
		list.init();
		// A one-slot array lets the callback hand out the row it found, since captured locals must
		// be final.
		final View[] row = { null };
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < list.getChildCount(); i++) {
					// Child i is adapter position first visible + i; header items are not TaskBean
					// and are skipped.
					Object task = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
					if (task instanceof TaskBean && ((TaskBean) task).taskName.equals(name)) {
						row[0] = list.getChildAt(i);
						return true;
					}
				}
				return false;
			}
		});
		return row[0];
	}

	@Test
	public void originatorDeletesATaskFromItsDetail() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		Act_Task_Detail detail = openOwnTask(bench, "整理文档");
		// Exactly one task exists before the delete, so the empty list afterwards shows the delete
		// went through.
		assertEquals(1, ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null)).size());
		GridView menu = (GridView) detail.findViewById(R.id.menus);
		// Menu position 3 is the delete item, and it asks for confirmation first.
		menu.performItemClick(null, 3, 3);
		confirmMessage(detail);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "成功删除".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null)).isEmpty());
	}

	@Test
	public void originatorForwardsATaskToAColleague() throws Exception {
		// The colleague must exist before the chooser loads its list.
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷");
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		Act_Task_Detail detail = openOwnTask(bench, "整理文档");
		((GridView) detail.findViewById(R.id.menus)).performItemClick(null, 1, 1);
		Act_Choose_Employee chooser = AppHost.next(detail, Act_Choose_Employee.class);
		OtherProjectTest.choose(chooser, R.id.lv_data, "李雷");
		AppHost.returnResult(chooser, detail);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The forward answers asynchronously, so the test waits for its toast.
				return "所有任务转发成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Map<String, Object> query = new HashMap<String, Object>();
		query.put("executorName", "李雷");
		// Looks the task up by the new executor's name, so the first row is the forwarded task.
		Map row = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireTask", query)).get(0);
		assertEquals("整理文档", row.get("taskName"));

		// A colleague picked before a search that does not list him is still sent the task.
		server.addUser(boss.companyId, "han@eu.com", "pw", "韩梅梅");
		// With three colleagues, a search can leave the earlier pick out of the list.
		server.addUser(boss.companyId, "wang@eu.com", "pw", "王强");
		((GridView) detail.findViewById(R.id.menus)).performItemClick(null, 1, 1);
		chooser = AppHost.next(detail, Act_Choose_Employee.class);
		final ListView people = (ListView) chooser.findViewById(R.id.lv_data);
		// Waits for the chooser's first load before tapping a name in it.
		AppHost.waitForRows(people, 1);
		AppHost.tapItem(people, "王强");
		((EditText) chooser.findViewById(R.id.et_keys)).setText("韩");
		// Runs one second of the main looper's clock, so the typed keyword's search can start.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One data row means the search result lists only the searched colleague.
				return AppHost.dataRows(people) == 1;
			}
		});
		OtherProjectTest.choose(chooser, R.id.lv_data, "韩梅梅");
		// Names come back in pick order, and the pick made before the search is kept.
		assertEquals(Arrays.asList("王强", "韩梅梅"), shadowOf(chooser).getResultIntent().getStringArrayListExtra(Act_Choose_Employee.INTENT_NAMES));
	}

	@Test
	public void originatorRenamesATaskFromItsDetail() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		Act_Task_Detail detail = openOwnTask(bench, "整理文档");
		// Opening it tells the server its executor has read it, so it is no longer new.
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count comes back as data, and toString lets it be compared whatever number
				// type it arrives as.
				Map count = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyTaskNum", null)).get(0);
				return "0".equals(count.get("newTaskNumInMy").toString());
			}
		});
		((GridView) detail.findViewById(R.id.menus)).performItemClick(null, 2, 2);
		Act_Update_Task update = AppHost.next(detail, Act_Update_Task.class);
		((EditText) update.findViewById(R.id.et_task_name)).setText("整理合同");
		update.findViewById(R.id.btn_done).performClick();
		confirmMessage(update);
		// Confirming the save's message finishes the update screen.
		assertTrue(update.isFinishing());
		Map row = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null)).get(0);
		assertEquals("整理合同", row.get("taskName"));
		// The executor's row carries the edited mark.
		ImageView mark = (ImageView) listedRow((EhrRefreshableListView) bench.findViewById(R.id.list), "整理合同").findViewById(R.id.tv_title_icon);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// The icon must be the edit mark, checked by the resource it was made from.
		assertEquals(R.drawable.listview_icon_edit, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// Back on the detail, the task is loaded again and shows its new name.
		AppHost.returnResult(update, detail);
		AppHost.waitForText(detail, R.id.tv_small_title, "整理合同");
	}

	@Test
	public void searchTabFindsTasksByName() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		// Each detail is finished, so the workbench stays the screen in front.
		openOwnTask(bench, "整理文档").finish();
		// A task name with a space inside is used for the second search.
		openOwnTask(bench, "盘点 库存").finish();
		// The bottom bar's fourth item is the search tab.
		((ViewGroup) bench.findViewById(R.id.ll_bottom_bar)).getChildAt(3).performClick();
		// Lets the search tab's content be laid out before its box is used.
		AppHost.idle();
		((EditText) bench.findViewById(R.id.et_searchbox)).setText("库存");
		bench.findViewById(R.id.tv_search_task).performClick();
		Act_Show_Task_Search_Result found = AppHost.next(bench, Act_Show_Task_Search_Result.class);
		ListView results = (ListView) found.findViewById(R.id.lv_search_result);
		AppHost.waitForRows(results, 1);
		// "库存" matches only one of the two tasks.
		assertEquals(1, AppHost.dataRows(results));
		// The keyword goes into the request's address: a space in it is sent encoded.
		((EditText) bench.findViewById(R.id.et_searchbox)).setText("盘点 库存");
		// Searching again from the same workbench starts a new result screen.
		bench.findViewById(R.id.tv_search_task).performClick();
		results = (ListView) AppHost.next(bench, Act_Show_Task_Search_Result.class).findViewById(R.id.lv_search_result);
		AppHost.waitForRows(results, 1);
		assertEquals(1, AppHost.dataRows(results));
	}

	@Test
	public void advancedSearchFindsAProjectsTasks() throws Exception {
		// 30L × 24 × 3600 × 1000 = 2,592,000,000 ms, more than int can hold, so the long literal
		// is needed.
		server.addProject(boss, "新官网", new Date(), new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		// The first project listed is the one just added.
		Map project = (Map) ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireProject", null)).get(0);
		// One task is in the project and one is outside it, so a single result shows the project
		// filter works.
		postTask("首页设计", 1, boss.id, Long.valueOf(project.get("projectId").toString()));
		postTask("写周报", 1, boss.id, 0);
		((ViewGroup) bench.findViewById(R.id.ll_bottom_bar)).getChildAt(3).performClick();
		AppHost.idle();
		bench.findViewById(R.id.tv_high_level_search).performClick();
		Act_High_Level_Search search = AppHost.next(bench, Act_High_Level_Search.class);
		search.findViewById(R.id.ll_project).performClick();
		Act_Choose_Projects projects = AppHost.next(search, Act_Choose_Projects.class);
		OtherProjectTest.choose(projects, R.id.lv_projects, "新官网");
		AppHost.returnResult(projects, search);
		search.findViewById(R.id.btn_search).performClick();
		Act_Show_Task_Search_Result found = AppHost.next(search, Act_Show_Task_Search_Result.class);
		ListView results = (ListView) found.findViewById(R.id.lv_search_result);
		AppHost.waitForRows(results, 1);
		assertEquals(1, AppHost.dataRows(results));
	}

	@Test
	public void aReportKeepsItsPhotoWhenRecreatedAndItsDeletionWhenTheViewerTurns() throws Exception {
		Act_Task_Detail detail = openOwnTask(openWorkbench("boss@eu.com", "secret"), "盘点库存");
		detail.findViewById(R.id.ib_feedback).performClick();
		// Built through a controller, so it can be recreated; setup() runs it through create,
		// start and resume.
		ActivityController<Act_Feedback_Task> report = Robolectric.buildActivity(Act_Feedback_Task.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		// The system ends the report while the camera is open, and makes it again for the photo.
		Robolectric.setupContentProvider(MediaHost.class, MediaStore.AUTHORITY);
		// Does by hand the same steps takePhoto does, so the report can be recreated between the
		// write and the result.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		report.get().findViewById(R.id.btn_camera).performClick();
		AppHost.idle();
		((DialogFragment) report.get().getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_PICTURE_PICKER))
				.getView().findViewById(R.id.btn_dlg_camera).performClick();
		Intent camera = shadowOf(report.get()).getNextStartedActivity();
		OutputStream out = report.get().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		// Destroys the report and makes a new one from its saved state.
		report.recreate();
		Act_Feedback_Task feedback = report.get();
		// The OK reaches the new instance, which must still know where the photo was written for
		// the gallery to count 1.
		shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
		Gallery photos = (Gallery) feedback.findViewById(R.id.gly_attach);
		assertEquals(1, photos.getAdapter().getCount());

		// The photo is deleted in the viewer, which is then turned, and the deletion still counts.
		photos.performItemClick(null, 0, 0);
		// Built through a controller, so the turn can be simulated.
		ActivityController<Act_ImageViewer> shown = Robolectric.buildActivity(Act_ImageViewer.class,
				shadowOf(feedback).getNextStartedActivity()).setup();
		shown.get().findViewById(R.id.btn_delete).performClick();
		// Copies the current configuration and changes only the orientation.
		Configuration turned = new Configuration(shown.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		shown.configurationChange(turned);
		shown.get().findViewById(R.id.btn_back).performClick();
		// The viewer's result, which carries the deletion, goes back to the report.
		AppHost.returnResult(shown.get(), feedback);
		assertEquals(0, photos.getAdapter().getCount());
	}

	@Test
	public void executorOpensATaskAndReportsProgressWithAPhoto() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		Act_Task_Detail detail = openOwnTask(bench, "盘点库存");
		detail.findViewById(R.id.ib_feedback).performClick();
		Act_Feedback_Task feedback = AppHost.next(detail, Act_Feedback_Task.class);
		((SeekBar) feedback.findViewById(R.id.et_execute_progress)).setProgress(60);

		takePhoto(feedback, R.id.btn_camera);
		feedback.findViewById(R.id.btn_done).performClick();
		confirmMessage(feedback);
		// The confirmed submit finishes the report screen.
		assertTrue(feedback.isFinishing());

		Map<String, Object> query = new HashMap<String, Object>();
		List rows = ServiceResultResolver.getDataFromResult(EhrServiceCenter.getService().query("inquireMyExecuteTask", null));
		Map row = (Map) rows.get(0);
		// The progress may come back as a number or a string, so it is compared as text.
		assertEquals("60", row.get("executiveProgress").toString());
		// The feedback query is scoped to this task's id.
		query.put("taskId", row.get("taskId"));
		Map feedbackRow = (Map) ServiceResultResolver.getDataFromResult(
				EhrServiceCenter.getService().query("inquireFeedBackInWorkBench", query)).get(0);
		String photo = ((Map) ((List) feedbackRow.get("attachment")).get(0)).get("filePath").toString();
		// The server's copy of the attachment decodes to a bitmap, so the photo's bytes went up
		// whole.
		assertNotNull(BitmapFactory.decodeStream(EhrServiceCenter.getService().read(photo)));

		// Back on the detail, the report shows with its photo, which opens full size.
		AppHost.returnResult(feedback, detail);
		final ListView reports = (ListView) detail.findViewById(R.id.lv_feedback);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The host lays the report list out as the screen would show it.
				reports.layout(0, 0, 480, 800);
				return reports.getChildCount() > 0 && reports.getChildAt(0).findViewById(R.id.gv_pic).getVisibility() == View.VISIBLE;
			}
		});
		Gallery pictures = (Gallery) reports.getChildAt(0).findViewById(R.id.gv_pic);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		final Act_ImageViewer viewer = AppHost.next(detail, Act_ImageViewer.class);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The viewer loads the picture asynchronously, so the test waits until it is set.
				return ((ImageView) viewer.findViewById(R.id.iv_content)).getDrawable() != null;
			}
		});
	}
}
