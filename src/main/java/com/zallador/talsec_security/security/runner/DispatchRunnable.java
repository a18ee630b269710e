/*
 * Runs one of four unrelated jobs on whatever thread executes it, picked by the integer kind, with
 * first and second cast to the types that job needs. Kind 0 starts the monitoring components that
 * do not start early and adds a new JsonReport to the shared report list. Kind 1 handles a
 * credential change: it cancels write waiters, switches the local store to the new user,
 * republishes affected documents and restarts remote streams. Kind 2 stores a stream token, and
 * any other kind resets a connectivity timer and queues a channel task.
 */
package com.zallador.talsec_security.security.runner;

import auth.Storage;
import auth.User;

import collection.KeySet;

import core.BaseCheck;
import core.Synchronizer;

import remote.CertificateWriter;
import remote.ChannelTask;
import remote.ReportLevel;

import integrity.CheckRegistry;
import app.integrity.Checkable;
import app.integrity.JsonReport;
import app.integrity.ReportContext;
import integrity.ReportSink;
import integrity.SecurityOptions;

import android.content.Context;

import androidx.activity.k_2;

import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import local.LocalCache;

import logging.Logger;

import model.DocumentKeys;

import mutation.Batch;
import mutation.Change;

import rpc.Channel;

import tasks.PendingTask;

import static strings.SecureStrings.require;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0, 1 and 2 have their own cases, and every other value falls to
     * the default case.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Argument order is (first, kind, second), not the field order; MonitoringRunner passes (this,
     * 0, context).
     */
    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                // Case 0 needs a MonitoringRunner in first and a Context in second, or the casts
                // throw ClassCastException.
                MonitoringRunner runner = (MonitoringRunner) first;
                Context context = (Context) second;

                Iterator components = ((ArrayList<Checkable>) runner.engine.getComponents()).iterator();

                while (components.hasNext()) {
                    Checkable c = (Checkable) components.next();
                    // Null entries are skipped, and early components are left out because the
                    // MonitoringRunner constructor already starts them. Together the two loops
                    // start each non-null component once.
                    if (c != null && !c.startsEarly()) {
                        c.start(context);
                    }
                }

                ReportContext core = runner.core;
                ((SecurityRunner) core.callbacks).delegate.getClass();
                ReportSink sink = core.config;
                // The config must be a SecurityOptions at runtime for this cast to succeed.
                CheckRegistry registry = ((SecurityOptions) sink).checkRegistry;
                core.callbacks.getClass();
                SecurityConfig securityConfig = core.securityConfig;
                boolean enabled = core.enabled;
                JsonReport report = new JsonReport(sink, securityConfig, registry, enabled);
                core.output.reports.add(report);

                return;
            }

            case 1: {
                BaseCheck client = (BaseCheck) first;
                User user = (User) second;
                // Nothing below runs until the sync engine has been set on the client.
                require(client.syncEngine != null, "SyncEngine not yet initialized");
                Logger.debug("FirestoreClient", "Credential changed. Current user: %s", user.id);
                Synchronizer sync = client.syncEngine;
                // The comparison happens before the assignment, so userChanged compares against
                // the previous user. currentUser is overwritten even when the two users are equal.
                boolean userChanged = !sync.currentUser.equals(user);
                sync.currentUser = user;
                if (userChanged) {
                    // Every waiter in every list is failed with CANCELLED, and then the map is
                    // cleared, so no waiter from the old user can complete later.
                    HashMap callbacks = sync.pendingWrites;
                    Iterator entries = callbacks.entrySet().iterator();

                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        Iterator tasks = ((List) entry.getValue()).iterator();

                        while (tasks.hasNext()) {
                            PendingTask task = (PendingTask) tasks.next();
                            task.fail(new FirebaseFirestoreException("'waitForPendingWrites' task is cancelled due to User change.",
                                    FirebaseFirestoreException.Code.CANCELLED));
                        }
                    }

                    callbacks.clear();
                    LocalCache localStore = sync.localStore;
                    List all = localStore.mutationQueue.allBatches();
                    localStore.switchUser(user);
                    androidx.activity.d_2 startIndex = new androidx.activity.d_2(6, localStore);
                    Storage storage = localStore.storage;
                    // The IndexManager start task is submitted before the MutationQueue start
                    // task.
                    storage.runTask(startIndex, "Start IndexManager");
                    storage.runTask(new k_2(5, localStore), "Start MutationQueue");
                    List all1 = localStore.mutationQueue.allBatches();
                    KeySet fields = DocumentKeys.EMPTY;
                    // Keys from both users' batches are merged. For example, an old batch touching
                    // key A and a new batch touching key B give {A, B}, and both documents are
                    // looked up and published.
                    Iterator batchLists = Arrays.asList(new List[]{all, all1}).iterator();

                    while (batchLists.hasNext()) {
                        List batches = (List) batchLists.next();
                        Iterator batchIterator = batches.iterator();

                        while (batchIterator.hasNext()) {
                            Batch batch = (Batch) batchIterator.next();
                            Iterator changes = batch.changes.iterator();

                            while (changes.hasNext()) {
                                Change mutation = (Change) changes.next();
                                // insert returns the resulting set, so it must be assigned back to
                                // fields.
                                fields = fields.insert(mutation.key);
                            }
                        }
                    }

                    sync.publishChanges(localStore.documents.lookup(fields), null);
                }

                CertificateWriter remote = sync.remote;
                // Streams restart only if the remote side has already started, and this check runs
                // whether or not the user changed.
                if (remote.started) {
                    Logger.debug("RemoteStore", "Restarting streams for new credential.");
                    remote.restartStreams();
                }

                return;
            }

            case 2: {
                LocalCache persistence = (LocalCache) first;
                // Case 2 only hands the token to the mutation queue.
                com.google.protobuf.h_2 token = (com.google.protobuf.h_2) second;
                persistence.mutationQueue.setStreamToken(token);
                return;
            }

            default: {
                ReportLevel provider = (ReportLevel) first;
                Channel task = (Channel) second;
                provider.getClass();
                Logger.debug("GrpcCallProvider", "connectivityAttemptTimer elapsed. Resetting the channel.");
                // The timer is cancelled and the field set to null, so a later check sees no
                // pending timer.
                if (provider.connectivityTimer != null) {
                    Logger.debug("GrpcCallProvider", "Clearing the connectivityAttemptTimer");
                    provider.connectivityTimer.cancel();
                    provider.connectivityTimer = null;
                }

                // The channel reset is not done here; it is queued on the provider's queue and
                // runs there.
                ChannelTask queueOp = new ChannelTask(provider, task, 1);
                provider.queue.enqueue(queueOp);
                return;
            }
        }
    }
}
