/*
 * Base class for a check runner that keeps a policy flag store and a broadcaster in public final
 * fields, and answers its debuggability check from a debug-check sink reached through that
 * broadcaster.
 */
package app.integrity;

import strings.SecureStrings;

import com.zallador.talsec_security.security.runner.CheckRunner;
import com.zallador.talsec_security.security.runner.LocalBroadcaster;
import com.zallador.talsec_security.security.runner.RunnerCallback;
import com.zallador.talsec_security.security.runner.RunnerChecks;

public abstract class AbstractRootDetector extends CheckRunner {

    public final BitFlagStore policy;
    /**
     * Typed as RunnerCallback but always given a LocalBroadcaster by the constructor, so the cast
     * back to LocalBroadcaster in isDebuggable holds for every instance.
     */
    public final RunnerCallback detector;

    static {
        SecureStrings.reveal(SecureStrings.fromHex("D0AAE742B5"));
    }

    public AbstractRootDetector(
            ReportContext context,
            BitFlagStore policy,
            LocalBroadcaster detector
    ) {
        super(context);
        this.policy = policy;
        this.detector = detector;
    }

    /**
     * Final, so subclasses cannot change it. It returns CheckRunner.isAboveTwo of the broadcaster
     * sink's probeFirst value, and throws ClassCastException if that sink is not a
     * RunnerChecks.DebugChecks.
     */
    @Override
    public final boolean isDebuggable() {
        return CheckRunner.isAboveTwo(((RunnerChecks.DebugChecks) ((LocalBroadcaster) detector).sink).probeFirst());
    }
}
