/*
 * Abstract integrity check base that keeps a BitFlagStore and a runner object for subclasses and
 * always reports itself disabled, because isEnabled returns false and is final, so no subclass can
 * override it.
 */
package app.integrity;

import com.zallador.talsec_security.security.runner.i_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public abstract class BaseRunnerTask implements IntegrityCheck {
    public final BitFlagStore stateStore;
    public final i_2 runnerConfig;
    static {
        SecureStrings.decrypt(SecureStrings.decode("FC98DA55B321F3AA6A0AEDC6D9A6AB7E1AF2"));
    }

    public BaseRunnerTask(BitFlagStore store, j_2 runner) {
        this.stateStore = store;
        this.runnerConfig = runner;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
