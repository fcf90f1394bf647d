/*
 * Serializable login result holding the session id, account and company details and tokens, as
 * public fields with no logic.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 登录信息，sid 为会话，isActive 为0表示首次登录，isAdmin 为1表示管理员
 */
public class LoginData implements Serializable {
    public long empId;
    public String sid;
    public int isActive;
    public int isAdmin;
    public String pushId;
    public String account;
    public String momoToken;
    public String companyName;
    public String shortName;
    public String name;
    public String headUrl;
}
