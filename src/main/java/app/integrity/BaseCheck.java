/*
 * Abstract base for checks run through CheckRunner that also need a BitFlagStore and the
 * LocalBroadcaster passed in. Both are set once in the constructor and exposed to subclasses as
 * public final fields.
 */
package app.integrity;

import strings.SecureStrings;
import com.zallador.talsec_security.security.runner.CheckRunner;
import com.zallador.talsec_security.security.runner.LocalBroadcaster;
import com.zallador.talsec_security.security.runner.RunnerCallback;

public abstract class BaseCheck extends CheckRunner {
   public final BitFlagStore data;
   public final RunnerCallback callback;

   static {
      SecureStrings.reveal(SecureStrings.pack("DCA0EA5CA1"));
   }

   /**
    * The LocalBroadcaster argument is stored in a RunnerCallback field, so subclasses that need
    * broadcaster members must cast it back.
    */
   public BaseCheck(ReportContext ctx, BitFlagStore data, LocalBroadcaster config) {
      super(ctx);
      this.data = data;
      this.callback = config;
   }
}
