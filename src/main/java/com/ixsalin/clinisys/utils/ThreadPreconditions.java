package com.ixsalin.clinisys.utils;

import android.os.Looper;

/**
 * Guards for code that touches views.
 */
public class ThreadPreconditions {

    /**
     * Throws IllegalStateException when called off the main thread.
     */
    public static void checkOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("This method must be called from the UI thread");
    }
}
