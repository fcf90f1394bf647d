/*
 * Hosts the project, task and search fragments in the R.id.details container and switches between
 * them from a bottom bar. onCreate logs a statistics event, attaches the bar's listener and then
 * selects item 0. If that selection fires the callback, showDetails shows the project fragment.
 */
package com.eu.exe.acts.execution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.eu.exe.R;
import com.eu.exe.component.BottomBarForExeAbility;
import com.eu.exe.fragment.FragmentExecutionSearch;
import com.eu.exe.fragment.FragmentProject;
import com.eu.exe.fragment.FragmentTask;
import com.eu.exe.utils.statistic.Statistics;

/**
 * 执行力模块
 */
public class Act_Exe_Ability extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.frg_exe_ability);
		
		/* 统计 */
		Statistics.onEvent(this, "frmProject");
		
		/* 每种状态下图标选择 */
		BottomBarForExeAbility bottomBar = (BottomBarForExeAbility) findViewById(R.id.ll_bottom_bar);
		bottomBar.setOnItemChangedListener(new BottomBarForExeAbility.OnItemChangedListener() {
			@Override
			public void onItemChanged(int index) {
				showDetails(index);
			}
		});
		bottomBar.setSelectedState(0);
	}

	/* 0：项目，1：任务，2：搜索 */
	private void showDetails(int index) {
		// Starts as the fragment currently in the container. For any index other than 0 to 2, that
		// fragment is used in the replace.
		Fragment details = getSupportFragmentManager().findFragmentById(
				R.id.details);
		switch (index) {
		case 0:
			details = new FragmentProject();
			break;
		case 1:
			details = new FragmentTask();
			break;
		case 2:
			details = new FragmentExecutionSearch();
			break;
		default:
			break;
		}

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Each switch creates a new fragment instance, so a tab's fragment is rebuilt every time
		// it is shown.
		ft.replace(R.id.details, details);
		/* 设置动画转场 */
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

}
