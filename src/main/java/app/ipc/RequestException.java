/*
 * Checked exception used to fail IPC requests. The single-message constructor rejects an empty
 * message, and the (message, int) constructor keeps only the message.
 */
package app.ipc;

import common.Checks;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
        Checks.requireNotEmpty(message, "Detail message must not be empty");
    }

    public RequestException() {
    }

    public RequestException(String message, int errorCode) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
