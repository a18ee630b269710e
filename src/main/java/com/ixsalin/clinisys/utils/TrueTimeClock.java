/*
 * Gives the current time from TrueTime's network-synchronised clock once it is initialised, or
 * else from the device clock, so token expiry checks use corrected time.
 */
package com.ixsalin.clinisys.utils;

import com.instacart.library.truetime.TrueTime;

import android.util.Log;

import java.util.Date;

public class TrueTimeClock {
    public Date now() {
        if (TrueTime.isInitialized()) {
            Log.d("TAG2f211", "now: 11111111111111 "+ TrueTime.now().getHours() + ":" + TrueTime.now().getMinutes());

            return TrueTime.now();} else {
            Log.d("TAG2f211", "now: 2222222222222222 ");
            return new Date(System.currentTimeMillis());
        }

    }
}
