/*
 * Helpers for newer platform types: an empty ApplicationInfoFlags for API 33+ lookups, and an
 * unchecked cast to OnBackInvokedCallback.
 */
package app.integrity;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;

public final class FlagsCompat {

    public static PackageManager.ApplicationInfoFlags defaultAppFlags() {
        return PackageManager.ApplicationInfoFlags.of(0L);
    }

    public static OnBackInvokedCallback asBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

}
