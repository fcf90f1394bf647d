/*
 * Keeps task reminder clocks and weekly and monthly reward reminders for the app, exposed to
 * clients through LocalBinder. Each task clock sits in one of three sets keyed by task id:
 * scheduled (posted on a main-thread Handler), done (newest first, capped), or cancelled. All
 * three are saved under login-scoped keys and reloaded in onCreate. A firing clock either sends an
 * in-app broadcast, when the screen is unlocked and the app is in front, or posts a system
 * notification, then moves to the done set. Reward reminders run on a Timer, each task scheduling
 * the next one from WeekAlarmTime or MonthAlarmTime.
 */
package com.eu.exe.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eu.exe.AppContext;
import com.eu.exe.R;
import com.eu.exe.TaskClockBean;
import com.eu.exe.beans.TaskData;
import com.eu.exe.ui.acts.MainActivity;
import com.eu.exe.utils.ApplicationUtils;
import com.eu.exe.utils.EhrDateUtils;
import com.eu.exe.utils.RecentDataUtils;
import com.eu.exe.utils.SharedPreferencesUtil;
import com.eu.exe.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The maps are keyed by boxed Long task ids; the annotation silences the lint hint that suggests
 * sparse arrays instead.
 */
@SuppressLint("UseSparseArrays")
public class LocalService extends Service{
    protected static final String TAG = "LocalService";
    private static final String UN_CLOCKS = "unClocks";
    private static final String HAS_DONE_CLOCKS = "hasDoneClocks";
    private static final String CLOCKS = "clocks";
    /**
     * Cap on hasDoneClocks; when 30 are held, addHasDoneTask drops the entry at index 29 before
     * inserting.
     */
    private static final int MAXDONECLOCK = 30;
    /**
     * Created in onCreate, which runs on the main thread, so every posted Task_Clock runs there;
     * scheduling steps are skipped while it is null.
     */
    private Handler handler;
    private final LocalBinder mBinder = new LocalBinder();

    /**
     * Clocks the user cancelled, kept by task id so batchAddTaskClocks does not schedule them
     * again; addTaskClock takes a task back out.
     */
    private ConcurrentHashMap<Long, Task_Clock> unClocks = new ConcurrentHashMap<Long, Task_Clock>();
    /**
     * Clocks that have fired, newest at index 0.
     */
    private ArrayList<Task_Clock> hasDoneClocks = new ArrayList<Task_Clock>();
    /**
     * Clocks posted on the handler and not yet fired; at most one per task id, since addTaskClock
     * replaces and unposts the previous one.
     */
    private ConcurrentHashMap<Long, Task_Clock> clocks = new ConcurrentHashMap<Long, Task_Clock>();
    /**
     * One Timer thread runs both reward tasks; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private AppContext appContext;

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = (AppContext)this.getApplicationContext();
        if (handler == null) {
            handler = new Handler();
        }
        // appContext must be set first, as initClocks builds its storage keys from it.
        initClocks();
        startWeekReward();//周奖励通知线程
        startMonthReward();//月奖励通知线程
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets clients in the same process, bound via onBind, call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public LocalService getService() {
            return LocalService.this;
        }
    }

    /**
     * Moves a scheduled clock to the cancelled set and unposts it; an unknown or already-fired id
     * changes nothing. Nothing is written to storage here; the change is saved at the next
     * saveClockCache.
     */
    public void deleteTaskClock(long taskId) {
        Task_Clock clock = findRunningClock(taskId);
        if (clock != null) {
            removeClock(clock);
        } 
        if(clock != null && handler != null){
            handler.removeCallbacks(clock);
        }
    }

    /**
     * Only updates the sets and does not unpost the Runnable, which is why deleteTaskClock also
     * calls removeCallbacks. hasDoneClocks.remove matches by identity, as Task_Clock keeps Object
     * equality.
     */
    public void removeClock(Task_Clock clock) {
        clocks.remove(clock.taskClockBean.task.taskId);
        hasDoneClocks.remove(clock);
        unClocks.put(clock.taskClockBean.task.taskId, clock);// 放于不行的缓存中
    }

    /**
     * Only the scheduled set is searched, so fired or cancelled clocks count as absent for
     * getClockTime and isExistTaskClock.
     */
    private Task_Clock findRunningClock(long taskId) {
        return clocks.get(taskId);
    }
    
