/*
 * Holds the state of a step-by-step flow. A step counter starts at 1 and only nextStep moves it
 * forward, calling the inherited doNotify each time. A phone number and a check code are kept
 * through plain getters and setters.
 */
package com.eu.exe.ui;

import android.content.Context;

import com.eu.exe.DataModel;

public class AbstractDataModel extends DataModel {
    /**
     * Public and starting at 1, so readers see the first step before any nextStep call.
     */
    public int step = 1;
    private String checkcode;
    private String phoneNumber;

    public AbstractDataModel(Context context) {
        super(context);
    }

    public void nextStep() {
        step++;
        doNotify();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(String checkcode) {
        this.checkcode = checkcode;
    }


}
