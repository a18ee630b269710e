/*
 * Base for runners that keep a BitFlagStore and an i_2 checker; its b() result comes from passing
 * c() of the checker's c_2.c_3 to a_2.h.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

import common.Diagnostics;

public abstract class SecureRunnerBase extends a_2 {

    public final BitFlagStore flagStore;
    public final i_2 checker;

    static {
        Diagnostics.preload("C0AEE847B730", "D55CB42519D4CDDCCB021F29");
    }

    public SecureRunnerBase(ReportContext reportContext, BitFlagStore bitFlagStore, j_2 localBroadcaster) {
        super(reportContext);
        this.flagStore = bitFlagStore;
        this.checker = localBroadcaster;
    }

    @Override
    public final boolean b() {
        // Both casts assume the checker is a j_2 whose b field holds a c_2.c_3; any other object
        // throws ClassCastException.
        return a_2.h(((c_2.c_3) ((j_2) this.checker).b).c());
    }
}
