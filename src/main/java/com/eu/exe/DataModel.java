/*
 * Observable base for view models. The constructor has RoboGuice inject its fields. doNotify
 * pushes the model itself to observers. Empty lifecycle hooks let subclasses restore, create and
 * save state.
 */
package com.eu.exe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Observable;

import roboguice.RoboGuice;

public class DataModel extends Observable {
    protected Context context;
    /**
     * One formatter, pattern year-month-day hour:minute, shared by every subclass instance.
     */
    protected static SimpleDateFormat DateFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DataModel(Context context) {
        super();
        this.context = context;
        RoboGuice.getInjector(context).injectMembers(this);
    }

    protected void doNotify() {
        // Observable.notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(this);
    }

    public void onRestoreInstanceState(final Bundle inState) {

    }

    public void onCreate(final Intent intent) {

    }

    public void onSaveInstanceState(final Bundle outState) {

    }
}
