/*
 * Serializable department record holding id, name and member count.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 部门，num 为-1时不显示人数
 */
public class DeptData implements Serializable {
    public long orgId;
    public String orgName;
    public int num;
}
