/*
 * Shows a five-page guide in a ViewFlipper, each page inflated from a SimpleAdapter row; only the
 * last page carries close and start buttons. Callers set the FIRSTINSTALL or SHOWFORREGISTER
 * extras, and the overridden finish() uses them to route onward. It goes to Login after a first
 * install, to Act_Main for a new user, and otherwise simply closes.
 */
package com.eu.exe.acts.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.ViewFlipper;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.start.Act_Main;
import com.eu.exe.acts.start.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新手向导；for 用户登录界面
 */
public class Act_Guide extends BaseActivity {
	/**
	 * Intent extra keys, read in onCreate; both default to false when absent.
	 */
	public static final String FIRSTINSTALL = "firstInstall";
	public static final String SHOWFORREGISTER = "showForRegister";
	private boolean firstInstall = false; // 是否是第一次安装
	private boolean showForRegister = false; // 展示给新用户

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_guide);
		iniComponents();

		// The flags are read after the pages are built. That order is harmless because they are
		// only consulted in finish().
		firstInstall = getIntent().getBooleanExtra(FIRSTINSTALL, false);
		showForRegister = getIntent().getBooleanExtra(SHOWFORREGISTER, false);
	}

	private void iniComponents() {
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		List<Map<String, Integer>> features = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> tempMap;

		tempMap = new HashMap<String, Integer>();
		tempMap.put("feature", R.drawable.ehr_feature_1);
		features.add(tempMap);

		tempMap = new HashMap<String, Integer>();
		tempMap.put("feature", R.drawable.ehr_feature_2);
		features.add(tempMap);

		tempMap = new HashMap<String, Integer>();
		tempMap.put("feature", R.drawable.ehr_feature_3);
		features.add(tempMap);

		tempMap = new HashMap<String, Integer>();
		tempMap.put("feature", R.drawable.ehr_feature_4);
		features.add(tempMap);

		// 最后一页带关闭与开始按钮
		tempMap = new HashMap<String, Integer>();
		// Only this page sets close and start. The earlier maps lack those keys, so the binder
		// below hides their buttons.
		tempMap.put("feature", R.drawable.ehr_feature_5);
		tempMap.put("close", R.drawable.ehr_feature_close);
		tempMap.put("start", R.drawable.ehr_feature_start);
		features.add(tempMap);

		// The key and id arrays pair by position: feature goes to feacture, close to btn_close,
		// start to btn_start.
		SimpleAdapter sa = new SimpleAdapter(this, features,
				R.layout.list_item_for_feature, new String[] { "feature",
						"close", "start" }, new int[] { R.id.feacture,
						R.id.btn_close, R.id.btn_start });

		// 无数据的控件隐藏
		sa.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// A key missing from the page's map arrives as null. Hiding the view and returning
				// true skips the default binding, so pages 1 to 4 show no buttons.
				if (data == null) {
					view.setVisibility(View.GONE);
					return true;
				}
				return false;
			}
		});
		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		// Both buttons just call finish(), so the overridden finish decides the next screen for
		// either one.
		View.OnClickListener startListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		for (int i = 0; i < features.size(); i++) {
			// ViewFlipper is not an AdapterView, so each page is built directly through getView
			// with no view to reuse. Listeners go on every page's buttons, including the hidden
			// ones.
			View tempView = sa.getView(i, null, viewFlipper);
			tempView.findViewById(R.id.btn_close).setOnClickListener(
					closeListener);
			tempView.findViewById(R.id.btn_start).setOnClickListener(
					startListener);
			viewFlipper.addView(tempView);
		}
	}

	@Override
	public void finish() {
		// firstInstall wins when both flags are set. With neither flag set, nothing is started and
		// the guide just closes back to the screen that opened it.
		if (firstInstall) { // 若是第一次安装，自动跳转到用户登录界面
			Intent intent = new Intent(this, Login.class);
			startActivity(intent);
		} else if(showForRegister){
			// 若是新用户，跳转到主界面
			Intent intent = new Intent(this, Act_Main.class);
			startActivity(intent);
		}
		// The next screen is started before super.finish closes this one.
		super.finish();
	}
}
