/*
 * Sends a string payload as an extra on an in-process broadcast whose action and extra key are
 * decrypted from hex constants. broadcast scans the manager's receivers for the intent's action,
 * matches each filter, and queues one pending broadcast for all matches. It then signals the
 * manager's handler, which delivers the broadcast later on the handler's side. dispatch picks
 * between doing that and doing nothing based on a mode value.
 */
package com.zallador.talsec_security.security.runner;

import app.integrity.TamperReporter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import core.StringRefs;

import localbroadcast.BroadcastManager;

import java.util.ArrayList;
import java.util.Set;

import static strings.SecureStrings.decrypt;
import static strings.SecureStrings.unhex;

/**
 * Broadcasts payloads to local broadcast receivers.
 */
public final class LocalBroadcaster implements RunnerCallback {

    /**
     * Obtained from BroadcastManager.getInstance with the constructor's context. Its receivers,
     * actions, pendingBroadcasts and handler are used directly in broadcast.
     */
    public final BroadcastManager manager;
    public final SecurityFeature.FeatureCheck sink;
    public final SecurityConfig.ConfigTarget settings;

    static {
        // Registers the two hex constants when the class loads. broadcast later unhexes and
        // decrypts the same two values to get the intent action and the extra key.
        StringRefs.register("E08EC9649701C7864013C9", "FD905A14B02B2FC730");
    }

    public LocalBroadcaster(Context context, SecurityRunner.DebugChecks callback, TamperReporter reporter) {
        manager = BroadcastManager.getInstance(context);
        sink = callback;
        settings = reporter;
    }

    /**
     * A null mode or a mode of 1 broadcasts the payload, and 0 does nothing. Any other value sends
     * nothing and only registers another string pair with StringRefs.
     */
    public final void dispatch(Integer mode, String payload) {
        if (mode == null) {
            broadcast(payload);
            return;
        }
        int m = mode;
        if (m == 0) {
            // No broadcast needed
            return;
        } else if (m == 1) {
            broadcast(payload);
            return;
        }
        StringRefs.register("D2BDE0528003CB9F", "E1025845AFE9486349755286BDA459135996364C2519");
    }

    /**
     * The action and extra key are decrypted again on every call.
     */
    public final void broadcast(String payload) {
        Intent intent = new Intent(decrypt(unhex("E08EC9649701C7864013C9")));
        intent.putExtra(decrypt(unhex("FD905A14B02B2FC730")), payload);
        BroadcastManager local = this.manager;
        // The whole match-and-queue step holds the receivers lock, so registrations cannot change
        // during the scan.
        synchronized (local.receivers) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(local.appContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            // Bit 8 is Intent.FLAG_DEBUG_LOG_RESOLUTION, and only when it is set does the code
            // write the verbose match logs.
            boolean debug = (intent.getFlags() & 8) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
            }

            ArrayList receivers = local.actions.get(intent.getAction());
            if (receivers != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + receivers);
                }

                ArrayList<BroadcastManager.Registration> match_result = null;

                for (int ii = 0; ii < receivers.size(); ++ii) {
                    BroadcastManager.Registration receiver = (BroadcastManager.Registration) receivers.get(ii);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter);
                    }

                    // The broadcasting flag marks a registration that has already been picked in
                    // this scan, so a registration listed twice is added only once.
                    if (receiver.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        // A non-negative result means a match. The negative codes -1 to -4 name
                        // the part of the intent that failed, as the switch below shows.
                        int match_one_result = receiver.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match_one_result >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match_one_result));
                            }

                            if (match_result == null) {
                                match_result = new ArrayList<>();
                            }

                            match_result.add(receiver);
                            receiver.broadcasting = true;
                        } else if (debug) {
                            String reason;
                            switch (match_one_result) {
                                case -4:
                                    reason = "category";
                                    break;
                                case -3:
                                    reason = "action";
                                    break;
                                case -2:
                                    reason = "data";
                                    break;
                                case -1:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                            }

                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }

                // Flags are cleared once the scan is done, so the next broadcast starts with every
                // registration unmarked.
                if (match_result != null) {
                    for (int i = 0; i < match_result.size(); ++i) {
                        match_result.get(i).broadcasting = false;
                    }

                    local.pendingBroadcasts.add(new BroadcastManager.PendingBroadcast(intent, match_result));
                    // Message 1 is sent only if none is already waiting, so queued broadcasts do
                    // not pile up duplicate handler messages.
                    if (!local.handler.hasMessages(1)) {
                        local.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
