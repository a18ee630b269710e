/*
 * Runs the debugger and debuggable checks of SecurityCheckTask for this runner and reports the
 * outcome. runChecks records validity under CheckKind.DEBUG and always passes the result to e. It
 * calls f only when the result is valid and broadcaster.a only when it reports a threat, all under
 * the same encoded tag.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.b_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

public final class RuntimeCheckRunner extends ThreatCheck {
    @Override
    public final void a(Context context) {
        this.runChecks(context);
    }

    public final void runChecks(Context context) {
        // Mode 0 selects the debug branch of SecurityCheckTask.run_2, with this runner as payload
        // and the context as target.
        RunResult result = a_2.c(new SecurityCheckTask(this, 0, context));
        j_2 broadcaster = (j_2) this.callback;
        // a_2.d is called on the broadcaster's c with 2 before the feature object is read and
        // before any result is recorded.
        a_2.d(broadcaster.c, 2);
        b_2.a_2 feature = broadcaster.b;
        ((c_2.c_3) feature).a();
        boolean valid = result.isValid();
        config.record(CheckKind.DEBUG, valid);
        this.e(b2.a_2.b(b2.a_2.d("D0AAE742B5")), result);
        if (result.isValid()) {
            f(b2.a_2.b(b2.a_2.d("D0AAE742B5")), ((c_2.c_3) feature).a());
        }

        // Checked independently of validity, so a single result can lead to both f and the
        // broadcast.
        if (result.hasThreat()) {
            broadcaster.a(((c_2.c_3) feature).a(), b2.a_2.b(b2.a_2.d("D0AAE742B5")));
        }
    }

    public RuntimeCheckRunner(RunnerContext context, RunnerOptions options, j_2 broadcaster) {
        super(context, options, broadcaster);
    }
}
