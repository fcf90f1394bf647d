/*
 * Adds a fragment under a tag after removing any fragment already found under that tag, both in
 * one transaction. Pending transactions are run first, so the lookup also sees fragments whose
 * commits have not yet executed.
 */
package com.eu.exe.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment相关的Util类.
 */
public class FragmentUtils {

    /**
     * 让Fragment唯一化显示.
     * @param activity
     * @param fragment
     * @param tag
     */
    public static final void showSingle(FragmentActivity activity, Fragment fragment, String tag){
        showSingle(activity.getSupportFragmentManager(), fragment, tag);
    }
    public static final Fragment findFragmentByTag(FragmentActivity activity, String tag){
    	FragmentManager manager = activity.getSupportFragmentManager();
    	return manager.findFragmentByTag(tag);
    }

    public static final void showSingle(FragmentManager manager, Fragment fragment, String tag){
        //在显示Fragment之前执行挂起的所有提交
        manager.executePendingTransactions();
        Fragment pre = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();
        if(pre != null){
            ft.remove(pre);
        }

        // The fragment is added without a container view. commit schedules the transaction rather
        // than running it at once, which is why the pending work is flushed at the start of the
        // next call.
        ft.add(fragment, tag);
        ft.commit();
    }
}
