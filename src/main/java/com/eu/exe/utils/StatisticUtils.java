/*
 * Static helpers that forward analytics events and page lifecycle calls to MobclickAgent from the
 * Umeng analytics library. Most wrappers log ERRORSTRING and drop the call when the context is
 * null; otherwise they hand the agent the application context. The two-argument onEvent,
 * setDebugMode, onError and reportError pass their arguments straight through with no such check.
 * Timed events use a begin and an end call matched by event name and optional label, or a single
 * duration call.
 */
package com.eu.exe.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import junit.framework.Assert;

/**
 * 统计相关工具
 */
public class StatisticUtils {
    public static String FATAL_ERROR_ON_RUNNING = "FATAL_ERROR_ON_RUNNING";
    /**
     * Logged under TAG whenever a wrapper receives a null context.
     */
    public static final String ERRORSTRING = "error on umen lib";
    private static final String TAG = StatisticUtils.class.getSimpleName();
    public static final String EVENT_REGISTER = "EVENT_REGISTER";
    public static final String  EVENT_REGISTER_STEP1= "EVENT_REGISTER_STEP1";
    public static final String  EVENT_REGISTER_STEP2= "EVENT_REGISTER_STEP2";
    public static final String  EVENT_REGISTER_STEP3= "EVENT_REGISTER_STEP3";

    /**
     * A null context only logs. An empty value fails the JUnit assertion, which throws before
     * anything reaches the agent.
     */
    public static void onEvent(Context context, String event, String value) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            Assert.assertFalse("友盟统计参数不能为空", StringUtils.isEmpty(value));
            MobclickAgent.onEvent(context.getApplicationContext(), event, value);
        }
    }

    /**
     * Passes the given context through as it is, with no null check and no switch to the
     * application context.
     */
    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * Reuses the three-argument onEvent with today's date from EhrDateUtils as the value, so an
     * empty date string would trip that assertion.
     */
    public static void onEventBaseOnDate(Context context, String event) {
        onEvent(context, event, EhrDateUtils.getToday());
    }

    /**
     * Pairs with onEventEnd through the same event name; the labelled overloads match by both
     * event and label.
     */
    private static void onEventBegin(Context context, String event) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onEventBegin(context.getApplicationContext(), event);
        }
    }

    private static void onEventBegin(Context context, String event, String label) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onEventBegin(context.getApplicationContext(), event, label);
        }
    }

    private static void onEventEnd(Context context, String event) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onEventEnd(context.getApplicationContext(), event);
        }
    }

    private static void onEventEnd(Context context, String event, String label) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onEventEnd(context.getApplicationContext(), event, label);
        }
    }

    /**
     * Reports an already measured length in one call, with no begin or end pair.
     */
    private static void onEventDuration(Context context, String event, long duration) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onEventDuration(context.getApplicationContext(), event, duration);
        }
    }

    /**
     * Pairs with onPause; both give the agent the application context.
     */
    public static void onResume(Context context) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onResume(context.getApplicationContext());
        }
    }

    public static void onPause(Context context) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        } else {
            MobclickAgent.onPause(context.getApplicationContext());
        }
    }

    public static void setDebugMode(Boolean value) {
        MobclickAgent.setDebugMode(value);
    }

    public static void eventOnActivity(Context context) {
        if (context == null) {
            Log.e(TAG, ERRORSTRING);
        }
    }

    public static void onError(Context mContext) {
        MobclickAgent.onError(mContext);
    }

    /**
     * Forwards the error text with the context as given, without a null check.
     */
    public static final void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }
}
