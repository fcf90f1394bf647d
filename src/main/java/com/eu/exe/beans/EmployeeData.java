/*
 * Serializable holder for an employee's id, name, small photo, work mobile and posRespFlag.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class EmployeeData implements Serializable {

    /**
     * String fields are wrapped in single quotes, so a null name prints as 'null', while numeric
     * fields print bare.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EmployeeData{");
        sb.append("employeeId=").append(employeeId);
        sb.append(", employeeName='").append(employeeName).append('\'');
        sb.append(", smallPhoto='").append(smallPhoto).append('\'');
        sb.append(", workMobile='").append(workMobile).append('\'');
        sb.append(", posRespFlag=").append(posRespFlag);
        sb.append('}');
        return sb.toString();
    }

    public long employeeId;
    public String employeeName;
    public String smallPhoto;
    public String workMobile;
    public int posRespFlag;
}
