/*
 * Serializable holder for one chat colleague entry: employee id, photo, name, last send date, last
 * content and unread count.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class ImColleagueData implements Serializable {

    public long employeeId;
    public String photo;
    public String empName;
    public String lastSendDate;
    public String lastContent;
    public int unreadCount;

    /**
     * Prints all six fields in declaration order. The four strings are single-quoted, and
     * employeeId and unreadCount print bare.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ImColleagueData{");
        sb.append("employeeId=").append(employeeId);
        sb.append(", photo='").append(photo).append('\'');
        sb.append(", empName='").append(empName).append('\'');
        sb.append(", lastSendDate='").append(lastSendDate).append('\'');
        sb.append(", lastContent='").append(lastContent).append('\'');
        sb.append(", unreadCount=").append(unreadCount);
        sb.append('}');
        return sb.toString();
    }
}
