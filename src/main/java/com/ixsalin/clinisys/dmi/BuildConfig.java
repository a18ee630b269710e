package com.ixsalin.clinisys.dmi;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ixsalin.clinisys.dmi";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.4.6";
    public static final int VERSION_CODE = 134;
}
