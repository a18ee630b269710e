/*
 * Marker interface with no methods, implemented by LocalBroadcaster.
 */
package com.zallador.talsec_security.security.runner;

public interface RunnerCallback {
}
