/*
 * Serializable holder for three long counters: sysMessage, appRecommend and bulletin.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class NotifyPoint implements Serializable {
    public long sysMessage;
    public long appRecommend;
    public long bulletin;
}
