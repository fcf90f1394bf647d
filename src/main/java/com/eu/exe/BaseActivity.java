/*
 * Base screen for the app's activities: it wires the shared header views, keeps an optional data
 * model in step with creation, save and restore, and, while resumed, listens for an app-wide
 * message broadcast that may pop up a task or reward reminder. Subclasses hook in by overriding
 * getDataModel and the no-argument onCreate, which runs once injection is done. The receiver is
 * registered in onResume and unregistered in onPause, so reminders appear only on the screen in
 * front. Each reminder is a retained dialog fragment whose action button reopens MainActivity with
 * the task id or reward type as an extra.
 */
package com.eu.exe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eu.exe.injects.CustomInjector;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.utils.StatisticUtils;
import com.google.inject.Inject;
import com.google.inject.internal.Nullable;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public abstract class BaseActivity extends RoboFragmentActivity {
	/**
	 * Holds the concrete subclass's name, set at the start of onCreate; it is null before then.
	 */
	protected String TAG;
	public static final String INTENT_ACTION = "intent_action";
	public static final String INTENT_ID = "intent_id";
	protected AppContext appContext;

	@Nullable
	@InjectView(R.id.head_progress)
	protected ProgressBar head_progress;

	@Nullable
	@InjectView(R.id.btn_left)
	protected Button btn_left;

	@Nullable
	@InjectView(R.id.btn_right)
	protected Button btn_right;

	@Nullable
	@InjectView(R.id.tv_title)
	protected TextView tv_title;

	@Inject
	CustomInjector customInjector;

	/**
	 * Returning null turns off every data model hook. An override should return the same object on
	 * every call, since each hook calls it once to test and again to use. It is first called
	 * before super.onCreate, so it must not depend on injected fields or views.
	 */
	protected DataModel getDataModel() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = this.getClass().getName();
		appContext = (AppContext) this.getApplication();
		// 恢复数据 注意这里调用onCreate，而不是onRestoreInstanceState
		if (getDataModel() != null) {
			// The model reads its starting state from the launching intent before super.onCreate
			// runs; saved state, if any, is applied later in onRestoreInstanceState and overwrites
			// these values.
			getDataModel().onCreate(getIntent());
		}
		super.onCreate(savedInstanceState);
		// customInjector is an injected field, filled by the injection that super.onCreate runs,
		// so this call has to come after it.
		customInjector.injectMembers(this);
		// The subclass hook runs only after both injections, so it can use injected members.
		onCreate();
		MobclickAgent.onError(this);
	}

	protected void onCreate() {

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// btn_left is null on layouts without that id; when present it acts like the back key.
		// This runs on each setContentView, replacing any earlier listener.
		if (btn_left != null) {
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume and paired with the unregister in onPause, so only the screen
		// in front reacts to the message.
		registerReceiver(receiver, new IntentFilter(
				"com.eu.ehr.applcation.message"));
		StatisticUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
		StatisticUtils.onPause(this);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// A missing MESSAGETYPE reads as 0, which matches neither case below and is ignored.
			int type = intent.getIntExtra("MESSAGETYPE", 0);
			if (type == 98) {
				final String taskName = intent.getStringExtra("taskName");
				final long taskId = intent.getLongExtra("taskId", -1);
				final String taskOrign = intent.getStringExtra("TASKORIGNER");
				// -1 is the default when taskId is absent, so such a message shows nothing.
				if (taskId == -1)
					return;
				DialogFragment df = new KeptNotice() {
					// Names longer than 10 characters are cut: a 14-character name shows its first
					// 10 characters followed by "...", while a name of 10 or fewer passes
					// unchanged.
					@Override
					public Dialog onCreateDialog(Bundle savedInstanceState) {
						// Use the Builder class for convenient dialog
						// construction

						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity())
								.setTitle("任务提醒")
								.setMessage(
										" "
												+ taskOrign
												+ " ："
												+ (taskName != null
														&& taskName.length() > 10 ? taskName
														.substring(0, 10) + "..."
														: taskName))
								.setPositiveButton("取消", null)
								.setNegativeButton("马上查看",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// FLAG_ACTIVITY_CLEAR_TOP closes any activities
												// above an existing MainActivity in the task, so it
												// comes to the front with the task id.
												Intent notificationIntent = new Intent(
														getBaseContext(),
														MainActivity.class);
												notificationIntent.putExtra(
														"FIELD_TASK_ID", taskId);
												notificationIntent
														.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(notificationIntent);

											}
										});
						// Create the AlertDialog object and return it
						return builder.create();
					}

				};
				// Each message adds a new fragment; the tag does not stop a second dialog from
				// stacking on the first.
				df.show(BaseActivity.this.getSupportFragmentManager(),
						"TASKALERT");
			}
			if (type == 99) {
				final int rewardType = intent.getIntExtra("FIELD_SHOWREWORD",
						0);
				// 0 means no reward to show; 1 picks R.string.week_reward_message and any other
				// value the month message, and the same value is passed on to MainActivity.
				if (rewardType != 0) {
					DialogFragment df = new KeptNotice() {
						@Override
						public Dialog onCreateDialog(Bundle savedInstanceState) {
							// Use the Builder class for convenient dialog
							// construction
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity())
									.setTitle("榜单提醒")
									.setMessage(
											rewardType == 1 ? R.string.week_reward_message
													: R.string.month_reward_message)
									.setPositiveButton("取消", null)
									.setNegativeButton("马上查看",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													Intent notificationIntent = new Intent(
															getBaseContext(),
															MainActivity.class);
													notificationIntent
															.putExtra(
																	"FIELD_SHOWREWORD",
																	rewardType);
													notificationIntent
															.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(notificationIntent);

												}
											});
							// Create the AlertDialog object and return it
							return builder.create();
						}

					};
					df.show(BaseActivity.this.getSupportFragmentManager(),
							"REWARDALERT");
				}
			}
		}
	};

	/**
	 * A notice kept, not made anew, when the screen is recreated: the fragment manager cannot make
	 * the anonymous notices again. Their dialogs are built on the screen they are shown on, and the
	 * old screen's dialog goes without its dismiss callback, which would otherwise remove the kept
	 * notice from the new screen.
	 */
	private abstract static class KeptNotice extends DialogFragment {
		KeptNotice() {
			setRetainInstance(true);
		}

		@Override
		public void onDestroyView() {
			// getDialog is null when no dialog was made for this fragment, so the guard keeps the
			// call from failing.
			if (getDialog() != null) {
				getDialog().setDismissMessage(null);
			}
			super.onDestroyView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// 恢复数据
		if (getDataModel() != null) {
			// Runs after onCreate has already fed the model the intent, so saved values take
			// precedence.
			getDataModel().onRestoreInstanceState(inState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存数据
		if (getDataModel() != null) {
			// Called after super, so the model's entries go into the same Bundle the framework
			// fills.
			getDataModel().onSaveInstanceState(outState);
		}
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}
}
