/*
 * Holds one public raw HashMap of entries, with initial capacity ten.
 */
package app.integrity;

import java.util.HashMap;

public final class CheckRegistry {
    public final HashMap entries = new HashMap<>(10);
}
