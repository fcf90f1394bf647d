/*
 * Holds a single permission name as a string constant inside a nested permission class.
 */
package com.eu.dialogs;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.eu.exe.permission.JPUSH_MESSAGE";
    }
}
