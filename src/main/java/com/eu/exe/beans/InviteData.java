package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 邀请结果
 */
public class InviteData implements Serializable {
}
