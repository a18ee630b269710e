/*
 * Runs a StompConnectTask through a_2.c with this runner and the context, then calls a_2.d with
 * the callback's c and 64. It reports the result under one fixed label: always to e, to f with
 * debugChecks.d() when shouldRecord is true, and to the callback when isDetected is true.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public final class RunnerTaskImpl extends KeyCheckRunner {

    public RunnerTaskImpl(RunnerContext runner, j_2 config) {
        super(runner, config);
    }

    @Override
    public final void a(Context input) {
        // StompConnectTask.run_2 casts its owner to RunnerTaskImpl and its payload to Context, so
        // passing this and the context here is exactly what those casts need.
        RunResult result = a_2.c(new StompConnectTask(this, input));

        j_2 callback = (j_2) this.runner;
        a_2.d(callback.c, 64);
        c_2.c_3 debugChecks = (c_2.c_3) callback.b;
        debugChecks.d();

        e(SecureStrings.decrypt(SecureStrings.decode("DBADE342A121F9BB673AE8EAD3A6AA741B")), result);
        if (result.shouldRecord()) {
            f(SecureStrings.decrypt(SecureStrings.decode("DBADE342A121F9BB673AE8EAD3A6AA741B")), debugChecks.d());
        }
        if (result.isDetected()) {
            callback.a(debugChecks.d(), SecureStrings.decrypt(SecureStrings.decode("DBADE342A121F9BB673AE8EAD3A6AA741B")));
        }
    }

}
