/*
 * Serializable holder for one employee's report row: id, name, and twelve int counters covering
 * executed, finished, feedback, created, important, urgent, planned, expired and rework tasks, two
 * proportion values and a sign count.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class PersonalReportSubData implements Serializable {
    public long employeeId;
    public String employeeName;
    public int executeTaskCount;
    public int finishedTaskCount;
    public int feedbackTaskCount;
    public int createTaskCount;
    public int importantTaskCount;
    public int urgentTaskCount;
    public int planTaskCount;
    public int expiredTaskCount;
    public int proportionOfExpiredTask;
    public int reworkTaskCount;
    public int proportionOfReworkTaskCount;
    public int signCount;

    /**
     * Appends all fourteen fields in declaration order, so adding a field here without adding it
     * to the builder leaves it out of logs. Only employeeName is quoted. The proportion fields
     * print as plain ints because they are declared int.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PersonalReportSubData{");
        sb.append("employeeId=").append(employeeId);
        sb.append(", employeeName='").append(employeeName).append('\'');
        sb.append(", executeTaskCount=").append(executeTaskCount);
        sb.append(", finishedTaskCount=").append(finishedTaskCount);
        sb.append(", feedbackTaskCount=").append(feedbackTaskCount);
        sb.append(", createTaskCount=").append(createTaskCount);
        sb.append(", importantTaskCount=").append(importantTaskCount);
        sb.append(", urgentTaskCount=").append(urgentTaskCount);
        sb.append(", planTaskCount=").append(planTaskCount);
        sb.append(", expiredTaskCount=").append(expiredTaskCount);
        sb.append(", proportionOfExpiredTask=").append(proportionOfExpiredTask);
        sb.append(", reworkTaskCount=").append(reworkTaskCount);
        sb.append(", proportionOfReworkTaskCount=").append(proportionOfReworkTaskCount);
        sb.append(", signCount=").append(signCount);
        sb.append('}');
        return sb.toString();
    }
}
