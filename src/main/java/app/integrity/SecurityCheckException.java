/*
 * RunnerException subclass carrying an integer code and a message, and optionally a cause, all
 * passed straight to the superclass.
 */
package app.integrity;

public final class SecurityCheckException extends RunnerException {
    public SecurityCheckException(int code, String message) {
        super(code, message);
    }

    public SecurityCheckException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
