/*
 * Computes the next weekly reminder time, Monday 09:00, from a Calendar that each getNext call
 * moves forward.
 */
package com.eu.exe.services;

import java.util.Calendar;
import java.util.Date;

public class WeekAlarmTime implements AlarmTime {
    public static final String TAG = WeekAlarmTime.class.getSimpleName();
    /**
     * Starts at now, or at the constructor's date; getNext changes it in place, so repeated calls
     * walk week by week.
     */
    Calendar current = Calendar.getInstance();

    public WeekAlarmTime(Date date) {
        if (date != null) {
            current.setTime(date);
        }
    }

    public WeekAlarmTime() {
        this(null);
    }

    @Override
    public Date getNext() {
        // Which Monday set() picks depends on the Calendar's first day of week. If it lands before
        // now plus one minute, a week is added: on a Wednesday the result is next Monday 09:00,
        // and a call at 09:00 on Monday right after a firing also gives next Monday. Seconds are
        // kept from the current time.
        final Calendar c = current;
        c.add(Calendar.MINUTE, 1);
        Date today = c.getTime();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        Date date = c.getTime();
        if (date.before(today)) {// 本周一的提醒时间已过，则推到下周一
            c.add(Calendar.WEEK_OF_YEAR, 1);
            date = c.getTime();
        }
        
        return date;
    }
    
    /**
     * Prints ten consecutive Mondays with no separator, since each call advances the shared
     * current.
     */
    public static void main(String[] args) {
        WeekAlarmTime timeer = new WeekAlarmTime();
        for (int i = 0; i < 10; i++) {
            System.out.print(timeer.getNext());
        }
    }

}
