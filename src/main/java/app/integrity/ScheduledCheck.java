/*
 * A CheckRunner whose check method does nothing and whose isSupported returns false. Its only
 * effect comes through runChecks, which a caller must invoke with a finished CheckResult.
 * runChecks records the result under one fixed key, and when that result is compromised it also
 * passes 0 to submitIfChanged under the same key.
 */
package app.integrity;

import android.content.Context;

import diagnostics.Diagnostics;
import strings.SecureStrings;
import com.zallador.talsec_security.security.runner.CheckRunner;
import com.zallador.talsec_security.security.runner.LocalBroadcaster;
import com.zallador.talsec_security.security.runner.RunnerCallback;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class ScheduledCheck extends CheckRunner {
   public static final int DEFAULT_STATUS;
   public final RunnerCallback callback;
   public ScheduledExecutorService executor;
   public ScheduledFuture<?> pendingTask;
   /**
    * Set when the object is created, in milliseconds since the epoch.
    */
   public long startTime = System.currentTimeMillis();

   static {
      DEFAULT_STATUS = 0;
      Diagnostics.record("FC8D", "D9A0EB5EA62DEAA66032");
   }

   public ScheduledCheck(ReportContext ctx, LocalBroadcaster config) {
      super(ctx);
      this.callback = config;
   }

   @Override
   public final void check(Context context) {
   }

   @Override
   public final boolean isSupported() {
      return false;
   }

   public final void runChecks(CheckResult result) {
      super.updateStatus(SecureStrings.reveal(SecureStrings.pack("D9A0EB5EA62DEAA66032")), result);
      // isCompromised is true when any of the three flags is false, so one failed flag is enough
      // to trigger the submit.
      if (result.isCompromised()) {
         String key = SecureStrings.reveal(SecureStrings.pack("D9A0EB5EA62DEAA66032"));
         super.submitIfChanged(key, 0);
      }

      result.isValid();
   }
}
