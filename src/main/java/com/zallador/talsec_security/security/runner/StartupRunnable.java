/*
 * Runs on its own thread started by MonitoringRunner. Under a process-wide lock, it checks the
 * context and, the first time only, builds three EntryTables, each from the context, a decrypted
 * name and 32 decrypted strings. It then checks the callback and the monitor's engine, and keeps
 * no result.
 */
package com.zallador.talsec_security.security.runner;

import android.content.Context;

import callbacks.SecurityCallback;

import checks.Arguments;

import integrity.EntryTable;

import state.InitState;

import static strings.SecureStrings.decrypt;
import static strings.SecureStrings.unhex;

public final class StartupRunnable implements Runnable {

    public final MonitoringRunner monitor;
    public final Context context;
    public final SecurityCallback callback;

    public StartupRunnable(MonitoringRunner monitor, Context context, SecurityCallback callback) {
        this.monitor = monitor;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The fields are copied into locals, and the same values are used throughout run().
        MonitoringRunner monitor = this.monitor;
        Context localContext = this.context;
        SecurityCallback callback = this.callback;

        // A null check only: it throws NullPointerException if the monitor is null.
        monitor.getClass();
        // The tables are created only once per process
        synchronized (InitState.lock) {
            // The context check happens inside the lock and before the flag test, so a null
            // context throws on every run, not just the first.
            Arguments.checkNotNull(decrypt(unhex("D7A0EB43B73AEC")), localContext);
            if (!InitState.initialized) {
                // The constructed table is not stored anywhere; only what the EntryTable
                // constructor does has any effect.
                new EntryTable(localContext, decrypt(unhex("EE8EF178B108E2A44B1E")),
                        new String[]{decrypt(unhex("C6BFF106")), decrypt(unhex("E6BFF106")),
                        decrypt(unhex("C69FF106")), decrypt(unhex("E69FF106")), decrypt(unhex("C6BFD106")),
                        decrypt(unhex("E6BFD106")), decrypt(unhex("C69FD106")), decrypt(unhex("E69FD106")),
                        decrypt(unhex("C6BFF105")), decrypt(unhex("E6BFF105")), decrypt(unhex("C69FF105")),
                        decrypt(unhex("E69FF105")), decrypt(unhex("C6BFD105")), decrypt(unhex("E6BFD105")),
                        decrypt(unhex("C69FD105")), decrypt(unhex("E69FD105")), decrypt(unhex("C6BFF104")),
                        decrypt(unhex("E6BFF104")), decrypt(unhex("C69FF104")), decrypt(unhex("E69FF104")),
                        decrypt(unhex("C6BFD104")), decrypt(unhex("E6BFD104")), decrypt(unhex("C69FD104")),
                        decrypt(unhex("E69FD104")), decrypt(unhex("C6BFF103")), decrypt(unhex("E6BFF103")),
                        decrypt(unhex("C69FF103")), decrypt(unhex("E69FF103")), decrypt(unhex("C6BFD103")),
                        decrypt(unhex("E6BFD103")), decrypt(unhex("C69FD103")), decrypt(unhex("E69FD103"))});
                new EntryTable(localContext, decrypt(unhex("EE88D16D9813F4A96017")),
                        new String[]{decrypt(unhex("C3A3F106")), decrypt(unhex("E3A3F106")),
                        decrypt(unhex("C383F106")), decrypt(unhex("E383F106")), decrypt(unhex("C3A3D106")),
                        decrypt(unhex("E3A3D106")), decrypt(unhex("C383D106")), decrypt(unhex("E383D106")),
                        decrypt(unhex("C3A3F105")), decrypt(unhex("E3A3F105")), decrypt(unhex("C383F105")),
                        decrypt(unhex("E383F105")), decrypt(unhex("C3A3D105")), decrypt(unhex("E3A3D105")),
                        decrypt(unhex("C383D105")), decrypt(unhex("E383D105")), decrypt(unhex("C3A3F104")),
                        decrypt(unhex("E3A3F104")), decrypt(unhex("C383F104")), decrypt(unhex("E383F104")),
                        decrypt(unhex("C3A3D104")), decrypt(unhex("E3A3D104")), decrypt(unhex("C383D104")),
                        decrypt(unhex("E383D104")), decrypt(unhex("C3A3F103")), decrypt(unhex("E3A3F103")),
                        decrypt(unhex("C383F103")), decrypt(unhex("E383F103")), decrypt(unhex("C3A3D103")),
                        decrypt(unhex("E3A3D103")), decrypt(unhex("C383D103")), decrypt(unhex("E383D103"))});
                new EntryTable(localContext, decrypt(unhex("E584F05F8A2CFE9A6A37")),
                        new String[]{decrypt(unhex("D2B9F706")), decrypt(unhex("F2B9F706")),
                        decrypt(unhex("D299F706")), decrypt(unhex("F299F106")), decrypt(unhex("D2B9D706")),
                        decrypt(unhex("F2BDD306")), decrypt(unhex("D299D706")), decrypt(unhex("F299D706")),
                        decrypt(unhex("D2B9F705")), decrypt(unhex("F2B9F705")), decrypt(unhex("D299F705")),
                        decrypt(unhex("F299F105")), decrypt(unhex("D2B9D705")), decrypt(unhex("F2BDD305")),
                        decrypt(unhex("D299D705")), decrypt(unhex("F299D705")), decrypt(unhex("D2B9F704")),
                        decrypt(unhex("F2B9F704")), decrypt(unhex("D299F704")), decrypt(unhex("F299F104")),
                        decrypt(unhex("D2B9D704")), decrypt(unhex("F2BDD304")), decrypt(unhex("D299D704")),
                        decrypt(unhex("F299D704")), decrypt(unhex("D2B9F703")), decrypt(unhex("F2B9F703")),
                        decrypt(unhex("D299F703")), decrypt(unhex("F299F103")), decrypt(unhex("D2B9D703")),
                        decrypt(unhex("F2BDD303")), decrypt(unhex("D299D703")), decrypt(unhex("F299D703"))});
                // The flag is set only after all three tables are built. If one constructor
                // throws, the flag stays false and the next run tries again.
                InitState.initialized = true;
            }
        }
        // The callback is checked outside the lock and after initialization, so a null callback
        // fails only once the tables already exist.
        Arguments.checkNotNull(decrypt(unhex("C0AEE944B721DBA06033EFC4")), callback);
        // Another bare null check; the engine itself is not used here.
        monitor.engine.getClass();
    }
}
