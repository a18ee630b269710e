/*
 * Reads a device state from DeviceStateProvider, maps it to pass or fail, records the outcome
 * under CheckKind.STATE and notifies the broadcaster only on failure. The entry point a(Context)
 * ignores its argument and delegates to checkState. The provider is built once, from the context
 * given to the constructor.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.j_2;

public final class DeviceStateCheck extends BaseRunnerTask {
    public final DeviceStateProvider stateProvider;

    public final void checkState() {
        DeviceStateProvider.State state = this.stateProvider.getState();
        boolean valid;
        // The two SECURED variants pass and the two UNSECURED variants fail.
        switch (state) {
            case SECURED:
            case SECURED_LEGACY:
                valid = true;
                break;
            case UNSECURED:
            case UNSECURED_LEGACY:
                valid = false;
                break;
            // Any other state also counts as a failure. The decoded strings and the toString call
            // produce values that are thrown away.
            default:
                valid = false;
                b2.a_2.b(b2.a_2.d("FFAAFC44A62DEAAA5E27E9D3C5A7AB780DE4"));
                b2.a_2.b(b2.a_2.d("E1A1E04FA227FBBB6B31A6D5C1B9AA7452B7"));
                state.toString();
                break;
        }

        // The inherited callback is cast to j_2 without a check, so a callback of any other type
        // throws ClassCastException before anything is recorded.
        j_2 broadcaster = (j_2) this.callback;
        // The result is recorded before the broadcast, so a failure is stored even if notifying
        // throws.
        this.config.record(CheckKind.STATE, valid);
        if (!valid) {
            broadcaster.a(1, b2.a_2.b(b2.a_2.d("FC98DA55B321F3AA6A0AEDC6D9A6AB7E1AF2")));
        }
    }

    @Override
    public final void a(Context context) {
        this.checkState();
    }

    public DeviceStateCheck(Context context, RunnerOptions runnerOptions, j_2 broadcaster) {
        super(runnerOptions, broadcaster);
        this.stateProvider = new DeviceStateProvider(context);
    }
}
