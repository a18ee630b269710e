package com.ixsalin.clinisys.utils;

import AppBootstrap.TimeSource;

import android.util.Log;

import java.util.Date;

public class TrueTimeClock {
    public Date now() {
        if (TimeSource.isSynced()) {
            Log.d("TAG2f211", "now: 11111111111111 "+ TimeSource.getNow().getHours() + ":" + TimeSource.getNow().getMinutes());

            return TimeSource.getNow();} else {
            Log.d("TAG2f211", "now: 2222222222222222 ");
            return new Date(System.currentTimeMillis());
        }

    }
}
