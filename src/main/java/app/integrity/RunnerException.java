/*
 * Checked exception carrying an integer code alongside the message and an optional cause.
 */
package app.integrity;

public class RunnerException extends Exception {

    public final int code;

    public RunnerException(int i, String str) {
        super(str);
        this.code = i;
    }

    public RunnerException(int i, String str, Throwable th) {
        super(str, th);
        this.code = i;
    }
}
