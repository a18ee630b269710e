/*
 * Builds the full set of integrity checks from one shared context, runner options, runner context,
 * config and broadcaster. getComponents returns them as one list. Config supplies signature data
 * to the verifier and hook check and key data to the keystore check. The keyguard check is created
 * only when the system provides a KeyguardManager, so that slot can be null.
 */
package app.integrity;

import android.app.KeyguardManager;
import android.content.Context;

import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class SecurityComponents {
    public final RootDetector root;
    public final RuntimeCheckRunner runtime;
    public final LoggedRunnerTask logged;
    public final IntegrityChecker tamperCheck;
    public final SignatureVerifier verifier;
    public final RuntimeHookCheck hookCheck;
    public final NoOpRunnerTask noOp;
    public final RsaKeyStoreCheck keyStore;
    public DeviceStateCheck deviceState;
    public final RunnerTaskImpl impl;
    public KeyguardSecureCheck deviceSecure;
    public final DeveloperModeCheck developerMode;
    public final StateCheckTask stateCheck;

    public SecurityComponents(Context context, RunnerOptions options, RunnerContext ctx, SecurityConfig config, c_2 runner, j_2 broadcaster) {
        KeyguardHolder keyguardHolder = null;
        // Both fields start null. deviceSecure stays null unless a KeyguardManager is available.
        this.deviceSecure = null;
        this.deviceState = null;

        // getSystemService can return null, and in that case no KeyguardHolder is built.
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        if (keyguardManager != null) {
            keyguardHolder = new KeyguardHolder(keyguardManager);
        }

        this.root = new RootDetector(ctx, options, broadcaster);
        this.runtime = new RuntimeCheckRunner(ctx, options, broadcaster);
        this.logged = new LoggedRunnerTask(ctx, options, broadcaster);
        this.tamperCheck = new IntegrityChecker(ctx, options, broadcaster);
        // The c_2 runner parameter is used only by the signature verifier.
        this.verifier = new SignatureVerifier(ctx, options, broadcaster, config.signatureData, runner);
        this.hookCheck = new RuntimeHookCheck(ctx, options, broadcaster, config.signatureData);
        NoOpRunnerTask noOpTask = new NoOpRunnerTask(ctx);
        // Both collections are created and immediately dropped.
        new HashSet<>();
        new ArrayList<>();
        this.noOp = noOpTask;
        this.keyStore = new RsaKeyStoreCheck(ctx, broadcaster, context, config.keyData);
        this.deviceState = new DeviceStateCheck(context, options, broadcaster);

        this.impl = new RunnerTaskImpl(ctx, broadcaster);
        if (keyguardHolder != null) {
            // Built only with a holder, which means deviceSecure is null on systems without a
            // KeyguardManager.
            this.deviceSecure = new KeyguardSecureCheck(keyguardHolder, options, broadcaster);
        }

        this.developerMode = new DeveloperModeCheck(ctx, broadcaster);
        this.stateCheck = new StateCheckTask(ctx, broadcaster);
    }

    /**
     * Returns a fresh ArrayList of 13 Checkable entries in a fixed order, so callers can add or
     * remove entries without affecting these fields. deviceSecure and deviceState are read from
     * their mutable fields at call time, so a null deviceSecure appears as a null element that
     * callers must skip.
     */
    public final ArrayList getComponents() {
        DeviceStateCheck deviceState = this.deviceState;
        KeyguardSecureCheck deviceSecure = this.deviceSecure;
        RsaKeyStoreCheck keyStore = this.keyStore;
        NoOpRunnerTask noOp = this.noOp;
        List list = Arrays.asList(new Checkable[]{this.verifier, this.runtime, this.hookCheck,
                this.logged, this.root, this.tamperCheck, this.impl,
                deviceState, deviceSecure, keyStore,
                noOp, this.developerMode, this.stateCheck});
        return new ArrayList<>(list);
    }
}
