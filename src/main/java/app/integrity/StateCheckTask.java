/*
 * Runner check whose a delegates to runCheck. runCheck runs a ProbeTask built with this runner,
 * the value 1 and the context through a_2.c. It then reports under one fixed label, passing 1 to f
 * when the result should be recorded and to the callback when a detection occurred. b always
 * returns false.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public final class StateCheckTask extends SecureRunner {
  public static final int STATE_IDLE = 0;

  public StateCheckTask(RunnerContext input, j_2 callback) {
    super(input, callback);
  }

  @Override
  public final boolean b() {
    return false;
  }

  @Override
  public final void a(Context input) {
    runCheck(input);
  }

  public final void runCheck(Context input) {
    // The same value 1 is both the ProbeTask argument and the value reported to f and the
    // callback.
    Integer reportedValue = 1;
    RunResult result = a_2.c(new ProbeTask(this, 1, input));
    j_2 callback = (j_2) this.runner;
    e(SecureStrings.decrypt(SecureStrings.decode("C7B6F643B72FCE9F40")), result);
    if (result.shouldRecord()) {
      f(SecureStrings.decrypt(SecureStrings.decode("C7B6F643B72FCE9F40")), reportedValue);
    }
    if (result.isDetected()) {
      callback.a(reportedValue, SecureStrings.decrypt(SecureStrings.decode("C7B6F643B72FCE9F40")));
    }
  }
}
