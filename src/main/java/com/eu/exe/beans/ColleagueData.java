/*
 * Serializable holder for a colleague's profile, with public fields and no logic; the int fields
 * carry no range checks here.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 同事
 */
public class ColleagueData implements Serializable {
    public long employeeId;
    public String employeeName;
    public String employeeCode;
    public String photo;
    public String pinyin;
    public String signature;
    public String mobile;
    public String email;
    public String organizationName;
    public String positionName;
    public String dateOfBirth;
    public int gender;
    public int doingTaskCount;
    public int isActive;
}
