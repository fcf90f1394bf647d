/*
 * Polls the state of a free-trial application and keeps re-arming itself with alarms.
 * sendApplyBroardCast schedules the first broadcast, carrying the stored companyId. onReceive
 * queries inquireFreeTrial, shows a status-bar notification when the newest record is audited and
 * passed, and calls deReAlarm to run again ten days later while the record is unread. The chain
 * ends when the record is read, or when the call fails or reports a flag other than SUCCESS, since
 * no alarm is set on those paths.
 */
package com.eu.exe.service.local;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eu.exe.R;
import com.eu.exe.acts.start.Login;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.app.SharedPreferencesUtil;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请结果广播接收器，查询试用申请的状态，
 * 审核通过时在状态栏通知，
 * 结果未读时10天后再次查询
 *
 */
public class ApplyResultReceiver extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		Map param = new HashMap<String, String>();
		// -1 is sent when the broadcast carries no companyId extra.
		param.put("companyId", intent.getLongExtra("companyId", -1));
		param.put("desOrderOfCreateTime", 1);

		Map result = EhrServiceCenter.getService().query("inquireFreeTrial",
				param);
		// 成功查询
		if (ServiceResultResolver.isCorrectInvokeResult(result)) {
			// 得到查询的结果标签
			String flg = ServiceResultResolver.getFlagFromResult(result);
			if ("SUCCESS".equals(flg)) {
				// 得到数据
				List data = ServiceResultResolver.getDataFromResult(result);
				// An empty answer still re-arms, so the query is repeated in ten days.
				if (data == null || data.isEmpty()) {
					// 暂无数据，10天后再次查询
					deReAlarm(context, intent);
					return;
				}
				// 只取第一条数据
				Map map = (Map) data.get(0);

				// Each flag is read through toString and Integer.valueOf, so it must be present
				// and numeric; only the value 1 counts as true.
				boolean isAudited = Integer.valueOf(
						map.get("isAudited").toString()).intValue() == 1 ? true
						: false;

				boolean isReaded = Integer.valueOf(
						map.get("isReaded").toString()).intValue() == 1 ? true
						: false;

				boolean isPass = Integer.valueOf(map.get("isPass").toString())
						.intValue() == 1 ? true : false;

				long id = Long.valueOf(map.get("id").toString());

				// 只有没有复他过才进行重复检查
				if (!isReaded) {
					// 审核通过，进行状态栏消息
					if (isAudited && isPass) {
						notify(context);
					}
					// 继续申请
					deReAlarm(context, intent);
				}
			}
		}
	
	}
	/**
	 * 未读，10天后重新申请
	 * @param context
	 */
	private void deReAlarm(final Context context,final Intent intent){
		// The same intent is reused so its companyId extra carries into the next broadcast; 10 *
		// INTERVAL_DAY puts the alarm 864,000,000 ms after now.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Calendar c = Calendar.getInstance();
		AlarmManager am;
		//获取AlarmManager系统服务
		am = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 10, sender);
	}
	
	/** 
     * 在状态栏显示通知 
     */  
    private void notify(final Context context) { 
        String ns = Context.NOTIFICATION_SERVICE;   
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);  
  
        int icon = R.drawable.icon;       
        CharSequence tickerText = "您在91ehr申请试用，已通过审核，立即登录体验";      
        long when = System.currentTimeMillis(); 
         
        Intent notificationIntent = new Intent(context, Login.class); 
        Notification notification = new Notification(icon, tickerText, when);  
        notification.ledARGB= 0xFF00FF00;
        notification.ledOnMS =300;//闪烁时间，毫秒
        notification.ledOffMS = 1000; //闪烁间隔，毫秒
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationIntent.putExtra("StartFromNotification", true);
        notificationIntent.setFlags(  
                Intent.FLAG_ACTIVITY_SINGLE_TOP);  
        // FLAG_UPDATE_CURRENT keeps the extras of an existing pending intent in step with this new
        // Intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,  
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
  
        // 设置通知的信息 
        notification.setLatestEventInfo(context, "申请使用已经通过", tickerText, contentIntent);
        // Id 0 means a later call replaces the earlier notification instead of adding another.
        mNotificationManager.notify(0, notification); 
    }  


	//发送
	public static final void sendApplyBroardCast(Context context) {
		// 明天下午4点开始申请
		Intent intent = new Intent(context, ApplyResultReceiver.class);
		intent.putExtra("companyId",
				SharedPreferencesUtil.getLong(context, "companyId"));
		// 该PendingIntent用于以特定的动作激活组件
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);
		Calendar c = Calendar.getInstance();
		// The first pattern keeps only today's date. Appending "1600" and parsing with
		// yyyyMMdd_HHmm gives today at 16:00, and adding INTERVAL_DAY puts the alarm at 16:00
		// tomorrow, whatever the current hour. If parsing fails, now is used and the alarm fires
		// one day from now.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_");
		String dateTime = sdf.format(c.getTime());
		// 时间
		String time = "1600";
		// 今天下午4点
		dateTime += time;

		sdf = new SimpleDateFormat("yyyyMMdd_HHmm");

		Date date;
		try {
			date = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}

		AlarmManager am;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, date.getTime()
				+ AlarmManager.INTERVAL_DAY, sender);
	}
}
