package app.integrity;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class NotificationHelper {
    public static NotificationChannel createChannel() {
        return new NotificationChannel("channel-01", "Channel Name", 5);
    }

    public static void registerReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        ctx.registerReceiver(receiver, filter, 4);
    }
}
