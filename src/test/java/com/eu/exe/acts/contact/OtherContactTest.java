package com.eu.exe.acts.contact;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eu.exe.AppHost;
import com.eu.exe.R;
import com.eu.exe.acts.announce.OtherCompanyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.EhrServer;

/** The other version's contacts: colleagues grouped by the pinyin of their names, filtered by a search. */
@RunWith(RobolectricTestRunner.class)
public class OtherContactTest {

	@Test
	public void colleaguesAreGroupedByPinyinAndFiltered() throws Exception {
		EhrServer server = AppHost.start().ehr;
		EhrServer.User boss = server.addCompany("易优公司", "boss@eu.com", "secret");
		boss.name = "张伟";
		server.addUser(boss.companyId, "li@eu.com", "pw", "李雷").mobile = "13800000002";
		server.addUser(boss.companyId, "wang@eu.com", "pw", "王芳").mobile = "13800000003";
		final Act_Contact contacts = OtherCompanyTest.openFromHome(5, Act_Contact.class);
		// It opens as a grid of the three; once loaded, the header's left button switches to the list.
		final GridView grid = (GridView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
			}
		});
		contacts.findViewById(R.id.btn_left).performClick();
		final ListView list = (ListView) ((ViewGroup) contacts.findViewById(R.id.content)).getChildAt(0);
		AppHost.waitForRows(list, 3);
		assertEquals("李雷", name(list, 0));
		assertEquals("L", ((TextView) list.getChildAt(0).findViewById(R.id.group)).getText().toString());
		assertEquals("张伟", name(list, 2));

		((EditText) contacts.findViewById(R.id.edit_search)).setText("王");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppHost.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1 && list.getChildCount() > 0;
			}
		});
		assertEquals("王芳", name(list, 0));
	}

	private static String name(ListView list, int row) {
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewById(R.id.name)).getText().toString();
	}
}
