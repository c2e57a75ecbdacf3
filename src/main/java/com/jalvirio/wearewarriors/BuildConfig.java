package com.jalvirio.wearewarriors;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvirio.wearewarriors";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.47.1";
    public static final int VERSION_CODE = 14701;
}
