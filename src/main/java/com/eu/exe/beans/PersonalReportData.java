/*
 * Serializable report for a date range, with the figures held in report.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 个人报表
 */
public class PersonalReportData implements Serializable {
    public String startDate;
    public String endDate;
    public PersonalReportSubData report;
}
