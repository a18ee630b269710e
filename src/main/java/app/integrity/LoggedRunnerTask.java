/*
 * Runs a DeviceThreatChecker through a_2.c and stores whether the result is a detection as the
 * LOGGED flag. It then passes the result to e under a fixed label, to j when the result asks to be
 * recorded, and to the runner callback when something was detected.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public final class LoggedRunnerTask extends FlagBackedCheck {

    public LoggedRunnerTask(RunnerContext input, BitFlagStore state, j_2 callback) {
        super(input, state, callback);
    }

    @Override
    public final void a(Context input) {
        RunResult result = a_2.c(new DeviceThreatChecker(this, input));

        j_2 callback = (j_2) this.runner;
        a_2.d(callback.c, 4);

        c_2.c_3 debug = (c_2.c_3) callback.b;
        debug.e();

        boolean tampered = result.isDetected();

        // The flag is written before any reporting call, so the store already reflects this run
        // even if e, j or the callback throws.
        this.flagStore.setFlag(CheckKind.LOGGED, tampered);

        e(SecureStrings.decrypt(SecureStrings.decode("C7A6E842BE23ECA07C")), result);
        if (result.shouldRecord()) {
            j(SecureStrings.decrypt(SecureStrings.decode("C7A6E842BE23ECA07C")), debug.e());
        }
        if (result.isDetected()) {
            callback.a(debug.e(), SecureStrings.decrypt(SecureStrings.decode("D1A2F05BB336F7BD")));
        }
    }
}
