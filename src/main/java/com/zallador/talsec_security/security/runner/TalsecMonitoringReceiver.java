/*
 * Listens for one broadcast action and, depending on which extra the intent carries, records a
 * start time on a ScheduledCheck, hands a message to a worker thread, or stops monitoring.
 * Registration follows a lifecycle: resume logs and broadcasts the reporter's count, reports
 * tamper and registers once; pause unregisters; destroy also cancels the check's pending task and
 * shuts down its executor. The registered flag is the shared state keeping register and unregister
 * calls paired.
 */
package com.zallador.talsec_security.security.runner;

import common.ObjectChecks;
import diagnostics.Diagnostics;
import app.integrity.DispatchRunnable;
import app.integrity.NotificationHelper;
import app.integrity.ScheduledCheck;
import app.integrity.TamperReporter;
import strings.SecureStrings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Broadcast receiver that updates a {@link ScheduledCheck} from received intents and
 * registers or unregisters itself as the observed lifecycle resumes or pauses.
 */
class TalsecMonitoringReceiver extends BroadcastReceiver implements LifecycleEventObserver {
    public static final IntentFilter INTENT_FILTER;

    static {
        // Decoded at class load; the values are not kept.
        SecureStrings.decrypt(SecureStrings.decode("FC8D"));
        SecureStrings.decrypt(SecureStrings.decode("D7A0E819B52DF7A86230A8EDCFA1B67701F4F5AF5561054B03668A752B3B"));
        SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC7874C"));
        SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC78A5610C5"));
        SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC79C5A14D2E6"));
        // The filter matches a single action, built from the second string decoded above.
        INTENT_FILTER = new IntentFilter(SecureStrings.decrypt(SecureStrings.decode("D7A0E819B52DF7A86230A8EDCFA1B67701F4F5AF5561054B03668A752B3B")));
    }

    /**
     * May be null; every register and unregister call checks it first.
     */
    public final Context context;
    public final SecurityConfig.ConfigMarker logger;
    public final ScheduledCheck state;
    public final n_2 lifecycleState;
    /**
     * Keeps registration and unregistration paired; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    public boolean registered = false;

    public TalsecMonitoringReceiver(Context context, ScheduledCheck state, TamperReporter logger) {
        this.context = context;
        this.state = state;
        this.logger = logger;
        lifecycleState = u_2.s.p;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                TamperReporter reporter = (TamperReporter) logger;
                // Same logging and status broadcast as CheckRunner.addFlags, done on each resume
                // even if the count is unchanged.
                String message = String.format(SecureStrings.decrypt(SecureStrings.decode("F2AEEC5BB726B8BB6175E7CFCCBABC701CF2B4B949680D7D1434D13C7826B4A985F9FD")), reporter.reportCount);
                Log.v(SecureStrings.decrypt(SecureStrings.decode("F7A3E459B5")), message);
                reporter.broadcastStatus(SecureStrings.decrypt(SecureStrings.decode("F197C074F26FB8")) + reporter.reportCount);
                reporter.reportTamper();
                if (context != null && !registered) {
                    // On Android 13 and later, registration goes through NotificationHelper
                    // instead of calling the context directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        NotificationHelper.registerReceiver(context, this, INTENT_FILTER);
                    } else {
                        context.registerReceiver(this, INTENT_FILTER);
                    }
                    // Set so a second resume without a pause does not register the receiver twice.
                    registered = true;
                }
                break;
            case ON_PAUSE:
                if (context != null && registered) {
                    context.unregisterReceiver(this);
                    registered = false;
                }
                break;
            case ON_DESTROY:
                stopMonitoring(context);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters, then cancels the pending task with interruption and shuts down the executor;
     * shutdown rejects new tasks but lets submitted ones finish.
     */
    public final void stopMonitoring(Context context) {
        if (context != null && registered) {
            context.unregisterReceiver(this);
            registered = false;
        }

        ScheduledCheck state = this.state;
        Future pendingTask = state.pendingTask;
        if (pendingTask != null) {
            pendingTask.cancel(true);
            // Cleared so a repeated call does not cancel the same task again.
            state.pendingTask = null;
        }
        ExecutorService executor = state.executor;
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Only the first extra found in this order is handled; an intent carrying several keys
        // acts on one.
        if (intent.hasExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC7874C")))) {
            String type = intent.getStringExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC7874C")));
            if (type == null) {
                return;
            }
            // A matching type records the current wall-clock time as the start time; any other
            // type falls through to the diagnostics log.
            if (ObjectChecks.areEqual("FC8D", type) && state != null) {
                state.startTime = System.currentTimeMillis();
                return;
            }
            Diagnostics.log("FC8D", "E1A1EE59BD35F6EF4617A6CEC5A6AC700FF2B4A9596D0E71107198326670");
        } else if (intent.hasExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC78A5610C5")))) {
            String msg = intent.getStringExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC78A5610C5")));
            if (msg == null || state == null) {
                return;
            }

            // onReceive runs on the main thread by default, so the message is handed to a separate
            // thread with code 1.
            Thread worker = new Thread(new DispatchRunnable(state, 1, msg));
            worker.start();
        } else if (intent.hasExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC79C5A14D2E6")))) {
            String msg = intent.getStringExtra(SecureStrings.decrypt(SecureStrings.decode("F58CD17E9D0CC79C5A14D2E6")));
            if (msg == null) {
                return;
            }
            // Only this message value stops monitoring; any other value is ignored.
            if (ObjectChecks.areEqual("F688", msg)) {
                stopMonitoring(context);
            }
        }
    }
}
