/*
 * Abstract integrity check that holds a BitFlagStore and a runner object. applyFlag records the
 * ACTION flag in the store and, only when that flag is set to true, calls a on the runner with 0
 * and a string from SecureStrings.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

import diagnostics.Diagnostics;
import strings.SecureStrings;

public abstract class BaseActionTask implements IntegrityCheck {
    public final BitFlagStore store;
    public final i_2 runnerConfig;
    static {
        Diagnostics.register("C4AEF644B12DFCAA5126E3D7","C4D9F05C6E0FF870917EA1108425EC46");
    }

    public BaseActionTask(BitFlagStore stateConfig, j_2 activity) {
        this.store = stateConfig;
        this.runnerConfig = activity;
    }

    public final void applyFlag(boolean active) {
        store.setFlag(CheckKind.ACTION, active);
        if (active) {
            // The field is typed i_2, but the constructor only ever stores a j_2, so this cast
            // holds for every instance built through it.
            j_2 callback = ((j_2) runnerConfig);
            callback.a(0, SecureStrings.decrypt(SecureStrings.decode("C4D9F05C6E0FF870917EA1108425EC46")));
        }
    }
}
