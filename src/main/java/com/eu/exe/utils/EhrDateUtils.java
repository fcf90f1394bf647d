/*
 * Date helpers built on SimpleDateFormat and Calendar. They offer pattern strings and shared
 * formatter instances, and methods that format the current time shifted by fixed millisecond
 * offsets. Parsers either throw, return null or fall back to the input, depending on the method.
 * Other methods give differences in whole days or minutes, or labels in Chinese for weekday, week
 * and month ranges. Several methods reuse the shared static formatters, chiefly the private sdf,
 * instead of building their own.
 */
package com.eu.exe.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The Class EhrDateUtils.
 * !!!date time operate*/

public class EhrDateUtils {
	/******
	 * 
	 * ! some dateformatstring */

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final String FORMAT_YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_YYYY_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
	/**
	 * yyyy-MM-dd
	 */
	public static final String FORMAT_YYYY_MM_dd = "yyyy-MM-dd";
	/**
	 * yy-MM-dd
	 */
	public static final String FORMAT_YY_MM_dd = "yy-MM-dd";
	/**
	 * yy-MM-dd HH:mm
	 */
	public static final String FORMAT_YY_MM_dd_HH_mm = "yy-MM-dd HH:mm";
	/**
	 * MM.dd
	 */
	public static final String FORMAT_MM_dd = "MM.dd";
	
	/**
	 * MM-dd
	 */
	public static final String FORMAT_MM_dd_2 = "MM-dd";


	/******************** above the dateformat ****************/

	/** 一天的毫秒*/
	private static final long MiniSecondADAY = 1000 * 60 * 60 * 24;
	/**	一年的毫秒*/ 
	private static final long one_year = 365 * 24 * 60 * 60 * 1000L;
	/** 两天的毫秒 */
	private static final long twodays = 172800000l;
	/**
	 * 60 000 ms. The minute-difference methods divide by this, and long division truncates toward
	 * zero.
	 */
	public static final long AMINUTE = 60 * 1000l;
	
	
	/*************public static final dateformatestring*************/
	

	public static final SimpleDateFormat DATEFORMATE_YYYY_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATEFORMATE_YYYY_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DATEFORMATE_YY_MM_dd = new SimpleDateFormat("yy-MM-dd");
	public static final SimpleDateFormat DATEFORMATE_YY_MM_dd_HH_mm = new SimpleDateFormat("yy-MM-dd HH:mm");


	public static final SimpleDateFormat DATEFORMATE_EXE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public static final SimpleDateFormat DATEFORMATE_NO_YEAR = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat DATEFORMATE_HOUR_MINUTE = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat DATEFORMATE_MM_dd = new SimpleDateFormat("MM.dd");
	
	public static final SimpleDateFormat DATEFORMATE_MM_dd_2 = new SimpleDateFormat("MM-dd");

	private static final String TAG = EhrDateUtils.class.getSimpleName();
	
