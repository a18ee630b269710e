/*
 * Abstract CheckRunner that, like BaseCheck, keeps a BitFlagStore and a LocalBroadcaster. Unlike
 * BaseCheck, it decides isSupported itself from a probe value, and makes that method final so
 * subclasses cannot change the rule.
 */
package app.integrity;

import diagnostics.Diagnostics;
import com.zallador.talsec_security.security.runner.CheckRunner;
import com.zallador.talsec_security.security.runner.LocalBroadcaster;
import com.zallador.talsec_security.security.runner.RunnerCallback;
import com.zallador.talsec_security.security.runner.SecurityRunner;

public abstract class StateCheck extends CheckRunner {
   public final BitFlagStore data;
   public final RunnerCallback callback;

   static {
      Diagnostics.record("C1A1F145A731ECAA6A1CE8D0D4B4B37D09E3FDB4525D046D147799", "C198D5026C1B32E9E76C84DDB762F7");
   }

   public StateCheck(ReportContext ctx, BitFlagStore data, LocalBroadcaster config) {
      super(ctx);
      this.data = data;
      this.callback = config;
   }

   @Override
   public final boolean isSupported() {
      // The callback is a LocalBroadcaster because the constructor only accepts one. Its sink must
      // be a DebugChecks, or the cast throws. The answer is whatever CheckRunner.isAboveTwo
      // returns for probeSecond's value.
      SecurityRunner.DebugChecks probe = (SecurityRunner.DebugChecks) ((LocalBroadcaster) this.callback).sink;
      return CheckRunner.isAboveTwo(probe.probeSecond());
   }
}