    public Date getClockTime(long taskId) {
        Task_Clock findClock = findRunningClock(taskId);
        return findClock != null ? findClock.taskClockBean.date : null;
    }

    public boolean isExistTaskClock(long taskId) {
        return findRunningClock(taskId) != null;
    }

    public void initClocks() {
        // State is restored only when all three sets are empty, so a second call never overwrites
        // memory. Restored clocks are posted to the handler again.
        if (isEmpty(clocks) && isEmpty(hasDoneClocks) && isEmpty(unClocks)) {
            // The casts expect the ArrayList<TaskClockBean> lists that saveClockCache writes; a
            // key with nothing stored gives null and leaves that set empty.
            ArrayList<TaskClockBean> temp_clocks = (ArrayList<TaskClockBean>) RecentDataUtils
                    .readObject(appContext, appContext.getKeyWithLoginData(CLOCKS));
            ArrayList<TaskClockBean> temp_hasDoneClocks = (ArrayList<TaskClockBean>) RecentDataUtils
                    .readObject(appContext, appContext.getKeyWithLoginData(HAS_DONE_CLOCKS));
            ArrayList<TaskClockBean> temp_unClocks = (ArrayList<TaskClockBean>) RecentDataUtils
                    .readObject(appContext, appContext.getKeyWithLoginData(UN_CLOCKS));

            if (temp_clocks != null) {
                Log.d(TAG, "temp_clocks.size " + temp_clocks.size());
                clocks.clear();
                for (TaskClockBean bean : temp_clocks) {
                    Task_Clock clock = new Task_Clock(bean);
                    clocks.put(bean.task.taskId, clock);
                    if (handler != null) {
                        // A past due time gives a negative delay, so the clock runs as soon as the
                        // handler is free; run() then notifies only if it is less than 60 s late,
                        // e.g. a clock due 5 min before restart yields -300000 ms and is just
                        // moved to done.
                        handler.postDelayed(clock, bean.date.getTime() - System.currentTimeMillis());
                    }
                }
            }

            if (temp_hasDoneClocks != null) {
                Log.d(TAG, "temp_hasDoneClocks.size " + temp_hasDoneClocks.size());
                hasDoneClocks.clear();
                for (TaskClockBean bean : temp_hasDoneClocks) {
                    hasDoneClocks.add(new Task_Clock(bean));
                }
            }

            if (temp_unClocks != null) {
                Log.d(TAG, "temp_unClocks.size " + temp_unClocks.size());
                unClocks.clear();
                for (TaskClockBean bean : temp_unClocks) {
                    unClocks.put(bean.task.taskId, new Task_Clock(bean));
                }
            }
        }

    }
    
    /**
     * Saves before clearing, so the sets survive in storage; afterwards all three are empty, which
     * lets a later initClocks reload them under the login key current at that time. Nothing
     * happens before onCreate has set the handler.
     */
    public void clearClocks(){
        if (handler != null && clocks != null) {
            saveClockCache();
            for(long id : clocks.keySet()){
                handler.removeCallbacks(clocks.get(id));
            }
            clocks.clear();
            hasDoneClocks.clear();
            unClocks.clear();
        }
    }

    /**
     * The scheduled set is always written. An empty done or cancelled set is not written, so
     * whatever list was stored earlier under that key stays.
     */
    private void saveClockCache() {
        // Only each clock's TaskClockBean is stored; initClocks wraps it in a new Task_Clock on
        // reload.
        ArrayList<TaskClockBean> hasDoneClocksBeans = new ArrayList<TaskClockBean>();
        if (hasDoneClocks != null && !hasDoneClocks.isEmpty()) {
            for (Task_Clock clock : hasDoneClocks) {
                hasDoneClocksBeans.add(clock.taskClockBean);
            }
            RecentDataUtils.saveObject(appContext, hasDoneClocksBeans, appContext.getKeyWithLoginData(HAS_DONE_CLOCKS));
        }

        ArrayList<TaskClockBean> clocksBeans = new ArrayList<TaskClockBean>();
        if (clocks != null) {
            for (Task_Clock clock : clocks.values()) {
                clocksBeans.add(clock.taskClockBean);
            }
            RecentDataUtils.saveObject(appContext, clocksBeans, appContext.getKeyWithLoginData(CLOCKS));
        }

        ArrayList<TaskClockBean> unClocksBeans = new ArrayList<TaskClockBean>();
        if (unClocks != null && !unClocks.isEmpty()) {
            for (Task_Clock clock : unClocks.values()) {
                unClocksBeans.add(clock.taskClockBean);
            }
            RecentDataUtils.saveObject(appContext, unClocksBeans, appContext.getKeyWithLoginData(UN_CLOCKS));
        }
    }

