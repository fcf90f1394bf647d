/*
 * Static helpers that build date strings from the current clock, or convert between Date and text
 * with a new SimpleDateFormat made on each call. Day offsets are added as fixed millisecond
 * counts. Day and minute distances are integer divisions of millisecond differences, so any
 * partial unit is dropped. getCurrentWeekDays formats through getDestFormat(Date, String); the
 * other methods stand alone.
 */
package com.eu.exe.utils.math;

import com.eu.exe.utils.log.EHRLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期工具类
 * 
 *
 */
public class EhrDateUtils {
	
	private static final String TAG = EhrDateUtils.class.getSimpleName();
    public static final String FORMAT_YYYY_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYY_MM_dd = "yyyy-MM-dd";

    /**
     * 返回30天后的日期
     *
     * @return
     * @Title: getNextmonthDay
     */
    public static String getNextmonthDay() {
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        // 30*24*60*60 is 2,592,000 as an int, and multiplying by 1000L makes it the long
        // 2,592,000,000. That is above the int maximum of 2,147,483,647, so the long literal is
        // what keeps this from overflowing.
        long nextMonth = d.getTime() + 30 * 24 * 60 * 60 * 1000L;
        Date result = new Date(nextMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(result);
    }

    /***
     * Get First Day This Month
     */
    public static String getFirstDayThisMonth() {
        Calendar c = Calendar.getInstance();
        String result = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // The first eight characters are the "yyyy-MM-" part of the pattern, so appending "01"
        // gives day one of the current month.
        result = result.substring(0, 8) + "01";
        EHRLog.v(TAG, "getFirstDayThisMonth:" + result);
        return result;
    }

    public static String getToday() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());
    }

    public static String getTodayWithSecond() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(c.getTime());
    }

    /**
     * 获取7天前的日期
     *
     * @return
     */
    public static String getDayBeforeWeek() {
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        // 7 days is 604,800,000 ms, subtracted from the current instant, so the time of day is
        // kept before formatting.
        long nextMonth = d.getTime() - 7 * 24 * 60 * 60 * 1000L;
        Date result = new Date(nextMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(result);
    }

    /**
     * 获取30天前的日期
     *
     * @return
     */
    public static String getDayBefore30day() {
        Calendar c = Calendar.getInstance();
        Date d = c.getTime();
        // Same arithmetic as the 30-day offset ahead, but subtracted.
        long nextMonth = d.getTime() - 30 * 24 * 60 * 60 * 1000L;
        Date result = new Date(nextMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(result);
    }

    /**
     * 解析时间制定格式的字符串
     *
     * @param text
     * @param format
     * @return
     */
    public static Date parse(String text, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // On success the parsed Date is returned. On a ParseException the trace is printed and
            // the code falls through to the RuntimeException, so callers never receive null.
            return sdf.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        throw new RuntimeException(" parse date error on string:" + text + ",format:" + format);
    }

    /**
     * 获取制定格式的日期，如果解析失败，则会截取10位字符串返回
     *
     * @param oldFormat
     * @return
     */
    public static String getDestFormat(String oldFormat, String destFormat) {
        String format = "";
        try {
            // Parses with the Date(String) constructor. Any failure, including a null input, lands
            // in the catch below.
            Date date = new Date(oldFormat);
            SimpleDateFormat sdf = new SimpleDateFormat(destFormat);
            format = sdf.format(date);
        } catch (Throwable t) {
        	EHRLog.v(TAG, oldFormat + "日期格式转换异常：" + t.getLocalizedMessage());
            if (oldFormat == null) {
                format = "";
            } else {
                String temp = oldFormat.trim();
                // The fallback keeps at most the first 10 characters of the trimmed input. A
                // 19-character "yyyy-MM-dd HH:mm:ss"-shaped string is cut to its date part, and
                // shorter strings come back whole.
                format = temp.substring(0, temp.length() > 10 ? 10 : temp.length());
            }
        }
        return format;
    }

    /**
     * 获取制定格式的日期，如果格式化失败，则返回空字符串
     *
     * @param oldFormat
     * @return
     */
    public static String getDestFormat(Date oldFormat, String destFormat) {
        String format = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(destFormat);
            // A null date or an invalid pattern is caught, and the method returns "".
            format = sdf.format(oldFormat);
        } catch (Throwable t) {
        	EHRLog.v(TAG, oldFormat + "日期格式转换异常：" + t.getLocalizedMessage());
        }
        return format;
    }


    /**
     * 计算两个日期之间间隔几天
     *
     * @param dateStart
     * @param dateTo
     * @return
     * @Title: getDistanceBetween
     */
    public static long getDistanceBetween(Date dateStart, Date dateTo) {
        // Integer division truncates toward zero. Two dates 36 hours apart give 129,600,000 /
        // 86,400,000 = 1, and -36 hours gives -1.
        long distance = (dateTo.getTime() - dateStart.getTime()) / (1000 * 60 * 60 * 24L);
        return distance;
    }

    public static long getDistanceDayBetween(Date dateTo) {
        // Measures days from the current instant, so a target later today counts as 0.
        long distance = (dateTo.getTime() - Calendar.getInstance().getTimeInMillis()) / (1000 * 60 * 60 * 24L);
        return distance;
    }

    public static long getDistanceMiniteBetween(Date dateTo) {
        // Whole minutes from now. A target 90 seconds ahead gives 1.
        long distance = (dateTo.getTime() - Calendar.getInstance().getTimeInMillis()) / (1000 * 60L);
        return distance;
    }

    public static long getDistanceMiniteBetween(Date dateFrom, Date dateTo) {
        long distance = (dateTo.getTime() - dateFrom.getTime()) / (1000 * 60L);
        return distance;
    }

    public static String getDateWithOutYear() {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(ca.getTime());
    }

    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(ca.getTime());
    }

    public static String getWeekDay() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Every value maps to a label, so
        // weekStr only stays "" if the calendar returns something else.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String weekStr = "";
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "周日";
                break;
            case Calendar.MONDAY:
                weekStr = "周一";
                break;
            case Calendar.TUESDAY:
                weekStr = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "周三";
                break;
            case Calendar.THURSDAY:
                weekStr = "周四";
                break;
            case Calendar.FRIDAY:
                weekStr = "周五";
                break;
            case Calendar.SATURDAY:
                weekStr = "周六";
                break;
        }
        return weekStr;
    }

    /**
     * 获取当前周日期（周一至周日）
     */
    public static String getCurrentWeekDays() {
        String time;
        Calendar cal = Calendar.getInstance();
        // Converts to days since Monday. Monday (2) gives 0, Saturday (7) gives 5, and Sunday (1)
        // gives -1, which the next step turns into 6.
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1 - 1;
        // 周日属于本周的最后一天
        if (day_of_week < 0) {
            day_of_week += 7;
        }
        // Stepping back lands on Monday, and the later +6 lands on the Sunday of the same week.
        cal.add(Calendar.DATE, -day_of_week);
        String startDate = EhrDateUtils.getDestFormat(cal.getTime(), "MM月dd日");
        cal.add(Calendar.DATE, 6);
        String endDate = EhrDateUtils.getDestFormat(cal.getTime(), "MM月dd日");
        time = startDate + "-" + endDate;
        return time;
    }

    /**
     * 获取当前月日期
     */

    public static String getCurrentMonthDays() {

        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.DATE, 1);

        SimpleDateFormat simpleFormate = new SimpleDateFormat("MM月dd日");
        System.out.println(simpleFormate.format(calendar.getTime()));

        Calendar calendar2 = new GregorianCalendar();
        calendar2.set(Calendar.DATE, 1);
        // roll changes only the day field and wraps within the month, so from day 1 it moves to
        // the month's last day (30 in a 30-day month) without changing the month.
        calendar2.roll(Calendar.DATE, -1);
        SimpleDateFormat simpleFormate2 = new SimpleDateFormat("MM月dd日");
        System.out.println(simpleFormate2.format(calendar2.getTime()));

        // The range is printed to standard output as well as returned.
        System.out.println("本月：" + simpleFormate.format(calendar.getTime()) + "-"
                + simpleFormate2.format(calendar2.getTime()));

        return simpleFormate.format(calendar.getTime()) + "-"
                + simpleFormate2.format(calendar2.getTime());
    }

}
