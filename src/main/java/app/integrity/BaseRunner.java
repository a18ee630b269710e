/*
 * Abstract base over a_2 whose constructor always passes null to the superclass.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.a_2;

public abstract class BaseRunner extends a_2 {
    protected BaseRunner() {
        super(null);
    }
}
