/*
 * Computes the next monthly reminder time, 10:00 on the first day of a month, from a Calendar that
 * each getNext call moves forward.
 */
package com.eu.exe.services;

import java.util.Calendar;
import java.util.Date;

public class MonthAlarmTime implements AlarmTime {
    public static final String TAG = MonthAlarmTime.class.getSimpleName();
    /**
     * Starts at now, or at the constructor's date; getNext changes it in place, so repeated calls
     * walk month by month.
     */
    Calendar current = Calendar.getInstance();

    public MonthAlarmTime(Date date) {
        if (date != null) {
            current.setTime(date);
        }
    }

    public MonthAlarmTime() {
        this(null);
    }

    @Override
    public Date getNext() {
        // Adding a minute before comparing makes a call just after a firing, e.g. at 10:00 on the
        // 1st, yield the next month. From the 15th the result is 10:00 on the 1st of next month,
        // and from the 1st at 09:30 it is 10:00 that day. Seconds and milliseconds are not reset
        // and carry into the result.
        final Calendar c = current;
        c.add(Calendar.MINUTE, 1);
        Date today = c.getTime();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        Date date = c.getTime();
        if (date.before(today)) {
            c.add(Calendar.MONTH, 1);
            date = c.getTime();
        }
        return date;
    }

    /**
     * Prints ten successive results with no separator; each call starts from the previous result,
     * since current is shared.
     */
    public static void main(String[] args) {
        MonthAlarmTime timeer = new MonthAlarmTime();
        for (int i = 0; i < 10; i++) {
            System.out.print(timeer.getNext());
        }
    }

}
