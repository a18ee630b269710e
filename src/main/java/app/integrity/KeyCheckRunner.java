/*
 * Abstract a_2 runner that keeps the j_2 it was given, typed as i_2, and answers b() from it.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

public abstract class KeyCheckRunner extends a_2 {
    public final i_2 checkSource;

    static {
        b2.a_2.b(b2.a_2.d("DBADE342A121F9BB673AE8EAD3A6AA741B"));
    }

    @Override
    public final boolean b() {
        return a_2.h(((c_2.c_3) ((j_2) this.checkSource).b).d());
    }

    public KeyCheckRunner(RunnerContext runnerContext, j_2 checkSource) {
        super(runnerContext);
        this.checkSource = checkSource;
    }
}
