/*
 * Serializable holder for a bulletin's title, text and creation-time string.
 */
package com.eu.exe.beans;

import java.io.Serializable;

public class BulletinData implements Serializable {
    public String title;
    public String text;
    public String createTime;

}
