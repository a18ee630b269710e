/*
 * Holds a single KeyguardManager reference for other classes to read.
 */
package app.integrity;

import android.app.KeyguardManager;

public final class KeyguardHolder {

    public final KeyguardManager keyguardManager;

    public KeyguardHolder(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }
}