	/**
	 * Pattern yyyy-MM-dd HH:mm. It is shared by getCurrentSystemTime, getTwoDaysAfter,
	 * getOneYearAfter and the private getProperDateFormateString overloads.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * 获取一个月后的时间
	 * 
	 * @return
	 */
	public static String getNextmonthDay() {
		Calendar c = Calendar.getInstance(); // 得到日历
		Date d = c.getTime();
		// 得到当前时间后一月
		long nextMonth = d.getTime() + 30 * 60 * 60 * 24 * 1000L;
		// Adds a flat 30 days, not a calendar month. From 1 February in a 28-day year it lands on
		// 3 March.
		Date result = new Date(nextMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(result);
	}
	/**
	 * 获取当月月初
	 * 
	 * @return
	 */
	public static String getFirstDayThisMonth(){
		Calendar c = Calendar.getInstance(); // 得到日历
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(c.getTime());
		// Keeps the first 8 characters, "yyyy-MM-", and appends 01, so the 17th of any month
		// becomes the 1st of that month.
		String firstDay = today.substring(0,8) + "01";
		return firstDay;
	}

	public static String getToday(){
		Calendar c = Calendar.getInstance(); // 得到日历
		// Reuses the shared yyyy-MM-dd formatter instead of creating one per call as the
		// neighbouring methods do.
		return DATEFORMATE_YYYY_MM_dd.format(c.getTime());
	}
	public static String getTodayWithSecond(){
		Calendar c = Calendar.getInstance(); // 得到日历
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(c.getTime());
	}
	/**
	 * 获取前一周的时间
	 * 
	 * @return
	 */
	public static String getDayBeforeWeek() {
		Calendar c = Calendar.getInstance(); // 得到日历
		Date d = c.getTime();
		// 得到当前时间前一周
		long nextMonth = d.getTime() - 7 * 24 * 60 * 60 * 1000L;
		// Subtracts 604 800 000 ms, which is 7 × 24 hours, from now, and prints only the date
		// part.
		Date result = new Date(nextMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(result);
	}
	/**
	 * 获取前30天的时间
	 * 
	 * @return
	 */
	public static String getDayBefore30day() {
		Calendar c = Calendar.getInstance(); // 得到日历
		Date d = c.getTime();
		// 得到当前时间前30天
		long nextMonth = d.getTime() - 30*24 * 60 * 60 * 1000L;
		// 30*24*60*60 is 2 592 000 as an int. The final 1000L turns the product into a long, which
		// holds the 2 592 000 000 ms that would overflow int.
		Date result = new Date(nextMonth);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(result);
	}
	
	
	/**
	 * 根据format解析date字符串
	 * @param dateString
	 * @param fomatStr
	 * @return
	 */
	public static Date parse(String dateString,String fomatStr){
		try {
			// A new formatter is built for each call. A ParseException is rethrown unchecked with
			// the input and pattern in its message, so callers never get a null Date.
			// DateFormat.parse ignores text after a successful match.
			return new SimpleDateFormat(fomatStr).parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException(" parse date error on string:"+dateString+",format:"+fomatStr);
		}
	}
	
	/**
	 * @param date (yyyy-mm-dd hh:mm:ss) format
	 * @param format
	 * @return
	 */
	public static String getDestFormat(String date, DateFormat format){
		try {
			// Any failure, including a null or non-matching date, is swallowed. The fallback then
			// returns "" for null, otherwise the trimmed input cut to its first 10 characters, or
			// the whole input when it is shorter.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dates = sdf.parse(date);
			return format.format(dates);
		} catch (Throwable e) {
			//ignore,handle it as we think.
		}
		if(date == null) return "";
		
		date = date.trim();
		return date.substring(0,date.length() <= 10 ? date.length() : 10);
	}
	
	/**
	 * Returns "" when the pattern is invalid or the date is null, because any exception is
	 * swallowed and result keeps its initial value.
	 */
	public static String getDestFormat(Date date,String format){
		String result ="";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result = sdf.format(date);
		} catch (Throwable e) {
			//ignore,handle it as we think.
		}
		return result;
	}
	
	/************************ calc the day from dateStart to dateTo *****************************/
	
	/**
	 * 计算两个时间之间相差的天数
	 * @param dateStart
	 * @param dateTo
	 * @return
	 */
	public static long getDistanceBetween(java.util.Date dateStart,java.util.Date dateTo){
		// Integer division truncates toward zero, so 47 hours gives 1 day and -47 hours gives -1.
		// A negative result means dateTo is before dateStart.
		long days = (dateTo.getTime() - dateStart.getTime())/MiniSecondADAY;
		return days;
	}
	
	/**
	 * 获取系统当前时间距离dateTo的时间(天)
	 * @return
	 */
	public static long getDistanceDayBetween(java.util.Date dateTo){
		// Positive when dateTo is ahead of now. Anything less than 24 hours away in either
		// direction gives 0.
		long a  =((dateTo.getTime() - Calendar.getInstance().getTime().getTime()))/MiniSecondADAY;
		return a;
	}
	/**
	 * 获取系统当前时间距离dateTo的时间(分钟)
	 * @param dateTo
	 * @return
	 */
	public static long getDistanceMiniteBetween(java.util.Date dateTo){
		// Truncated to whole minutes: 90 seconds ahead gives 1, and 90 seconds behind gives -1.
		long a  =((dateTo.getTime() - Calendar.getInstance().getTimeInMillis()))/AMINUTE;
		return a;
	}
	
	public static long getDistanceMiniteBetween(java.util.Date dateFrom,java.util.Date dateTo){
		long a  =((dateTo.getTime() - dateFrom.getTime()))/AMINUTE;
		return a;
	}
	
	/********************* some common type of getting dates method . *************/
	/**
	 * 获取无年份的日期字符串
	 * @return
	 */
	public static String getDateWithOutYear(){
		//获取当前时间  
		Calendar ca = Calendar.getInstance();  
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(ca.getTime());
	}
	
	/**
	 * 获取当前用户系统时间
	 * @return
	 */
	public static String getDate(){
		Calendar ca = Calendar.getInstance();  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(ca.getTime());
	}
	
	
	/**
	 * 获取当前时间的星期信息
	 * @return
	 */
	public static String getWeekDay(){
		Calendar cd = Calendar.getInstance();
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Each of those values has a case, so
		// the empty default is reached only by values outside that range.
		int weekDay = cd.get(Calendar.DAY_OF_WEEK);
		String day="";
		switch(weekDay){
				case Calendar.SUNDAY:
				 	day = "周日";break;
				case Calendar.MONDAY:
					day = "周一";break;
				case Calendar.TUESDAY:
					day = "周二";break;
				case Calendar.WEDNESDAY:
					day="周三";break;
				case Calendar.THURSDAY:
					day="周四";break;
				case Calendar.FRIDAY:
					day="周五";break;
				case Calendar.SATURDAY:
					day="周六";break;
				default:break;
			}
		return day;
	}

	/**
	 * 获取本周的日期 MM月dd日-MM月dd日
	 * @return
	 */
	public static String getCurrentWeekDays(){
		 Calendar cal = Calendar.getInstance();
		 // 按周一作为一周的第一天，计算距周一的天数
		 int day_of_week = cal.get(Calendar.DAY_OF_WEEK)-2;
		 // 周日属于本周的最后一天
		 if (day_of_week < 0) {
			 // Monday counts as the first day. Monday gives 2-2 = 0 steps back, and Sunday gives
			 // 1-2 = -1, which is raised to 6, so Sunday ends the current week.
			 day_of_week += 7;
		 }
		 // Steps back to Monday, then forward 6 days to Sunday. The same calendar is changed in
		 // place, so the second add depends on the first.
		 cal.add(Calendar.DATE, -day_of_week);
		 String firstDay = EhrDateUtils.getDestFormat(cal.getTime(), "MM月dd日");
		 
		 cal.add(Calendar.DATE, 6);
		 String lastDay = EhrDateUtils.getDestFormat(cal.getTime(), "MM月dd日");
		 
		 String time = firstDay+"-"+lastDay;
		 return time;
	}
	/**
	 * 获取本月的第1天和最后一天
	 * @return
	 */
	public static String getCurrentMonthDays(){
        Calendar     calendar   =   new     GregorianCalendar();   
        calendar.set(Calendar.DATE, 1);   //>>> 当前月的第一天
        SimpleDateFormat simpleFormate = new SimpleDateFormat("MM月dd日");  
        
        System.out.println(  simpleFormate.format(calendar.getTime()));   
        Calendar     a   =   new     GregorianCalendar();   
        a.set(Calendar.DATE, 1);   //>>> 当前月的第一天
        // roll changes only the DATE field without carrying into the month, so day 1 rolled back
        // one wraps to the last day of the same month: 31 for May, 28 or 29 for February.
        a.roll(Calendar.DATE,   -1);   //>>> 当前月的最后一天
        SimpleDateFormat simpleFormate2 = new SimpleDateFormat("MM月dd日");
        System.out.println(simpleFormate2.format(a.getTime()));   
        System.out.println("本月："+ simpleFormate.format(calendar.getTime())+"-"+simpleFormate2.format(a.getTime()));
        
        // Result has the form "MM月dd日-MM月dd日": the first and last day of the current month.
        return simpleFormate.format(calendar.getTime())+"-"+simpleFormate2.format(a.getTime());
	}
	
	
	/**
	 * 获取当前系统的时间，java底层
	 * @return
	 */
	public static String getCurrentSystemTime(){
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * 获取2天后的时间
	 * 
	 * @return
	 */
	public static String getTwoDaysAfter() {
		Date date = new Date(System.currentTimeMillis());
		// twodays is 172 800 000 ms, which is 2 × 24 × 3600 × 1000. The Date's time is reset to
		// now plus that before formatting with sdf.
		date.setTime(System.currentTimeMillis() + twodays);
		return sdf.format(date);
	}

	
	/**
	 * 获取一年后的时间
	 * 
	 * @return
	 */
	public static String getOneYearAfter() {
		Date date = new Date(System.currentTimeMillis());
		// one_year is a flat 365 days. When the span includes a 29 February, the result lands one
		// calendar day before the same date next year.
		date.setTime(System.currentTimeMillis() + one_year);
		return sdf.format(date);
	}
	private static String getProperDateFormateString(String date,DateFormat formate) {
		try {
			Date currentDate = formate.parse(date);
			SimpleDateFormat destFromat = null;
			// if in this year
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int todayYear = currentDate.getYear();
			if(currentYear == todayYear){
				destFromat = new SimpleDateFormat("MM-dd");
			}else if((currentYear/100) == (todayYear/100)){//if in the same century
				destFromat = new SimpleDateFormat("yy-MM-dd");
			}else{
				// Other years use the shared sdf, so the output keeps year, time and minutes in
				// yyyy-MM-dd HH:mm form.
				destFromat = sdf ;
			}
			return destFromat.format(currentDate)+"";
		} catch (ParseException e) {
			e.printStackTrace();
			try {
				throw e;
			} catch (ParseException e1) {
			}
			// On a parse failure the stack trace is printed and null is returned. The inner throw
			// is caught at once, so no exception reaches the caller.
			return null;
		}
	}
	private static String getProperDateFormateString(String date) {
		// Parses with the shared sdf, so the input must follow yyyy-MM-dd HH:mm.
		return getProperDateFormateString(date, sdf );
	}
	private static String getProperDateFormateString() {
		// Formats the current time with sdf and feeds it back through the same parser.
		return getProperDateFormateString(sdf.format(Calendar.getInstance().getTime()));
	}
	/**
	 * 智能显示日期：本月内昨天/今天/明天显示(昨天/今天/明天 HH:mm)，同一年中显示(MM-dd HH:mm)，不同年中显示(yyyy-MM-dd HH:mm)
	 * 
	 * @param aDate (yyyy-MM-dd HH:mm) format，无法解析时原样返回
	 * @return
	 */
	public static String getProperDateString(String aDate) {
		String result;
		Date now = Calendar.getInstance().getTime();
		
		Date date;
		try {
			// Any parse failure, including a null input, returns the input unchanged instead of
			// throwing.
			date = DATEFORMATE_EXE.parse(aDate);
		} catch (Throwable e) {
			return aDate;
		}
		
		// Both this date and now are read through the same Date getters, which give the year
		// offset by 1900, a 0-based month and the day of the month, so the comparisons line up.
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();
		
		if(year == now.getYear()){
			if(month == now.getMonth()){
				// A plain day-of-month difference within one month. With today as the 15th, the
				// 14th gives -1 (昨天) and the 16th gives 1 (明天). A date in the previous month never
				// gets 昨天, because the month test fails first.
				int dayDistance = day - now.getDate();
				switch(dayDistance){
				case -1:
					result =  "昨天 " + DATEFORMATE_HOUR_MINUTE.format(date);break;
				case 0:
					result = "今天 " + DATEFORMATE_HOUR_MINUTE.format(date);break;
				case 1:
					result = "明天 " + DATEFORMATE_HOUR_MINUTE.format(date);break;
				default :
					result = DATEFORMATE_NO_YEAR.format(date);break;
				}
			}else{
				result = DATEFORMATE_NO_YEAR.format(date);
			}
		}else{
			result = DATEFORMATE_EXE.format(date);
		}
		return result;
	}

	/**
	 * 获取两个时间的时间差值(分钟)
	 * @param startDate 大的时间
	 * @param comparedDate
	 * @return
	 */
	public static long CompareBaseOnMinute(Date startDate,Date comparedDate){
		// Each time is cut to whole minutes since the epoch before subtracting, so 10:00:59 and
		// 10:01:00 differ by 1 although they are one second apart.
		return startDate.getTime()/AMINUTE - comparedDate.getTime()/AMINUTE;
	}

	/**
	 * 按字符串比较，判断第一个时间是否不早于第二个时间
	 * @param dateOneStr
	 * @param dateTwoStr
	 * @return
	 */
	public static boolean ifAfter(String dateOneStr, String dateTwoStr){
		// String order matches time order only when both strings use the same zero-padded pattern,
		// such as yyyy-MM-dd HH:mm. Equal strings count as not earlier and return true.
		int flag = dateOneStr.compareTo(dateTwoStr);
		return flag >= 0;
	}

	/**
	 * 将指定时间转换为日期对象 日期
	 * @param dateString
	 * @return
	 */
	public static Date parseToDate(String dateString){
		Date date = null;
		try {
			// Uses the shared yyyy-MM-dd HH:mm:ss formatter. A failed parse, or a null input,
			// prints the trace and returns null.
			date = EhrDateUtils.DATEFORMATE_YYYY_MM_dd_HH_mm_ss.parse(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
}
