package com.ixsalin.clinisys.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * Short messages to the user: the outcome of an action (success or failure) and a vibration
 * before a choice.
 */
public class Alerte {

    private static final long VIBRATION_MS = 100;

    /**
     * Shows the message in a toast, so that it stays visible when the calling screen closes right
     * after. A failure (false or null) is shown longer than a success. Called off the main thread,
     * the toast is posted to it.
     */
    public static void getAlerte(Context context, Boolean success, String message) {
        int duration = Boolean.TRUE.equals(success) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
        if (Looper.myLooper() == Looper.getMainLooper())
            Toast.makeText(context, message, duration).show();
        else
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, duration).show());
    }

    /**
     * A short vibration, if the device has a vibrator.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator())
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
