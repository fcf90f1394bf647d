/*
 * Serializable phone contact, with its pinyin initial and an isAdded flag.
 */
package com.eu.exe.beans;

import java.io.Serializable;

/**
 * 手机联系人
 */
public class ContactData implements Serializable {
    public String name;
    public String mobile;
    public char firstPinyin;
    public boolean isAdded;
}
