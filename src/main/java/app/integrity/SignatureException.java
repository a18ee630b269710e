/*
 * Thrown when a signature digest cannot be computed; it passes the code, message and cause to
 * RunnerException unchanged.
 */
package app.integrity;

public final class SignatureException extends RunnerException {
   public SignatureException(int errorCode, String message, Throwable throwable) {
      super(errorCode, message, throwable);
   }
}
