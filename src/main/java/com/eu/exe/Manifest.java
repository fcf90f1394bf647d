/*
 * Holds the app's custom JPush message permission string as a constant.
 */
package com.eu.exe;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.eu.exe.permission.JPUSH_MESSAGE";
    }
}
