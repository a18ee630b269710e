/*
 * Holds three boolean outcomes of one check and an optional timestamp, and derives two verdicts
 * from them: isValid and isCompromised.
 */
package app.integrity;

import strings.SecureStrings;

public final class CheckResult {
   public final boolean isTrusted;
   public final boolean isDebuggable;
   public final boolean isEmulator;
   public Long timestamp = null;

   public CheckResult(boolean isTrusted, boolean isDebuggable, boolean isEmulator) {
      this.isTrusted = isTrusted;
      this.isDebuggable = isDebuggable;
      this.isEmulator = isEmulator;
   }

   /**
    * The branch depends on a contains test between two revealed constants. When it holds, the
    * result is valid unless isTrusted and isDebuggable are both set; otherwise it is valid only
    * when isTrusted is false.
    */
   public final boolean isValid() {
      boolean matches = SecureStrings.reveal(SecureStrings.pack("D6AEF65EB1")).contains(SecureStrings.reveal(SecureStrings.pack("D2BAE95B")));
      if (matches) {
         return !(this.isTrusted && this.isDebuggable);
      }
      return !this.isTrusted;
   }

   /**
    * True as soon as any one flag is false; e.g. (true, true, false) counts as compromised.
    */
   public final boolean isCompromised() {
      return !this.isTrusted || !this.isDebuggable || !this.isEmulator;
   }
}
