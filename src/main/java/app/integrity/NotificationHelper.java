/*
 * Registers a broadcast receiver with flag 4, Context.RECEIVER_NOT_EXPORTED, so other apps cannot
 * deliver broadcasts to it.
 */
package app.integrity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationHelper {
    public static void registerReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        ctx.registerReceiver(receiver, filter, 4);
    }
}
