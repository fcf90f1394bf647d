/*
 * Serializable holder for a task: id, description, creator and executor ids and names, finish
 * flag, unread count, days to expiry and expiry time.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class TaskData implements Serializable {

    public long taskId;
    /**
     * desc and both names start as empty strings, so they print '' rather than 'null' unless
     * explicitly set to null.
     */
    public String desc = "";
    public long creatorEmpId;
    public long executorEmpId;
    public String creatorEmpName = "";
    public String executorEmpName = "";
    public int finish;
    public int unreadCount;
    /**
     * Stored as a double, so fractional days are kept and printed as, for example, 1.5.
     */
    public double dayToExpired;
    /**
     * Has no default, unlike the other strings, so it stays null until assigned and prints
     * unquoted.
     */
    public String expireTime;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TaskData{");
        sb.append("taskId=").append(taskId);
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", creatorEmpId=").append(creatorEmpId);
        sb.append(", executorEmpId=").append(executorEmpId);
        sb.append(", creatorEmpName='").append(creatorEmpName).append('\'');
        sb.append(", executorEmpName='").append(executorEmpName).append('\'');
        sb.append(", finish=").append(finish);
        sb.append(", unreadCount=").append(unreadCount);
        sb.append(", dayToExpired=").append(dayToExpired);
        sb.append(", expireTime=").append(expireTime);
        sb.append('}');
        return sb.toString();
    }
}
