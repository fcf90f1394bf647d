/*
 * Serializable holder for the personal profile fields, with public fields and no logic.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 个人资料
 */
public class EmployeeInfo implements Serializable {
    public String employeeName;
    public String signature;
    public String mobile;
    public String photo;
    public String email;
    public String dateOfBirth;
    public int gender;
}
