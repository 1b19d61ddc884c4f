package com.lorrodex.video.status;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.lorrodex.video.status";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.1.9";
    public static final String MyAuth_Key = "YOUR_AUTH_KEY";
    public static final String MyAuth_Key1 = "YOUR_AUTH_KEY_1";
    public static final String MyAuth_Key2 = "YOUR_AUTH_KEY_2";
    public static final String MyAuth_Key3 = "YOUR_AUTH_KEY_3";
}
