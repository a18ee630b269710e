/*
 * Runs one of several deferred jobs chosen by kind, with the three Object fields read as different
 * types for each kind. Kind 0 runs a sequence of device integrity checks and, when a keystore key
 * was loaded at construction, creates, reloads or recreates that key depending on root and
 * keyguard state. Kind 1 replays lifecycle callbacks up to a host's current state. Kinds 2 and 3
 * hand a property or an event to the measurement engine, kind 4 sends default event parameters to
 * a bound service, and any other kind processes an automatic "_err" event.
 */
package app.integrity;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.security.KeyStoreException;

import analytics.AppMetadata;
import analytics.EventUtils;
import analytics.MeasurementEngine;
import analytics.MeasurementLogger;
import analytics.MeasurementRuntime;
import analytics.MeasurementService;
import analytics.MeasurementServiceImpl;
import analytics.ServiceClient;
import lifecycle.LifecycleHost;
import strings.SecureStrings;
import util.Checks;

public final class ActionTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 4 falls through to the error-event branch.
     */
    public final int kind;

    public final Object tag;

    public final Object payload;

    /**
     * For kind 0 this is the key loaded at construction, or null when loading threw, in which case
     * run skips all key handling.
     */
    public final Object callback;

    /**
     * Builds a kind 0 task; the key is loaded eagerly here, and a load failure is swallowed so it
     * only shows later as a null callback.
     */
    public ActionTask(SecurityComponents components, Context context) {
        this.kind = 0;
        this.tag = components;
        this.payload = context;
        AesKeyStoreKey keyStoreKey = null;
        try {
            keyStoreKey = KeyStoreFactory.loadKeyStore();
        } catch (IntegrityException ignored) {
        }
        this.callback = keyStoreKey;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SecurityComponents components = (SecurityComponents) this.tag;
                // Null check on the components: a null tag fails here with NullPointerException
                // before any check runs.
                components.getClass();
                Context context = (Context) this.payload;
                // Tamper, file and network checks run first and unconditionally, before any
                // keyguard or key handling.
                components.tamperCheck.performCheck(context);
                components.fileCheck.check(context);
                components.networkCheck.runCheck(context);
                KeyguardSecureCheck keyguard = components.keyguardGuard;
                if (keyguard != null) {
                    keyguard.checkDeviceSecure();
                }
                DetectionProbe probe = (DetectionProbe) this.callback;
                if (probe != null) {
                    // Device state is refreshed only when a key is present, ahead of the key work
                    // that follows.
                    components.deviceState.refresh();
                    KeyguardSecureCheck keyguard3 = components.keyguardGuard;
                    if (keyguard3 != null) {
                        keyguard3.getClass();
                        try {
                            // A key is created up front only when the probe does not report root;
                            // creation errors are ignored so the keyguard state below is still
                            // computed.
                            if (!probe.isRooted()) {
                                ((KeyStoreKeyManager) probe).createKey();
                            }
                        } catch (IntegrityException ignored) {
                        }
                        KeyguardSecureCheck keyguard4 = components.keyguardGuard;
                        // Reloading and recreation are attempted only while the device reports a
                        // secure lock screen; otherwise keyMissing stays false.
                        boolean isKeyguardSecured = keyguard4.keyguardChecker.keyguardManager.isDeviceSecure();
                        boolean keyMissing = false;
                        if (isKeyguardSecured) {
                            try {
                                try {
                                    ((KeyStoreKeyManager) probe).loadSecretKey();
                                } catch (IntegrityException e2) {
                                    // only -7779 leads to the key being recreated
                                    if (e2.errorCode != -7779) {
                                        throw e2;
                                    }
                                    keyMissing = true;
                                }
                                // Example: loadSecretKey failing with -7779 sets keyMissing; a
                                // rooted probe then has its alias entry deleted, and a non-rooted
                                // probe gets a fresh key. Any other code escapes the inner try and
                                // is dropped by the outer catch with keyMissing still false.
                                if (keyMissing) {
                                    if (probe.isRooted()) {
                                        KeyStoreKeyManager manager = (KeyStoreKeyManager) probe;
                                        try {
                                            String alias = manager.identity.alias;
                                            manager.keyStore.deleteEntry(alias);
                                        }
                                        catch (KeyStoreException e) {
                                            String string = SecureStrings.decode(SecureStrings.parseHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E75096295722F7EF5F8C0AEA551A02DF5EF6530FFD0D4BAAD74"));
                                            // A failed delete becomes code -7772, which the outer
                                            // catch discards, so keyMissing remains true.
                                            throw new IntegrityException(-7772, string, e);
                                        }
                                    }
                                    if (!probe.isRooted()) {
                                        ((KeyStoreKeyManager) probe).createKey();
                                    }
                                }
                            } catch (IntegrityException e) {
                                // key errors are ignored; the state is still updated below
                            }
                        }
                        // Runs whether or not key handling failed, passing whether the key had
                        // been found missing.
                        keyguard4.updateState(keyMissing);
                    }
                }
                // App and debug checks run last, including for tasks whose key was null.
                components.appCheck.check(context);
                components.debugCheck.check(context);
                return;
            }
            case 1: {
                LifecycleHost host = (LifecycleHost) this.payload;
                // Callbacks are replayed cumulatively: a host at state 3 gets c, f and d in that
                // order, and a host at state 0 gets none. The bundle for c is the saved-state
                // entry keyed by the tag string, or null when there is no saved state.
                if (host.state > 0) {
                    ((LifecycleCallback) this.callback).c(host.savedState != null ? host.savedState.getBundle((String) this.tag) : null);
                }
                if (host.state >= 2) {
                    ((LifecycleCallback) this.callback).f();
                }
                if (host.state >= 3) {
                    ((LifecycleCallback) this.callback).d();
                }
                if (host.state >= 4) {
                    ((LifecycleCallback) this.callback).g();
                }
                // At state 5 or above the callback is only null-checked; no further method is
                // invoked.
                if (host.state >= 5) {
                    ((LifecycleCallback) this.callback).getClass();
                    return;
                }
                return;
            }
            case 2: {
                MeasurementServiceImpl service = (MeasurementServiceImpl) this.payload;
                // Both engine branches call checkReady before touching the engine.
                service.engine.checkReady();
                analytics.ConditionalProperty property = (analytics.ConditionalProperty) this.callback;
                // A property with a null value is removed rather than stored; the tag is passed as
                // app metadata in both paths.
                if (property.property.getValue() == null) {
                    service.engine.removeProperty(property, (AppMetadata) this.tag);
                    return;
                } else {
                    service.engine.storeProperty(property, (AppMetadata) this.tag);
                    return;
                }
            }
            case 3: {
                MeasurementServiceImpl service = (MeasurementServiceImpl) this.payload;
                service.engine.checkReady();
                service.engine.processEvent((analytics.EventParcel) this.callback, (String) this.tag);
                return;
            }
            case 4: {
                ServiceClient client = (ServiceClient) this.payload;
                MeasurementService service = client.service;
                // With no bound service the parameters are dropped and an error is logged instead.
                if (service == null) {
                    MeasurementLogger logger = ((MeasurementRuntime) client.owner).logger;
                    MeasurementRuntime.checkInitialized(logger);
                    logger.error.log("Failed to send default event parameters to service");
                    return;
                } else {
                    try {
                        // lets RemoteException be caught here
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // Metadata must be non-null before the remote call is made.
                        Checks.checkNotNull((AppMetadata) this.callback);
                        service.setDefaultEventParameters((Bundle) this.tag, (AppMetadata) this.callback);
                        return;
                    } catch (RemoteException e) {
                        MeasurementLogger logger = ((MeasurementRuntime) client.owner).logger;
                        MeasurementRuntime.checkInitialized(logger);
                        logger.error.logWithCause("Failed to send default event parameters to service", e);
                        return;
                    }
                }
            }
            default: {
                EventUtils utils = ((MeasurementEngine) ((support.EngineHolder) this.payload).engine).runtime.eventUtils;
                MeasurementRuntime.checkRegistered(utils);
                String str = (String) this.callback;
                Bundle bundle = (Bundle) this.tag;
                ((MeasurementEngine) ((support.EngineHolder) this.payload).engine).runtime.clock.getClass();
                // Builds the event from the callback string and the fixed "_err" value, with the
                // tag bundle, origin "auto" and the current wall-clock time. It is then processed
                // under the same string.
                analytics.EventParcel event = utils.createEvent(str, "_err", bundle, "auto", System.currentTimeMillis(), false);
                ((MeasurementEngine) ((support.EngineHolder) this.payload).engine).processEvent(event, str);
                return;
            }
        }
    }

    /**
     * Stores the fields as given; run casts them according to kind, so a mismatched type surfaces
     * only as a ClassCastException when run executes.
     */
    public ActionTask(Object payload, Object callback, Object tag, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.callback = callback;
        this.tag = tag;
    }
}
