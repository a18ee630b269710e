package com.zallador.talsec_security.security.runner;

import common.ObjectChecks;
import app.integrity.CertificateEntry;
import app.integrity.CertificatesJsonField;
import app.integrity.CheckRegistry;
import app.integrity.CheckResult;
import app.integrity.Checkable;
import app.integrity.JsonStringEntry;
import app.integrity.ReportContext;
import app.integrity.ReportPayload;
import integrity.RuntimeContextImpl;
import integrity.StatusEntry;
import app.integrity.StringListJsonField;
import app.integrity.TamperReporter;
import strings.SecureStrings;
import timing.Clock;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Base class for checks. Times check tasks, records their status in the registry and
 * collects entries that are either dispatched at once or queued as report payloads.
 */
public abstract class CheckRunner implements Checkable {
    static {
        // Decoded at class load; the value is not kept.
        SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
    }

    /**
     * Task whose result is timed by {@link #runTimed(CheckTask)}.
     */
    public interface CheckTask {
        CheckResult execute();
    }

    public final ReportContext config;
    public final ArrayList pendingEntries = new ArrayList<>();
    public final ArrayList deferredEntries = new ArrayList<>();
    public final CheckRegistry store;
    public final Clock clock;
    public ArrayList lastSubmitted = null;

    /**
     * Runs the task and stores its duration in milliseconds on the result.
     *
     * @param task - task to run and measure
     */
    public static CheckResult runTimed(CheckTask task) {
        long timeNow = System.nanoTime() / 1000000;
        CheckResult result = task.execute();
        long timeAfterRun = System.nanoTime() / 1000000;
        long timeElapsed = timeAfterRun - timeNow;
        result.timestamp = timeElapsed;
        return result;
    }

    /**
     * Adds any provided flag bits to the reporter and updates broadcast status when needed.
     *
     * @param target - report target storing bits (may be null)
     * @param flag   - flag(s) to apply
     */
    public static void addFlags(SecurityConfig.ConfigTarget target, int flag) {
        if (target == null) {
            return;
        }
        TamperReporter reporter = (TamperReporter) target;
        int current = reporter.reportCount;
        int updated = current | flag;
        if ((current & flag) != flag) {
            reporter.reportCount = updated;
            String msg = String.format(SecureStrings.decrypt(SecureStrings.decode("F2AEEC5BB726B8BB6175E7CFCCBABC701CF2B4B949680D7D1434D13C7826B4A985F9FD")), reporter.reportCount);
            android.util.Log.v(SecureStrings.decrypt(SecureStrings.decode("F7A3E459B5")), msg);
            reporter.broadcastStatus(SecureStrings.decrypt(SecureStrings.decode("F197C074F26FB8")) + reporter.reportCount);
        }
    }

    /**
     * Returns true when the value is present and greater than two.
     *
     * @param validity - value to test
     */
    public static boolean isAboveTwo(Integer validity) {
        return validity != null && validity > 2;
    }

    /**
     * Creates a runner tied to the given report context.
     *
     * @param config - report context providing the registry and the dispatcher
     */
    public CheckRunner(ReportContext config) {
        this.config = config;
        this.store = ((RuntimeContextImpl) config.context).holder;
        this.clock = new Clock(0);
    }

    /**
     * Updates the security registry with the result and duration of a completed check.
     *
     * @param id       - key of the check in the registry
     * @param observed - check result with possible duration
     */
    public final void updateStatus(String id, CheckResult observed) {
        StatusEntry.Status status;

        if (observed.isCompromised()) {
            status = StatusEntry.Status.COMPROMISED;
        } else {
            status = StatusEntry.Status.SAFE;
        }
        Long timestamp = observed.timestamp;
        synchronized (store) {
            StatusEntry current = (StatusEntry) store.entries.get(id);
            if (current != null) {
                if (timestamp != null) {
                    current.status = status;
                    current.timestamp = timestamp;
                } else {
                    current.status = status;
                }
            } else {
                StatusEntry newCheck = new StatusEntry();
                newCheck.status = status;
                newCheck.timestamp = timestamp;

                store.entries.put(id, newCheck);
            }
        }
    }

    /**
     * Takes whole list of data entries buffer and resubmission is performed if it differs from
     * last one saved.
     *
     * @param callbackName name of the resulting callback
     * @param validity     value passed on to {@link #submit(String, Integer)}
     */
    public final void submitIfChanged(String callbackName, Integer validity) {
        ArrayList normal = pendingEntries;
        ArrayList statement = deferredEntries;
        // Combined snapshot of both buffers
        ArrayList currentList = new ArrayList<>(normal.size() + statement.size());
        currentList.addAll(normal);
        currentList.addAll(statement);

        if (this.lastSubmitted == null) {
            // first time
            this.lastSubmitted = currentList;
            submit(callbackName, validity);
        } else {
            // compare
            if (this.lastSubmitted.size() != currentList.size() || !this.lastSubmitted.containsAll(currentList)) {
                // there're differences, update and submit
                this.lastSubmitted = currentList;
                submit(callbackName, validity);
            } else {
                // there are no differences, clear pending lists only
                normal.clear();
                statement.clear();
            }
        }
    }

    /**
     * Adds a certificate entry to the pending entries.
     *
     * @param key   attribute name in the event payload
     * @param value certificate to add
     */
    public final void addCertificate(String key, X509Certificate value) {

        if (ObjectChecks.areEqual("D0AAE742B5", SecureStrings.decrypt(SecureStrings.decode("C6AAE952B331FD")))) {
            // The computed values are not used.
            SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
            SecureStrings.decrypt(SecureStrings.decode("F7A7E054B90CF9A26B6FA6"));
            SecureStrings.decrypt(SecureStrings.decode("98EFEC59B42DA2EF"));
            value.toString();
        }

        pendingEntries.add(new CertificateEntry(key, value));
    }

