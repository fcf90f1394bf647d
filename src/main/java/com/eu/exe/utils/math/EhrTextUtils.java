/*
 * Turns Dates into short HTML font-coloured labels. Times from the day before yesterday to the day
 * after tomorrow get a relative word plus hour:minute; anything else gets a full "yy-MM-dd HH:mm"
 * stamp. Both public format methods first refresh the static midnight cache through
 * setCurrentTimeInMills, then call getFormatTime, which compares each date against TODAY_SATRT.
 */
package com.eu.exe.utils.math;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示文字
 *
 *
 */
public class EhrTextUtils {

	/**
	 * Shared formatter, used only for dates outside the five-day relative window.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
	
	/**
	 * -1 marks the cache as not yet filled. Only this field is tested to detect the first call.
	 */
	private static long TODAY_NOW  = -1;

	private static long TODAY_SATRT  = -1;
	
	/**
	 * 86,400,000 ms still fits in an int, so the int product does not overflow.
	 */
	private static final long ONE_DAY_MILLS = 1000 * 60 * 60 * 24;
	
	/**
     * 时间格式显示
     * @param beginTime
     * @param endTime
     * @return
     */
    public static String format(Date beginTime, Date endTime) {
    	// Today's start is captured on the first call and recomputed once a day has passed
    	// since it was taken.
    	if(TODAY_NOW == -1 || System.currentTimeMillis() - TODAY_SATRT >= ONE_DAY_MILLS){
    		setCurrentTimeInMills();
    	}
    	String startStr = getFormatTime(beginTime);
    	String endStr = getFormatTime(endTime);
        return ""+ startStr + "到" + endStr;
    }
    
    /**
     * 时间格式显示
     * @param date
     * @return
     */
    public static String format(Date date ) {
    	// Same refresh rule as the two-date version above.
    	if(TODAY_NOW == -1 || System.currentTimeMillis() - TODAY_SATRT >= ONE_DAY_MILLS){
    		setCurrentTimeInMills();
    	}
    	return getFormatTime(date);
    }
    
    /**
     * 相对今日显示为前天/昨天/今天/明天/后天加时分，其余显示完整日期
     * @param date
     * @return
     */
    private static String getFormatTime(Date date){
    	long dateTimeInMills = date.getTime();
    	int minute = date.getMinutes();
    	String minuteStr = String.valueOf(minute);
    	// Pads the minute to two digits, so 5 becomes "05". The hour is not padded, giving 9:05.
    	if(minute<=9){
    		minuteStr = "0"+minuteStr ;
    	}
    	String hourAndMins = date.getHours() + ":"+minuteStr;
    	// Each range is inclusive at both ends and the branches are tested in order. A time
    	// exactly at today's midnight therefore matches the 昨天 branch before the 今天 branch.
    	String datestr;
    	
    	//按与今日零点的距离判断是哪一天
    	if(dateTimeInMills>=TODAY_SATRT-(ONE_DAY_MILLS*2) 
    			&& dateTimeInMills<=TODAY_SATRT-(ONE_DAY_MILLS*1))
    	{
    		datestr ="<font color = #f59053>前天"+hourAndMins+"</font>";
    	}else if(dateTimeInMills>=TODAY_SATRT-(ONE_DAY_MILLS*1) 
    			&& dateTimeInMills<=TODAY_SATRT)
    	{
    		datestr ="<font color = #f59053>昨天"+hourAndMins+"</font>";
    	}else if(dateTimeInMills>=TODAY_SATRT && dateTimeInMills<=TODAY_SATRT+ONE_DAY_MILLS){
    		datestr ="<font color = #f59053>今天" +hourAndMins+"</font>" ;
    	}else if(dateTimeInMills>=TODAY_SATRT+(ONE_DAY_MILLS*1) 
    			&& dateTimeInMills<=TODAY_SATRT+ONE_DAY_MILLS*2){
    		datestr ="<font color = #f59053>明天" +hourAndMins+"</font>" ;
    	}
    	else if(dateTimeInMills>=TODAY_SATRT+ONE_DAY_MILLS*2 
    			&& dateTimeInMills<=TODAY_SATRT+ONE_DAY_MILLS*3){
    		datestr ="<font color = #f59053>后天" + hourAndMins +"</font>" ;
    	}
    	else{
    		datestr = "<font color = #71706f>"+ sdf.format(date) + "</font>";
    	}
    	return datestr;
    }

	private static void setCurrentTimeInMills() {
		Date nowDate = new Date();
    	//求出当前日期的毫秒数
        TODAY_NOW = nowDate.getTime();
        // Hours, minutes and seconds are zeroed but milliseconds are not, so TODAY_SATRT can sit
        // up to 999 ms past midnight.
        nowDate.setHours(0);
        nowDate.setMinutes(0);
        nowDate.setSeconds(0);
        
        TODAY_SATRT = nowDate.getTime();
	}
    
}
