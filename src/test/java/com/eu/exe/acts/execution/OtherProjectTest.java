package com.eu.exe.acts.execution;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.OtherSessionTest;
import com.eu.exe.acts.workbench.OtherWorkbenchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.EhrServer;

/** The other version's execution ability: a paid admin creates a project, lists and opens it. */
@RunWith(RobolectricTestRunner.class)
public class OtherProjectTest {

	@Test
	public void paidAdminCreatesAProjectAndOpensIt() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		server.company(boss.companyId).pay = 1;
		Act_Main home = OtherSessionTest.logIn(OtherSessionTest.openLogin(), "boss@eu.com", "secret", Act_Main.class);
		Act_Exe_Ability ability = AppHost.next(home, Act_Exe_Ability.class);

		ability.findViewById(R.id.btn_add).performClick();
		final Act_Add_Project add = AppHost.next(ability, Act_Add_Project.class);
		add.findViewById(R.id.rl_addpro_name).performClick();
		Act_Edit name = AppHost.next(add, Act_Edit.class);
		((EditText) name.findViewById(R.id.et_et_information)).setText("新官网");
		name.findViewById(R.id.btn_et_done).performClick();
		AppHost.returnResult(name, add);
		OtherWorkbenchTest.pickDate(add.findViewById(R.id.rl_addpro_starttime), 0);
		OtherWorkbenchTest.pickDate(add.findViewById(R.id.rl_addpro_endtime), 30);
		add.findViewById(R.id.btn_addpro_done).performClick();
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return add.isFinishing();
			}
		});
		AppHost.returnResult(add, ability);

		ListView projects = (ListView) ability.findViewById(R.id.lv_exection_content);
		AppHost.waitForRows(projects, 1);
		View row = projects.getChildAt(projects.getHeaderViewsCount());
		assertEquals("新官网", ((TextView) row.findViewById(R.id.tv_project_content)).getText().toString());
		row.performClick();
		final Act_Project project = AppHost.next(ability, Act_Project.class);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppHost.text(project, R.id.tv_detail_content).contains("新官网");
			}
		});
	}
}
