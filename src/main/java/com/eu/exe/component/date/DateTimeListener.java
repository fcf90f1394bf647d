/*
 * Receives the Date picked in CustomDateTimeDialog on confirm, and extends EventListener so it can
 * sit in the dialog's listener list.
 */
package com.eu.exe.component.date;

import java.util.Date;
import java.util.EventListener;

/**
 * 用来当日期与时间或者只选择了日期后的监听
 */
public interface DateTimeListener extends EventListener {
	public void onDateTimeSelected(Date dateTime);
}
