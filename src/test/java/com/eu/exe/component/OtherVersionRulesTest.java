/*
 * Checks the small rules that list screens depend on: menu row ids, page arithmetic, short-name
 * checks, the paging order of the refresh controller, eviction in the memory image pool, and the
 * workbench bottom bar. Each test builds its object directly, using the Robolectric application as
 * context where one is needed, so no activity is launched.
 */
package com.eu.exe.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.eu.exe.component.helper.MenuListItemAdapter;
import com.eu.exe.component.listView.EhrComponentTask;
import com.eu.exe.component.listView.RefreshCommand;
import com.eu.exe.component.listView.RefreshableListViewController;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.utils.image.MemoryImagePool;
import com.eu.exe.utils.math.Algorithm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the other version's screens lean on. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionRulesTest {

	/**
	 * A null id leaves the id key out of the map, which is the case where the adapter has to fall
	 * back on the row's position.
	 */
	private static Map<String, Object> item(Object id, String name) {
		Map<String, Object> item = new HashMap<String, Object>();
		if (id != null) {
			item.put("id", id);
		}
		item.put("name", name);
		return item;
	}

	@Test
	public void menuRowsAreIdentifiedByTheirIdOrElseTheirPosition() {
		List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
		menu.add(item(7, "拨打电话"));
		menu.add(item(12L, "发送短信"));
		menu.add(item(null, "取消"));
		MenuListItemAdapter adapter = new MenuListItemAdapter(RuntimeEnvironment.getApplication(), menu);
		// An Integer id and a Long id both become the row id. The row with no id key reports its
		// position, 2.
		assertEquals(7, adapter.getItemId(0));
		assertEquals(12, adapter.getItemId(1));
		assertEquals(2, adapter.getItemId(2));
	}

	@Test
	public void oneAdequatePageCoversTheAskedRows() {
		// The arguments act as a start and an exclusive end, so 0 and 10 give rows 0 to 9 on a
		// single page.
		PageInfo first = Algorithm.getAdequatePageInfo(0, 10);
		assertEquals(0, first.getFirstRowIndex());
		assertEquals(9, first.getLastRowIndex());
		PageInfo middle = Algorithm.getAdequatePageInfo(5, 15);
		// Rows 5 to 14 span two ten-row blocks, so the test only asks that the chosen page covers
		// them, not where it starts.
		assertTrue(middle.getFirstRowIndex() <= 5 && middle.getLastRowIndex() >= 14);
		PageInfo later = Algorithm.getAdequatePageInfo(20, 30);
		assertEquals(20, later.getFirstRowIndex());
		// Rows 20 to 29 give page index 3, which fits ten-row pages counted from 1. The controller
		// test below also starts at page 1.
		assertEquals(3, later.getPageIndex());
	}

	@Test
	public void shortNamesTakeLettersAndDigitsOnly() {
		assertTrue(Algorithm.checkValidShortName("eu2013"));
		assertFalse(Algorithm.checkValidShortName("eu-2013"));
		assertFalse(Algorithm.checkValidShortName("欧优"));
	}

	@Test
	public void theRefreshControllerAsksForTheFirstPageThenTheNext() {
		final List<PageInfo> asked = new ArrayList<PageInfo>();
		RefreshableListViewController controller = new RefreshableListViewController();
		controller.setRefreshCommand(new RefreshCommand() {
			@Override
			public void onRefresh(EhrComponentTask task, PageInfo page) {
				asked.add(page);
				task.onPreWork();
			}
		});
		controller.loadFirstPage();
		// The first request always carries a null PageInfo, so a RefreshCommand must treat null as
		// the start of the list.
		assertNull(asked.get(0));
		controller.loadNextPage();
		// A loadNextPage call made before any onResult asks for nothing, because the first load is
		// still pending.
		assertEquals(1, asked.size());
		controller.onResult(new PageInfo(1, 25, 10));
		controller.loadNextPage();
		assertEquals(2, asked.get(1).getPageIndex());
		// With 25 rows at ten a page there are three pages, so once page 3 has answered,
		// loadNextPage asks for nothing more.
		controller.onResult(new PageInfo(3, 25, 10));
		controller.loadNextPage();
		assertEquals(2, asked.size());
		// A load that never answers does not block the next first page.
		controller.loadFirstPage();
		assertNull(asked.get(2));
	}

	@Test
	public void theMemoryPoolEvictsTheLeastHitImage() {
		MemoryImagePool pool = new MemoryImagePool(0);
		Bitmap kept = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			pool.addImage("/img/" + i, kept);
		}
		// Every image except /img/0 is read once, so /img/0 has the fewest hits and is the one
		// dropped when /img/new is added.
		for (int i = 1; i < 20; i++) {
			pool.getImage("/img/" + i);
		}
		pool.addImage("/img/new", kept);
		assertFalse(pool.isCacheHit("/img/0"));
		assertTrue(pool.isCacheHit("/img/new"));
		// The same Bitmap is stored under every key, so assertSame shows that getImage returns the
		// stored instance.
		assertSame(kept, pool.getImage("/img/19"));
	}

	@Test
	public void theWorkbenchBarReportsTheTabChosenAndShowsNewTasks() {
		final List<Integer> chosen = new ArrayList<Integer>();
		BottomBarForWorkbench bar = new BottomBarForWorkbench(RuntimeEnvironment.getApplication(), null);
		bar.setOnItemChangedListener(new BottomBarForWorkbench.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index) {
				chosen.add(index);
			}
		});
		// setSelectedState reports through the listener just as a click does, so both 2 and 4 are
		// recorded, in that order.
		bar.setSelectedState(2);
		bar.getChildAt(4).performClick();
		assertEquals(java.util.Arrays.asList(2, 4), chosen);
		assertTrue(bar.getChildAt(4).isSelected());
		assertFalse(bar.getChildAt(2).isSelected());
		// showIndicate appends the count in parentheses to the label of the first tab.
		bar.showIndicate(3);
		assertEquals("我执行的(3)", ((android.widget.TextView) bar.getChildAt(0)).getText().toString());
	}
}
