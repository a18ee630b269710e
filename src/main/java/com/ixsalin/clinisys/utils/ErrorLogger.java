package com.ixsalin.clinisys.utils;

import android.util.Log;

/**
 * The one place where an exception caught by the app is logged. Callers only log it and go on.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
