/*
 * Holds one process-wide string in a volatile static field, so a value written on one thread is
 * seen by readers on others.
 */
package app.integrity;

public final class ConfigHolder {
   public static volatile String cachedHash;
}
