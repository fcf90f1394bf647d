package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 修改密码后的新会话
 */
public class UpdatePasswordData implements Serializable {
    public String sid;
}
