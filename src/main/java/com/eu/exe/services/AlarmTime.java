package com.eu.exe.services;

import java.util.Date;

/**
 * 周期提醒的时间规则
 */
public interface AlarmTime {
	/**
	 * 下一次提醒的时间
	 */
	Date getNext();
}
