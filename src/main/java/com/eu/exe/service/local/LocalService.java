/*
 * Runs a background service that reminds the user of unfinished tasks with floating windows. The
 * runnable r, posted by clearAlarm, queries inquireMyExecuteTask. For each task that starts or
 * ends within the next 24 hours, it posts a Task_Start or Task_End reminder, moved earlier by the
 * stored lead time, onto the handler thread, then posts itself again a day later. Each run first
 * cancels the reminders of the previous run, which are kept in two lists, so a rerun replaces them
 * rather than duplicating them. Reminders call createView, which adds a view to the window manager
 * that removes itself when tapped or closed.
 */
package com.eu.exe.service.local;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.acts.workbench.Act_Task_Detail;
import com.eu.exe.bean.TaskBean;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.math.EhrTextUtils;
import com.eu.exe.utils.reflect.ReflectUtils;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalService extends Service {

	protected static final java.lang.String TAG = LocalService.class
			.getSimpleName();
	/**
	 * Binding clients get this binder and, through getService, the service object itself, from
	 * which they can call clearAlarm.
	 */
	private final LocalBinder mBinder = new LocalBinder();
	/**
	 * These lists hold the reminders posted by the last run of r so the next run can cancel them.
	 */
	private List<Runnable> taskStartList = null;
	private List<Runnable> taskEndList = null;
	private Handler handler;
	/**
	 * Shared by r and both reminders, so task times from the service must match this pattern to be
	 * scheduled or shown.
	 */
	private static final String TASKDATEFORMATE = "yyyy-MM-dd HH:mm";

	@Override
	public void onCreate() {
		Log.v("TAG", "LocalService onCreate:");
		super.onCreate();
		// The Handler binds to a thread of its own, so r, including its service query, and all
		// reminders run there, off the main thread.
		if (handler == null) {
			HandlerThread thread = new HandlerThread(TAG);
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		taskStartList = new ArrayList<Runnable>();
		taskEndList = new ArrayList<Runnable>();
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.v("TAG", "LocalService onStart:");
	}

	@Override
	public void onDestroy() {
		Log.v("TAG", "onDestroy");
		// Dropping every pending callback before quitting the looper cancels the daily r and all
		// waiting reminders; quitting lets the HandlerThread end.
		handler.removeCallbacksAndMessages(null);
		handler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	public class LocalBinder extends Binder {
		public LocalService getService() {
			return LocalService.this;
		}
	}

	/**
	 * 打开显示消息
	 */
	private void createView(String message, final TaskBean task) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the view becomes the root of its own window, added below.
		final View v = inflater.inflate(R.layout.view_task_notify, null);
		TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_time.setText(Html.fromHtml(message));
		TextView tv_task_name = (TextView) v.findViewById(R.id.tv_task_name);
		tv_task_name.setText(task.taskName);
		// 进入该任务详情界面
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Context context = LocalService.this.getApplicationContext();
				Intent intent = new Intent(context, Act_Task_Detail.class);
				// The activity is started from the application context rather than an activity,
				// which requires FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("TASK", task);
				context.startActivity(intent);
				
				WindowManager wm = (WindowManager) view.getContext()
						.getSystemService("window");
				// Both taps remove the same view, so the reminder closes either way; only a tap on
				// the body also opens the task detail.
				wm.removeView(v);

			}
		});
		View iv_delete = v.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WindowManager wm = (WindowManager) view.getContext()
						.getSystemService("window");
				wm.removeView(v);
			}
		});
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService("window");
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.type = 2002;
		wmParams.format = 1;
		// The window takes no focus and lets touches outside it reach whatever lies beneath.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wm.addView(v, wmParams);
	}

	/**
	 * 定时任务执行入口
	 */
	private Runnable r = new Runnable() {

		@Override
		public void run() {
			// 移出上次存在的启动器
			for (Runnable r : taskStartList) {
				handler.removeCallbacks(r);
			}
			// 移出上次存在的终止起
			for (Runnable r : taskEndList) {
				handler.removeCallbacks(r);
			}
			// 清空
			taskStartList.removeAll(taskStartList);
			taskEndList.removeAll(taskEndList);

			// With no employee id stored, nothing is queried and r is not posted again, so the
			// daily cycle stops until clearAlarm runs.
			if (SharedPreferencesUtil.getEmployeeId(LocalService.this) != -1) {
				boolean isNotifyStart = SharedPreferencesUtil.getBoolean(
						LocalService.this,
						"KEY_TASK_START");
				boolean isNotifyEnd = SharedPreferencesUtil.getBoolean(
						LocalService.this,
						"KEY_TASK_END");
				// The value is multiplied by 60 * 1000 below, so it is taken as minutes of lead
				// time.
				int notifyMinute = SharedPreferencesUtil.getInt(
						LocalService.this,
						"KEY_TASK_HOUR");

				// 查询任务设置吧
				Map param = new HashMap();
				param.put("isFinish", 0);
				Map result = EhrServiceCenter.getService().query(
						"inquireMyExecuteTask", param);
				// 查询出来的任务
				if (ServiceResultResolver.isCorrectInvokeResult(result)) {
					String flg = ServiceResultResolver
							.getFlagFromResult(result);
					if ("SUCCESS".equals(flg)) {
						List data = ServiceResultResolver
								.getDataFromResult(result);

						// 当前时间
						Date now = Calendar.getInstance().getTime();

						// 时间格式化
						SimpleDateFormat sdf = new SimpleDateFormat(
								TASKDATEFORMATE);
						for (int i = 0, len = data.size(); i < len; i++) {
							Map map = (Map) data.get(i);
							if (isNotifyStart) {
								Date startTime = null;
								// A missing or unparsable startTime is swallowed, and that task
								// gets no start reminder.
								try {
									startTime = sdf.parse(map.get("startTime").toString());
								} catch (Throwable e) {
								}
								if (startTime != null) {
									long distance = startTime.getTime()- now.getTime();
									// Only tasks starting within 24 hours are scheduled; later
									// ones are picked up by a later daily run. Example: a task
									// starting in 2 h with a 30-minute lead gives a delay of 90
									// min. If the lead exceeds the distance, the delay is negative
									// and the Handler runs the reminder at once.
									if (distance > 0 && distance < 24 * 60 * 60 * 1000) {
										TaskBean task = new TaskBean();
										ReflectUtils.switchMaptoObject(map, task);
										final Task_Start start = new Task_Start(task);
										handler.postDelayed(start, distance - notifyMinute* 60 * 1000L);
										taskStartList.add(start);
										EHRLog.d(
												TAG,
												new StringBuilder(
														"post a task end notify  name:")
														.append(task.taskName)
														.append(",delay :")
														.append(distance)
														.toString());
									}
								}
							}

							if (isNotifyEnd) {
								// 结束
								Date endTime = null;
								try {
									endTime = sdf.parse(map.get("endTime").toString());
								} catch (Throwable e) {
								}
								if (endTime != null) {
									// The same 24-hour window and lead time apply, measured to
									// endTime instead.
									long distance = endTime.getTime() - now.getTime();
									if (distance > 0 && distance < 24 * 60 * 60 * 1000) {
										TaskBean task = new TaskBean();
										ReflectUtils.switchMaptoObject(map, task);
										final Task_End end = new Task_End(task);
										handler.postDelayed(end, distance - notifyMinute * 60 * 1000L);
										taskEndList.add(end);
									}
								}
							}
						}
					}
				}
				// 一天后监测一次
				handler.postDelayed(r, 24 * 60 * 60 * 1000);
			}

		}
	};

	public void clearAlarm() {
		// Removing r first leaves at most one pending run, which then executes in 10 s on the
		// handler thread.
		handler.removeCallbacks(r);
		//10 秒后重新设置
		handler.postDelayed(r, 1000 * 10);
	}

	/**
	 * 任务开始的提示
	 * 
	 */
	private class Task_Start implements Runnable {
		private TaskBean task;

		public Task_Start(TaskBean task) {
			this.task = task;
		}

		@Override
		public void run() {
			// task.startTime is parsed again with the same pattern; a parse failure or an error
			// from createView is printed, and no window appears.
			SimpleDateFormat sdf = new SimpleDateFormat(TASKDATEFORMATE);
			String message;
			try {
				message = new StringBuilder("有一天新任务将在").append(EhrTextUtils.format(sdf.parse(task.startTime))).append("开始").toString();
				createView(message, task);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			

		}
	}

	/**
	 * 任务结束的提示
	 * 
	 */
	private class Task_End implements Runnable {
		private TaskBean task;

		public Task_End(TaskBean task) {
			this.task = task;
		}

		@Override
		public void run() {
			// The end reminder builds its text from endTime the same way; failures are printed,
			// and no view is shown.
			SimpleDateFormat sdf = new SimpleDateFormat(TASKDATEFORMATE);
			try {
				String message = new StringBuilder("有一天新任务将在")
						.append(EhrTextUtils.format(sdf.parse(task.endTime))).append("结束").toString();
				createView(message, task);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	 @Override
	 public boolean onUnbind(Intent intent) {
	 Log.v("TAG", "onUnbind:"+intent);
	 return super.onUnbind(intent);
	 }
	 public void onRebind(Intent intent) {
	 Log.v("TAG", "onRebind:"+intent);
	 super.onRebind(intent);
	 }
}
