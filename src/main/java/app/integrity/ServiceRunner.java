/*
 * Abstract a_2 runner holding run options and an i_2 callback for subclasses. Its b() always
 * reports the static a_2.h applied to null, whatever the instance state. The static initializer
 * passes two fixed hex strings to C3.g_2.q when the class loads.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

public abstract class ServiceRunner extends a_2 {
    public final RunnerOptions config;
    public final i_2 callback;

    static {
        C3.g_2.q("C6A0EA43", "C49373599527E4C90173DA97B5D62C81");
    }

    @Override
    public final boolean b() {
        return a_2.h(null);
    }

    public ServiceRunner(RunnerContext runnerContext, RunnerOptions config, j_2 callback) {
        super(runnerContext);
        this.config = config;
        this.callback = callback;
    }
}
