package com.eu.exe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
