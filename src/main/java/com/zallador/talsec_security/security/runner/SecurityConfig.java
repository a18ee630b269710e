/*
 * Holds a device-info object and a report target, both fixed at construction.
 */
package com.zallador.talsec_security.security.runner;

import app.integrity.DeviceInfo;
import app.integrity.TamperReporter;

public final class SecurityConfig {
    public interface ConfigTarget {}

    public interface ConfigMarker {}

    public final DeviceInfo root;
    public final ConfigTarget target;

    /**
     * The reporter is stored as a ConfigTarget; CheckRunner.addFlags casts it back to
     * TamperReporter.
     */
    public SecurityConfig(DeviceInfo root, TamperReporter target) {
        this.root = root;
        this.target = target;
    }
}
