package com.ixsalin.clinisys.utils;

import android.util.Log;

/**
 * The app's log. Each call passes the stack of the place it is made from
 * (new Exception().getStackTrace()), and the entry is tagged with that place's class, method and
 * line, e.g. "LoginActivity.onCreate:120".
 */
public class MessageLog {

    private static final String APP_TAG = "Clinisys";

    public static void MessageDebug(StackTraceElement[] stackTrace, String message) {
        Log.d(APP_TAG, where(stackTrace) + " " + message);
    }

    public static void MessageInfo(StackTraceElement[] stackTrace, String message) {
        Log.i(APP_TAG, where(stackTrace) + " " + message);
    }

    public static void MessageError(StackTraceElement[] stackTrace, String message) {
        Log.e(APP_TAG, where(stackTrace) + " " + message);
    }

    /**
     * Logs a caught exception with its own stack trace.
     */
    public static void CatchMessage(StackTraceElement[] stackTrace, Exception exception) {
        Log.e(APP_TAG, where(stackTrace) + " " + exception, exception);
    }

    /**
     * "Class.method:line" of the first element, or "?" when there is no stack.
     */
    static String where(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length == 0)
            return "?";
        StackTraceElement element = stackTrace[0];
        String className = element.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + element.getMethodName() + ":" + element.getLineNumber();
    }
}
