/*
 * Empty marker interfaces; SecurityRunner.DebugChecks implements FeatureCheck.
 */
package com.zallador.talsec_security.security.runner;

public interface SecurityFeature {
    interface FeatureCheck {
    }
}
