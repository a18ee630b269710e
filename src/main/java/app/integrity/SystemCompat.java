/*
 * Static helpers that each wrap one Android call: look up a notification channel by a fixed id,
 * set a job's storage-not-low requirement, and write a Configuration's colorMode field. Each of
 * these platform members exists only from API level 26, so callers must guard by SDK version.
 */
package app.integrity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.res.Configuration;

public final class SystemCompat {
    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        // Returns null when no channel with that id has been created.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static void setStorageNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
