/*
 * Wraps flag value 128 in typed ApplicationInfoFlags, used by CheckTask for API 33+ metadata
 * lookups.
 */
package app.integrity;

import android.content.pm.PackageManager;

public final class AppInfoFlags {

    public static PackageManager.ApplicationInfoFlags metaDataFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

}