    /**
     * Schedules a reminder at date, replacing any scheduled clock for the same task and taking the
     * task out of the cancelled set. The delay is the gap to now, e.g. a date 10 min ahead gives
     * 600000 ms; a past date runs at once. The sets are saved after every add.
     */
    public void addTaskClock(TaskData task, Date date) {
        TaskClockBean taskClockBean = new TaskClockBean(task, date);
        Task_Clock clock = new Task_Clock(taskClockBean);
        Calendar calendar = Calendar.getInstance();
        long delay = date.getTime() - calendar.getTime().getTime();
        if (handler != null) {
            Task_Clock oldClock = clocks.get(task.taskId);
            if (oldClock != null) {
                // Unposting the old Runnable stops the replaced clock from also firing.
                handler.removeCallbacks(oldClock);
            }
            clocks.put(task.taskId, clock);
            unClocks.remove(task.taskId);
            handler.postDelayed(clock, delay);
            saveClockCache();
        }
    }

    /**
     * Schedules each task at its expireTime unless it is already scheduled or cancelled, has
     * dayToExpired of 0 or more, has no expireTime, or has an expireTime already passed. Each
     * accepted task goes through addTaskClock, so storage is written once per task.
     */
    public void batchAddTaskClocks(List<TaskData> taskList) {
        if (taskList == null || taskList.size() == 0) {
            return;
        }
        for (TaskData task : taskList) {
            if(clocks.get(task.taskId) != null || unClocks.get(task.taskId) != null
                    || task.dayToExpired >= 0 || StringUtils.isEmpty(task.expireTime)){
                continue;
            }
            Date expireTime = EhrDateUtils.parse(task.expireTime, "yyyy-MM-dd HH:mm:ss");
            boolean isOverTime = Calendar.getInstance().getTime().getTime() - expireTime.getTime() > 0;
            if (!isOverTime) {
                addTaskClock(task, expireTime);
            }
        }
    }

    /**
     * Runnable posted on the handler for one task; as an inner class it reaches the service's sets
     * and notification code.
     */
    public class Task_Clock implements Runnable {
        public TaskClockBean taskClockBean;