    /**
     * Dispatches the buffered entries immediately and clears the buffers.
     *
     * @param callbackName name of the resulting callback
     */
    public final void flush(String callbackName) {
        ArrayList pending = pendingEntries;
        ArrayList deferred = deferredEntries;
        if (!pending.isEmpty() || !deferred.isEmpty()) {
            ReportContext config = this.config;
            CheckRegistry registry = ((RuntimeContextImpl) config.context).holder;
            boolean hasToken = config.hasToken;
            ReportPayload e = new ReportPayload(config.context, config.runner, callbackName, pending, deferred, registry, hasToken);
            config.dispatcher.dispatch(e);
            pending.clear();
            deferred.clear();
        }
    }

    /**
     * Queues copies of the buffered entries on the dispatcher; when the check below matches
     * or the value is 3 (the default when absent), the entries are flushed immediately instead.
     *
     * @param callbackName name of the resulting callback
     * @param validity     value deciding between queueing and flushing
     */
    public final void submit(String callbackName, Integer validity) {
        if (!ObjectChecks.areEqual("D6AEF65EB1", SecureStrings.decrypt(SecureStrings.decode("D6AEF65EB1")))) {
            if (validity == null) {
                validity = 3;
            }
            if (validity != 3) {
                ArrayList pending = pendingEntries;
                ArrayList deferred = deferredEntries;
                if (pending.isEmpty() && deferred.isEmpty()) {
                    return;
                }

                ArrayList pendingClone = new ArrayList(pending.size());
                pendingClone.addAll(pending);
                ArrayList deferredClone = new ArrayList(deferred.size());
                deferredClone.addAll(deferred);

                ReportContext config = this.config;
                CheckRegistry registry = ((RuntimeContextImpl) config.context).holder;
                SecurityConfig runner = config.runner;
                boolean hasToken = config.hasToken;
                ReportPayload e = new ReportPayload(config.context, runner, callbackName, pendingClone, deferredClone, registry, hasToken);
                config.dispatcher.pending.add(e);
                pending.clear();
                deferred.clear();
                return;
            }
        }
        this.flush(callbackName);
    }

    /**
     * Stages a key/value pair for propagation until explicitly submitted.
     *
     * @param key   name of the entry in the callback payload
     * @param value value of the entry
     */
    public final void addDeferredEntry(String key, String value) {
        if (ObjectChecks.areEqual("D0AAE742B5", SecureStrings.decrypt(SecureStrings.decode("C6AAE952B331FD")))) {
            // The computed values are not used.
            SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
            SecureStrings.decrypt(SecureStrings.decode("F2AAE443A730FDEF7A30F5D7C9BBB8310BFFF1B857400A75032EDC"));
            SecureStrings.decrypt(SecureStrings.decode("98EFEC59B42DA2EF"));
        }

        deferredEntries.add(new JsonStringEntry(key, value));
    }

    /**
     * Stages a list entry for propagation until explicitly submitted.
     *
     * @param list list to add
     * @param key  name of the entry in the callback payload
     */
    public final void addDeferredListEntry(ArrayList list, String key) {
        if (ObjectChecks.areEqual("D0AAE742B5", SecureStrings.decrypt(SecureStrings.decode("C6AAE952B331FD")))) {
            // The computed values are not used.
            SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
            SecureStrings.decrypt(SecureStrings.decode("F2AAE443A730FDEF7A30F5D7C9BBB8310BFFF1B857400A75032EDC"));
            SecureStrings.decrypt(SecureStrings.decode("98EFEC59B42DA2EF"));
            Objects.toString(list);
        }
        deferredEntries.add(new CertificatesJsonField(list, key));
    }

    /**
     * Adds a new data entry to the pending callback payload.
     *
     * @param key   name of the entry in the callback payload
     * @param value value of the entry
     */
    public final void addPendingEntry(String key, String value) {

        if (ObjectChecks.areEqual("D0AAE742B5", SecureStrings.decrypt(SecureStrings.decode("C6AAE952B331FD")))) {
            // The computed values are not used.
            SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
            SecureStrings.decrypt(SecureStrings.decode("F7A7E054B90CF9A26B6FA6"));
            SecureStrings.decrypt(SecureStrings.decode("98EFEC59B42DA2EF"));
        }

        pendingEntries.add(new JsonStringEntry(key, value));
    }

    /**
     * Stages a list of strings for propagation until explicitly submitted.
     *
     * @param list - string list which is deferred
     * @param key  - name of resulting key
     */
    public final void addDeferredList(ArrayList list, String key) {
        if (ObjectChecks.areEqual("D0AAE742B5", SecureStrings.decrypt(SecureStrings.decode("C6AAE952B331FD")))) {
            // The computed values are not used.
            SecureStrings.decrypt(SecureStrings.decode("FDA1E65EB627F6BB423AE1"));
            SecureStrings.decrypt(SecureStrings.decode("F2AAE443A730FDEF7A30F5D7C9BBB8310BFFF1B857400A75032EDC"));
            SecureStrings.decrypt(SecureStrings.decode("98EFEC59B42DA2EF"));
            Objects.toString(list);
        }
        deferredEntries.add(new StringListJsonField(list, key));
    }
}
