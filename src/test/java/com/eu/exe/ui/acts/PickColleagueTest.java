/*
 * Opens the colleague picker in two modes for the same logged-in admin. From the task form it is a
 * multi-pick through TaskFormTest.pick, and the executor field joins the picked names with commas,
 * listing the admin as 我. From the chat tab it lists only the two other colleagues. Picking one
 * returns to MainActivity, which opens ImDetailActivity carrying that colleague as ColleagueData
 * under intent_data.
 */
package com.eu.exe.ui.acts;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.beans.ColleagueData;
import com.eu.exe.widgets.SegmentBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ZxlServer;

/** Picking colleagues: several with "me" for a task, one to chat with. */
@RunWith(RobolectricTestRunner.class)
public class PickColleagueTest {

	@Test
	public void picksSeveralForATaskAndOneToChatWith() throws Exception {
		ZxlServer server = AppHost.start();
		server.addCompany("测试科技", "cskj", "王芳", "13800000001", "secret1");
		server.invite("13800000001", "李雷", "13800000002");
		server.invite("13800000001", "韩梅梅", "13800000003");
		MainActivity main = AppHost.logIn("13800000001", "secret1");

		// The main screen's own header button opens a new task form.
		main.findViewById(R.id.iv_right).performClick();
		AddAndEditTaskActivity form = AppHost.next(main, AddAndEditTaskActivity.class);
		form.findViewById(R.id.layout_add_exector).performClick();
		TaskFormTest.pick(form, "我", "李雷");
		assertEquals("我,李雷", AppHost.text(form, R.id.text_exextor));

		((SegmentBarView) main.findViewById(R.id.segmentbar)).getChildAt(1).performClick();
		AppHost.idle();
		main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.iv_right).performClick();
		PickColleagueActivity single = AppHost.next(main, PickColleagueActivity.class);
		ListView list = (ListView) single.findViewById(R.id.lv_datas);
		// Two rows, because the chat picker leaves out the logged-in admin; position 0 is the
		// first by pinyin order.
		AppHost.waitForRows(list, 2);
		assertEquals("韩梅梅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_listitem_colleague_username)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppHost.returnResult(single, main);
		ImDetailActivity chat = AppHost.next(main, ImDetailActivity.class);
		assertEquals("韩梅梅", ((ColleagueData) chat.getIntent().getSerializableExtra("intent_data")).employeeName);
	}
}