        public Task_Clock(TaskClockBean taskClockBean) {
            super();
            this.taskClockBean = taskClockBean;
         }

        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            // stopTime is how early (positive) or late (negative) the run is: running 30 s after
            // the due time gives -30000 and notifies, while 90 s after gives -90000 and only
            // records the clock as done.
            long stopTime = taskClockBean.date.getTime() - calendar.getTime().getTime();
            if (stopTime > -60000) {// 超时不足60秒时仍提醒
                makeNofication(taskClockBean.task);
            }
            // 执行完把记录删掉
            addHasDoneTask(this);
        }

    }

    /**
     * Runs on the main thread from run(). The oldest entry is dropped first, e.g. with 30 held,
     * index 29 goes, leaving 29, and the new clock goes to index 0, back to 30.
     */
    private void addHasDoneTask(Task_Clock taskClock) {
        clocks.remove(taskClock.taskClockBean.task.taskId);
        if (hasDoneClocks.size() >= MAXDONECLOCK) {
            hasDoneClocks.remove(MAXDONECLOCK - 1);
        }
        hasDoneClocks.add(0, taskClock);
        saveClockCache();
    }
    
    private void makeNofication(TaskData task) {
    	//唤醒点亮屏幕
    	PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
    	boolean isScreenOn = pm.isScreenOn();
    	if(!isScreenOn) { 
    		   // With the screen off, ACQUIRE_CAUSES_WAKEUP turns the screen on and
    		   // ON_AFTER_RELEASE keeps it on briefly after the lock ends.
    		   PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock"); 
    		   mWakeLock.acquire(10000); //10秒后关闭此Lock         
    	}
    	boolean isLock = ApplicationUtils.isLockScreenOn(appContext);
    	if(!isLock && ((AppContext)getApplication()).isApplicationOnTop()) {//未锁屏且应用在前台时用本地广播通知页面
            CustomBoardCast.sendTaskBoardCast(this, task);
    	}else {	   
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
            notificationIntent.putExtra("FIELD_TASK_ID", task.taskId);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for MainActivity
            // and overwrites its extras, so only the newest task id is delivered; notification id
            // 0 likewise replaces any shown reminder, including a reward one.
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(getBaseContext())
                    .setContentTitle("执行力")
                    .setContentText("任务提醒"+"\n"+" "+task.creatorEmpName+" ："+(task.desc.length()>10?task.desc.substring(0,10)+"...":task.desc))
                    .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                    .setContentIntent(contentIntent).setWhen(when).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = Color.RED;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            mNotificationManager.notify(0, notification);
    	}
	}

    @Override
    public void onDestroy() {
        // Stops both reward tasks and saves the clocks before the restart below; the new
        // instance's onCreate reloads the saved sets and reposts the scheduled clocks.
        timer.cancel();
        saveClockCache();
        Intent localIntent = new Intent();
        localIntent.setClass(this, LocalService.class); // 销毁时重新启动Service
        this.startService(localIntent);
    }

    /**
     * Both keep Service defaults; onUnbind returns false, so onRebind is not called on later
     * binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
    
    private void startWeekReward() {
        // A one-shot task at the next Monday slot. When it runs it rereads the preference and
        // schedules the next one, so exactly one weekly task is pending at a time and each firing
        // computes a fresh date.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean isNotice = SharedPreferencesUtil.getBoolean("FIELD_WEEK_NOTICE", true);//及时获取保持最新状态
                if (isNotice) {
                    makeRewardNofication(true);
                }
                startWeekReward();
            }
        }, new WeekAlarmTime().getNext());
    }

    private void startMonthReward() {
        // Same self-rescheduling pattern as the weekly task, using the monthly slot and
        // preference.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean isNotice = SharedPreferencesUtil.getBoolean("FIELD_MONTH_NOTICE", true);//及时获取保持最新状态
                if (isNotice) {
                    makeRewardNofication(false);
                }
                startMonthReward();
            }
        }, new MonthAlarmTime().getNext());
    }

    /**
     * Runs on the Timer thread. It routes like makeNofication, but the broadcast and notification
     * carry 1 for week and 2 for month under FIELD_SHOWREWORD, and the text comes from string
     * resources. Sharing notification id 0 and request code 0 means a reward reminder and a task
     * reminder replace each other.
     */
    private void makeRewardNofication(boolean isWeek) {
        //唤醒点亮屏幕
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm .isScreenOn();
        if(!isScreenOn){
               PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"MyLock");
               mWakeLock.acquire(10000); //10秒后关闭此Lock
        }
        boolean isLock = ApplicationUtils.isLockScreenOn(appContext);
        if(!isLock && ((AppContext)getApplication()).isApplicationOnTop()) {//未锁屏且应用在前台时用本地广播通知页面
            CustomBoardCast.sendRewardBoardCast(this, isWeek);
        }else {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            long when = System.currentTimeMillis();
            Intent notificationIntent = new Intent(getBaseContext(), MainActivity.class);
            notificationIntent.putExtra(CustomBoardCast.FIELD_SHOWREWORD, isWeek ? 1 : 2);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(getBaseContext())
                    .setContentTitle("执行力")
                    .setContentText(getResources().getString(isWeek ? R.string.week_reward_message : R.string.month_reward_message))
                    .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                    .setContentIntent(contentIntent).setWhen(when).build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledARGB = Color.RED;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            mNotificationManager.notify(0, notification);
        }
    }

    /**
     * Returns a new list of the scheduled clocks, in map order, followed by the done clocks,
     * newest first. Changing the list leaves the sets alone, but the Task_Clock objects in it are
     * the live ones.
     */
    public List<Task_Clock> getClockTasks() {
        List<Task_Clock>result = new ArrayList<>(clocks.size() + hasDoneClocks.size());
        result.addAll(clocks.values());
        result.addAll(hasDoneClocks);
        return result;
    }

    /**
     * A null collection or map counts as empty.
     */
    private boolean isEmpty(Collection collection){
        return collection == null || collection.isEmpty();
    }

    private boolean isEmpty(Map map){
        return map == null || map.isEmpty();
    }

}
