package com.eu.exe.acts.workbench;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.component.listView.EhrRefreshableListView;
import com.eu.exe.utils.component.DialogCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's workbench: create a task, list it, open it and report progress on it. */
@RunWith(RobolectricTestRunner.class)
public class OtherWorkbenchTest {
	private EhrServer server;

	@Before
	public void setUp() {
		server = AppHost.start().ehr;
		server.addCompany("易优公司", "boss@eu.com", "secret");
	}

	static Act_Workbench openWorkbench(String user, String password) throws Exception {
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), user, password, Act_Main.class);
		GridView grid = (GridView) home.findViewById(R.id.gv_gridview);
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		return AppHost.next(home, Act_Workbench.class);
	}

	/** Waits for the screen's message dialog and confirms it. */
	static void confirmMessage(final FragmentActivity screen) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE);
				return dialog != null && dialog.getView() != null;
			}
		});
		screen.getSupportFragmentManager().findFragmentByTag(DialogCenter.DIALOG_MESSAGE).getView()
				.findViewById(R.id.btn_dlg_confirm).performClick();
		AppHost.idle();
	}

	@Test
	public void unpaidUserCreatesAPrivateTaskAndSeesItInTheList() throws Exception {
		Act_Workbench bench = openWorkbench("boss@eu.com", "secret");
		final EhrRefreshableListView list = (EhrRefreshableListView) bench.findViewById(R.id.list);
		bench.findViewById(R.id.btn_add).performClick();
		Act_Add_Task add = AppHost.next(bench, Act_Add_Task.class);
		assertEquals("私人任务", AppHost.text(add, R.id.tv_task_type));
		((EditText) add.findViewById(R.id.et_task_name)).setText("写周报");
		// The end is picked in the date dialog: tomorrow.
		add.findViewById(R.id.rl_end_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) picker.findViewById(R.id.ctda_date_picker)).updateDate(tomorrow.get(Calendar.YEAR),
				tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		picker.findViewById(R.id.button_yes).performClick();
		add.findViewById(R.id.btn_done).performClick();
		confirmMessage(add);
		AppHost.returnResult(add, bench);
		AppHost.waitForRows(list, 1);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("写周报", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("未超期", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}
}
