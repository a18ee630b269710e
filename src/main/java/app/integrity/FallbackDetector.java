/*
 * A runner subclass whose context hook never returns normally.
 */
package app.integrity;

import android.content.Context;

public final class FallbackDetector extends BaseRunner {

    @Override
    public final void a(Context context) {
        throw null;
    }
}
