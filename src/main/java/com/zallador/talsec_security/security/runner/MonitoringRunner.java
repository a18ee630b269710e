/*
 * Wires up runtime security monitoring in its constructor, which shares one ReportContext among
 * the broadcaster, the components and the scheduled check. It registers a monitoring receiver and
 * starts several single-thread scheduled executors: a scheduled check every 10 s after 15 s, a
 * reporter task every 5 s, and an ActionTask every 180 s. Components flagged to start early are
 * started on the calling thread. Two new threads then run StartupRunnable and DispatchRunnable
 * kind 0; the second starts the remaining components and adds a report, and nothing orders the two
 * threads against each other.
 */
package com.zallador.talsec_security.security.runner;

import callbacks.SecurityCallback;

import app.integrity.ActionTask;
import app.integrity.BitFlagStore;
import app.integrity.Checkable;
import app.integrity.DeviceInfo;
import integrity.MonitoringHost;
import integrity.ReceiverCompat;
import app.integrity.ReportContext;
import app.integrity.ScheduledCheck;
import app.integrity.SecurityComponents;
import integrity.SecurityOptions;
import app.integrity.TamperReporter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static strings.SecureStrings.decrypt;
import static strings.SecureStrings.unhex;

public final class MonitoringRunner implements MonitoringHost {

    public final ReportContext core;
    public final SecurityComponents engine;

    static {
        // Loads a native library named by a decrypted constant when the class loads;
        // UnsatisfiedLinkError is thrown if it cannot be found.
        System.loadLibrary(decrypt(unhex("C7AAE642A02BECB6")));
    }

    public MonitoringRunner(Context context, BitFlagStore store, String fp, SecurityOptions config, SecurityRunner callbacks, SecurityCallback listener) {
        TamperReporter reporter = new TamperReporter(context);

        DeviceInfo deviceData = new DeviceInfo(context);
        SecurityConfig envConfig = new SecurityConfig(deviceData, reporter);

        core = new ReportContext(config, envConfig, fp, callbacks, this);

        LocalBroadcaster broadcaster = new LocalBroadcaster(context, callbacks.checks, reporter);
        engine = new SecurityComponents(context, store, core, config, callbacks, broadcaster);

        ScheduledCheck scheduledCheck = new ScheduledCheck(core, broadcaster);
        TalsecMonitoringReceiver receiver = new TalsecMonitoringReceiver(context, scheduledCheck, reporter);
        // The receiver is registered only while its registered flag is false. API 33 and above go
        // through ReceiverCompat.register, and older versions call Context.registerReceiver
        // directly.
        if (!receiver.registered) {
            int sdk = Build.VERSION.SDK_INT;
            IntentFilter filter = TalsecMonitoringReceiver.INTENT_FILTER;
            // API 33+ registers through a separate helper
            if (sdk >= 33) {
                ReceiverCompat.register(context, receiver, filter);
            } else {
                context.registerReceiver(receiver, filter);
            }
            receiver.registered = true;
        }
        ScheduledCheck check = receiver.state;
        if (check != null) {
            // The executor and the scheduled future are both stored on the check. The task first
            // runs 15 s after this call and then 10 s after each run ends.
            check.pendingTask = (check.executor = Executors.newScheduledThreadPool(1))
                    .scheduleWithFixedDelay(new androidx.activity.d_2(4, check), 15L, 10L, TimeUnit.SECONDS);
        }
        receiver.lifecycleState.attach(receiver);
        // Runs the reporter task right away and then every 5 s, and neither the executor nor the
        // future is kept.
        Executors.newScheduledThreadPool(1)
                .scheduleWithFixedDelay(new androidx.activity.j_2(2, reporter), 0L, 5L, TimeUnit.SECONDS);

        // Components flagged as early start run right away, the rest on a background thread
        for (Checkable c : (ArrayList<Checkable>) engine.getComponents()) {
            if (c != null && c.startsEarly()) {
                c.start(context);
            }
        }

        new Thread(new StartupRunnable(this, context, listener)).start();

        ActionTask task = new ActionTask(engine, context);
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(task, 180L, 180L, TimeUnit.SECONDS);

        // Kind 0 makes this thread start the components the loop above left out and then append a
        // JsonReport to core.output.reports.
        Thread t1 = new Thread(new DispatchRunnable(this, 0, context));
        t1.start();
    }
}
