/*
 * Shows two swipeable paged lists, company bulletins and company institutions, in a
 * DraggableViewFlipper. Each list is driven by an AnnounceViewController whose
 * AnnounceDataProvider queries the shared service. The header tabs and the flipper stay in step:
 * swiping updates the selected tab, and tapping a tab flips page by page to it, and both load that
 * page. Every handler maps the flipper's current child index straight into avc, so the two orders
 * must match. Back and refresh go to the controller of the visible page.
 */
package com.eu.exe.acts.announce;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.component.DraggableViewFlipper;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.helper.ViewGroupSelectedStateController;
import com.eu.exe.datas.PageInfo;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.math.EhrDateUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;
import com.eu.exe.utils.statistic.Statistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_Announce extends BaseActivity {
	/**
	 * Shadows BaseActivity's instance TAG for static use; inherited logging still uses the
	 * inherited field.
	 */
	public static final String TAG = Act_Announce.class.getSimpleName();

	private DraggableViewFlipper vf;
	private AnnounceViewController[] avc;
	private HeaderController hc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_announce);
		iniComponents();

		// Records a statistics event keyed by today's date each time the screen is created.
		Statistics.onEvent(this, "frmMessage", EhrDateUtils.getToday());
	}

	private void iniComponents() {
		this.vf = (DraggableViewFlipper) findViewById(R.id.draggableViewFlipper);
		AnnounceViewController announce = new AnnounceViewController(this);

		announce.setProvider(new AnnounceDataProvider() {

			@Override
			public Map getDataForList(PageInfo pageInfo) {
				String action = "inquireCompanyBulletinWithPage";
				Map map = new HashMap();
				map.put("pageIndex", pageInfo.getPageIndex());
				map.put("pageRows", pageInfo.getPageRows());
				return EhrServiceCenter.getService().query(action, map);
			}

			@Override
			public Map getContentForItem(Map data) {
				String action = "inquireCompanyBulletinById";
				Map params = new HashMap();
				// The id is parsed from its string form, so any numeric type works; a missing
				// bulletinId throws.
				params.put("bulletinId",
						Long.valueOf(data.get("bulletinId").toString()));
				Map result = EhrServiceCenter.getService()
						.query(action, params);
				List list = ServiceResultResolver.getDataFromResult(result);
				if (list.size() > 0) {
					Map map = (Map) list.get(0);
					// Copies the detail's text under content on the first record, in place inside
					// the returned result.
					map.put("content", map.get("text"));

				}
				return result;
			}
		});
		AnnounceViewController instituate = new AnnounceViewController(this);

		instituate.setProvider(new AnnounceDataProvider() {

			@Override
			public Map getDataForList(PageInfo pageInfo) {
				String action = "inquireCompanyInstitutionWithPage";
				Map param = new HashMap();
				param.put("pageIndex", pageInfo.getPageIndex());
				param.put("pageRows", pageInfo.getPageRows());

				Map result = EhrServiceCenter.getService().query(action, param);

				// Institution rows are filled eagerly: one detail query per listed item, with its
				// text copied into the row as content before the page is returned. A failed list
				// query is returned unchanged.
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					List dataList = ServiceResultResolver
							.getDataFromResult(result);

					for (Object item : dataList) {
						Map temp = (Map) item;
						action = "inquireCompanyInstitutionById";
						Map params = new HashMap();
						params.put("inId", Long.valueOf(temp.get("inId")
								.toString()));

						Map detail = EhrServiceCenter.getService().query(action, params);
						List list = ServiceResultResolver
								.getDataFromResult(detail);
						if (list.size() > 0) {
							Map map = (Map) list.get(0);
							temp.put("content", map.get("text"));

						}
					}
					return result;
				}

				return result;
			}

			@Override
			public Map getContentForItem(Map data) {
				String action = "inquireCompanyInstitutionById";
				Map params = new HashMap();
				params.put("inId", Long.valueOf(data.get("inId").toString()));

				Map result = EhrServiceCenter.getService().query(action, params);
				List list = ServiceResultResolver.getDataFromResult(result);
				if (list.size() > 0) {
					Map map = (Map) list.get(0);
					map.put("content", map.get("text"));

				}
				return result;
			}
		});

		vf.addView(announce.getView());
		vf.addView(instituate.getView());

		// This order must match the addView order above, since child indexes double as avc
		// indexes.
		avc = new AnnounceViewController[2];
		avc[0] = announce;
		avc[1] = instituate;

		// Only the first page loads at start; the second loads when it is first shown.
		announce.iniData(false);
		int length = avc.length;

		View v = this.findViewById(R.id.header);
		hc = new HeaderController(v);
		// Tab order matches the flipper order: index 0 is bulletins and 1 is institutions.
		View[] tabViews = hc.setMiddleTabs(new int[] { R.string.announce,
				R.string.institution });

		final ViewGroupSelectedStateController vgssc = new ViewGroupSelectedStateController(tabViews);

		vf.setOnChildChangeListener(new DraggableViewFlipper.OnChildChangeListener() {
			@Override
			public void showNext(View v) {
				// Loads the page now current in the flipper, then moves the tab highlight to it.
				int index = vf.indexOfChild(vf.getCurrentView());
				avc[index].iniData(false);
				vgssc.updateSelected(index);
			}

			@Override
			public void showPrevious(View v) {
				int index = vf.indexOfChild(vf.getCurrentView());
				avc[index].iniData(false);
				vgssc.updateSelected(index);
			}
		});
		vgssc.addOnGroupViewSelectListener(new ViewGroupSelectedStateController.OnGroupViewSelectListener() {
			@Override
			public void onViewSelected(int position, View v) {
				int currentIndex = vf.indexOfChild(vf.getCurrentView());

				// Flips one page at a time toward the tapped tab with direction-matched
				// animations. For example, going from 0 to 1 runs one showNext, and an equal index
				// flips nothing.
				if (position > currentIndex) {
					vf.setInAnimation(Act_Announce.this, R.anim.right_in_view);
					vf.setOutAnimation(Act_Announce.this, R.anim.left_out_fade);
					for (int j = currentIndex; j < position; j++) {
						vf.showNext();
					}

				} else if (position < currentIndex) {
					vf.setInAnimation(Act_Announce.this,
							R.anim.right_out_fade);
					vf.setOutAnimation(Act_Announce.this, R.anim.left_in_view);
					for (int j = position; j < currentIndex; j++) {
						vf.showPrevious();
					}
				}

				// Loads the chosen page even when it was already current.
				avc[position].iniData(false);

			}
		});
	}

	@Override
	public void onBackPressed() {

		int index = vf.indexOfChild(vf.getCurrentView());
		// The visible controller handles back first; the activity acts only when OnBackPress
		// returns false.
		if (!avc[index].OnBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the refresh item and then the base system menu, so both sets of items appear.
		getMenuInflater().inflate(R.menu.refresh, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_refresh:
			int index = vf.indexOfChild(vf.getCurrentView());
			// Refresh passes true, unlike the false passed on every navigation.
			avc[index].iniData(true);
			break;

		}
		// The base handler still runs for every item, so system menu entries keep working, and the
		// result is always true.
		super.onOptionsItemSelected(item);
		return true;
	}

}
