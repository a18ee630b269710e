/*
 * Logs through MessageLog and then starts NotificationService for each broadcast it receives.
 */
package com.ixsalin.clinisys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsalin.clinisys.utils.MessageLog;

public class NotificationBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            MessageLog.MessageInfo(new Exception().getStackTrace(), "NotificationBroadCastReceiver");
            // Any exception from startService is printed and swallowed, so a refused start does
            // not crash the receiver.
            context.startService(new Intent(context, NotificationService.class));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
