/*
 * Declares two yes-or-no device checks, each of which can fail with TalsecException.
 */
package app.integrity;

public interface DetectionProbe {

    boolean isRooted() throws TalsecException;

    boolean isHooked() throws TalsecException;

}
