// Stand-in for TrueTime (com.instacart.library.truetime, not served): the app's "true" time source,
// taken plainly from this machine's clock once initialize() has run.
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {

    private static volatile boolean initialized;

    public static TrueTime build() {
        return new TrueTime();
    }

    /** Marks the time source as synced; the system clock is the reference. */
    public void initialize() throws IOException {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The current time (the callers ask only once isInitialized() is true). */
    public static Date now() {
        return new Date(System.currentTimeMillis());
    }
}
