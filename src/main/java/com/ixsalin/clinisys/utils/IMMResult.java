/*
 * Waits briefly for one result code: onReceiveResult stores it in the volatile field, possibly
 * from another thread since no Handler is given, and getResult checks that field every 100 ms for
 * up to 500 ms, returning -1 if nothing arrived.
 */
package com.ixsalin.clinisys.utils;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

public class IMMResult extends ResultReceiver
{
    public volatile int result = -1;
    public IMMResult() {
        super(null);
    }

    public int getResult() {
        try {
            int sleep = 0;
            while (result == -1 && sleep < 500) {
                Thread.sleep(100);
                sleep += 100;
            }
        } catch (InterruptedException e) {
            Log.e("IMMResult", e.getMessage());
        }
        return result;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle data) {
        result = resultCode;
    }

}
