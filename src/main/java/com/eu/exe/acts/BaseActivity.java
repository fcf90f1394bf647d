/*
 * Common base for the app's screens. It strips the title bar, reports each activity to
 * ApplicationUtils on create and destroy, hands itself to EhrServiceCenter and forces portrait on
 * resume. Every setContentView overload defers wiring of the shared header and back/home bar, and
 * subclasses customise the header through setUpHead. It also drives the load_panel states
 * (progress, hidden, reload with retry), offers a retry dialog through the Relaodable callback,
 * and supplies the shared options menu for update, settings and exit.
 */
package com.eu.exe.acts;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.personal.Act_Setting;
import com.eu.exe.acts.start.UpdateWork;
import com.eu.exe.component.CustomDialog;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.component.interf.Relaodable;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.ApplicationUtils;
import com.eu.exe.utils.log.EHRLog;

public abstract class BaseActivity extends FragmentActivity implements
		Relaodable {

	/**
	 * Per-instance log tag taken from the runtime subclass name; a subclass field of the same name
	 * does not change what this class logs.
	 */
	protected String TAG = getClass().getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ApplicationUtils.onCreate(this);
		EHRLog.v(TAG, "onCreate");
		EhrServiceCenter.setContext(this);
	}

	@Override
	public void setContentView(int layout) {
		super.setContentView(layout);
		createComonViews();
	}

	@Override
	public void setContentView(View layoutView) {
		super.setContentView(layoutView);
		createComonViews();
	}

	@Override
	public void setContentView(final View layoutView,
			final ViewGroup.LayoutParams lp) {
		super.setContentView(layoutView, lp);
		createComonViews();
	}

	private void createComonViews() {
		// Posting to a Handler created on the main thread runs the lookup after the current
		// message, once the new content is attached. Views missing from a layout are skipped.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				View v = BaseActivity.this.findViewById(R.id.header);
				if (v != null) {
					setUpHead(v);
				}
				v = BaseActivity.this.findViewById(R.id.home_back);
				if (v != null) {
					setUpHomeBack(v);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		ApplicationUtils.onDestroy(this);
		super.onDestroy();
		EHRLog.v(TAG, "onDestroy");
	}

	@Override
	protected void onResume() {
		// Checking first avoids a redundant orientation request on every resume.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		EHRLog.v(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		EHRLog.v(TAG, "onPause");
		// Dialogs that CustomDialog tracks as possibly leaking are removed whenever the activity
		// leaves the foreground.
		CustomDialog.removeMayLeakDialog();
	}

	/**
	 * Hook for subclasses, called with the R.id.header view after any setContentView; it does
	 * nothing by default.
	 */
	protected void setUpHead(final View v) {

	}

	private void setUpHomeBack(View homeback) {
		if (homeback != null) {
			View v = homeback.findViewById(R.id.img_back);
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back finishes only this activity, while home defers to
						// ApplicationUtils.goHome.
						finish();
						EHRLog.d(TAG, " img_back  click ");
					}
				});
			}

			v = homeback.findViewById(R.id.img_home);
			if (v != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ApplicationUtils.goHome(v.getContext());
						EHRLog.d(TAG, " img_home  click ");
					}
				});
			}
		}
	}

	@Override
	public void onNotify(String message, final IRefresh refreshObj) {
		// A null refresher leaves nothing to retry, so only a plain error message is shown.
		if (refreshObj == null) {
			CustomDialog.showMessageDialog(this, "提示", "远程访问异常，请重试.");

		} else {
			// The retry dialog appears only when the layout has no load_panel; layouts that have
			// one get no dialog from this method.
			if (!hasProgress_panel()) {
				final CustomDialog d = new CustomDialog(this, "提示", message,
						null);
				d.setConfirmListener("重新刷新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
						refreshObj.onRefresh();
					}

				});
				d.show();
			}

		}
	}

	private boolean hasProgress_panel() {
		View load_panel = findViewById(R.id.load_panel);
		if (load_panel != null) {
			return true;
		}
		return false;
	}

	public void showProgress_panel() {
		View load_panel = findViewById(R.id.load_panel);
		if (load_panel != null) {
			load_panel.setVisibility(View.VISIBLE);
			// The progress and reload sub-panels are exclusive: showing one hides the other, and
			// the same holds in reloadProgressPanel.
			View progress_panel = load_panel.findViewById(R.id.progress_panel);
			progress_panel.setVisibility(View.VISIBLE);
			load_panel.findViewById(R.id.reload_panel).setVisibility(View.GONE);
		}

	}

	public void hideProgress_panel() {
		View load_panel = findViewById(R.id.load_panel);
		if (load_panel != null) {
			load_panel.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches load_panel to its error state, shows message and binds the reload button to
	 * refreshObj, replacing any earlier listener. refreshObj must be non-null before that button
	 * is clicked.
	 */
	public void reloadProgressPanel(String message, final IRefresh refreshObj) {
		View load_panel = findViewById(R.id.load_panel);
		if (load_panel != null) {
			load_panel.setVisibility(View.VISIBLE);
			View progress_panel = load_panel.findViewById(R.id.progress_panel);
			progress_panel.setVisibility(View.GONE);
			View reload_panel = load_panel.findViewById(R.id.reload_panel);
			reload_panel.setVisibility(View.VISIBLE);

			TextView tv = (TextView) reload_panel.findViewById(R.id.neterror_text);
			tv.setText(message);
			
			View reload = reload_panel.findViewById(R.id.reload);
			
			reload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refreshObj.onRefresh();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EHRLog.e(TAG, "requestCode:" + requestCode + ",resultCode:"
				+ resultCode + ",data:" + data);
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		EHRLog.e(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(inState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		EHRLog.e(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
	}

	// -----------------------------设置-------------------------------------.
	// 创建系统选项菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.system, menu);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The context menu reuses the same system menu as the options menu.
		getMenuInflater().inflate(R.menu.system, menu);
	}

	// 实现系统选项菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Refresh starts an UpdateWork update check from this activity.
			UpdateWork uw = new UpdateWork(this, false);
			uw.doUpdate();
			break;

		case R.id.setup:
			Intent intent = new Intent(this, Act_Setting.class);
			startActivity(intent);
			break;

		case R.id.exit:
			ApplicationUtils.finishAll();

			break;

		default:
			break;
		}
		// Returns true even for unknown ids, so every item counts as handled.
		return true;
	}
}
