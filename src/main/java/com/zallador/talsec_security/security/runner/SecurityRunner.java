/*
 * Wraps a RunnerConfig and exposes probe methods whose result depends only on the debuggable flag
 * copied at construction. The lock and listener inner classes are empty, and the static instance
 * field is not set anywhere in this class.
 */
package com.zallador.talsec_security.security.runner;

import settings.RunnerConfig;

public final class SecurityRunner implements SecurityFeature {
    public final class RunnerLock {
    }

    public final class RunnerListener {
    }

    /**
     * Each probe returns 0 when the configuration is not debuggable and null otherwise.
     */
    public final class DebugChecks implements FeatureCheck {
        /**
         * Example: with debuggable false each probe returns 0; with debuggable true it returns
         * null, so callers must handle a null Integer.
         */
        public final Integer probeFirst() {
            return !SecurityRunner.this.debuggable ? 0 : null;
        }

        public final Integer probeSecond() {
            return !SecurityRunner.this.debuggable ? 0 : null;
        }

        public final Integer probeThird() {
            return !SecurityRunner.this.debuggable ? 0 : null;
        }

        public final Integer probeFourth() {
            return !SecurityRunner.this.debuggable ? 0 : null;
        }

        public final Integer probeFifth() {
            return !SecurityRunner.this.debuggable ? 0 : null;
        }
    }

    /**
     * Backing configuration supplied by the caller.
     */
    public final RunnerConfig config;
    /**
     * Cached debuggable flag from the supplied config.
     */
    public final boolean debuggable;

    public final RunnerLock lock;
    public final RunnerListener listener;
    public final DebugChecks checks;

    /**
     * Volatile, so a reference written by one thread is visible to other threads reading it.
     */
    public static volatile SecurityRunner instance;

    public SecurityRunner(RunnerConfig config) {
        this.lock = new RunnerLock();
        this.listener = new RunnerListener();

        this.config = config;
        // Read once here; the probes use this copy, not config.debuggable.
        this.debuggable = config.debuggable;

        this.checks = new DebugChecks();
    }
}
