/*
 * Runs one of seven actions picked by kind, and reads primary and secondary as different types in
 * each case. The actions are: timing out a pending IPC request, delivering or mapping an async
 * result to a continuation, firing a delayed task off the main thread, registering an app, merging
 * and saving default event parameters, and building the upload components. Each case casts its
 * operands directly, so a caller must pair kind with the matching object types or run() throws
 * ClassCastException. Any kind outside 0 to 6 takes the case 1 delivery path.
 */
package app.ipc;

import app.integrity.ActionTask;

import app.runtime.RuntimeHelpers;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

import measurement.AppDescriptor;
import measurement.DelayedTask;
import measurement.EventLogger;
import measurement.MeasurementFrontend;
import measurement.MeasurementHost;
import measurement.MeasurementPreferences;
import measurement.MeasurementServiceImpl;
import measurement.MeasurementUtils;
import measurement.ServiceClient;
import measurement.TaskOwner;
import measurement.UploadConfig;
import measurement.UploadController;
import measurement.UploadDecorator;
import measurement.UploadNetwork;
import measurement.UploadScheduler;
import measurement.UploadSession;
import measurement.UploadStore;
import measurement.WorkerScheduler;

import tasks.AsyncResult;
import tasks.CompletionListener;
import tasks.ContinuationCallback;
import tasks.ExecutionFailure;
import tasks.ResultMapper;
import tasks.SettableResult;

// Runs one of several background actions; kind selects which one and how primary and secondary are read.
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run(); a value with no case of its own behaves like 1.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * Takes arguments as (primary, kind, secondary), unlike the second constructor's (secondary,
     * primary, kind); passing them in the wrong order mixes up the operands without any error.
     */
    public BackgroundTask(Object primary, int i, Object secondary) {
        this.kind = i;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean wasIdle = true;
        int count = 0;
        switch (i) {
            case 0:
                // Timeout path: primary is the registry and secondary the request whose id is
                // looked up.
                CheckRegistry checkregistry = (CheckRegistry) this.primary;
                int requestId = ((BaseCheck) this.secondary).requestId;
                // Locking the registry makes the lookup and removal atomic with other code that
                // synchronizes on it, so a request already removed is left alone and is not failed
                // a second time.
                synchronized (checkregistry) {
                    BaseCheck baseCheck = (BaseCheck) checkregistry.pendingRequests.get(requestId);
                    if (baseCheck != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        checkregistry.pendingRequests.remove(requestId);
                        baseCheck.fail(new RequestException("Timed out waiting for response", 0));
                        checkregistry.maybeUnbind();
                    }
                }
                return;
            case 1:
            default:
                // Delivery path: locking the callback's handler and rechecking target there means
                // code holding the same lock can clear target to stop the result reaching the
                // CompletionListener.
                synchronized (((ContinuationCallback) this.secondary).handler) {
                    if (((ContinuationCallback) this.secondary).target != null) {
                        ((CompletionListener) ((ContinuationCallback) this.secondary).target).onComplete(((AsyncResult) this.primary).getResult());
                    }
                }
                return;
            case 2:
                ((TaskOwner) this.primary).ensureActive();
                // Hop off the main thread before touching the delayed task.
                if (RuntimeHelpers.isMainThread()) {
                    ((TaskOwner) this.primary).getScheduler().post(this);
                    return;
                }
                // wasIdle becomes false only when a time was recorded. scheduledAt is cleared
                // before fire(), so a second run finds 0 and does nothing. For example,
                // scheduledAt 1500 is cleared and the task fires; a rerun sees 0 and skips.
                if (((DelayedTask) this.secondary).scheduledAt != 0) {
                    wasIdle = false;
                }
                ((DelayedTask) this.secondary).scheduledAt = 0;
                if (!wasIdle) {
                    ((DelayedTask) this.secondary).fire();
                    return;
                }
                return;
            case 3:
                // Secondary is the service whose controller registers the descriptor held in
                // primary.
                MeasurementServiceImpl serviceImpl = (MeasurementServiceImpl) this.secondary;
                serviceImpl.controller.checkOnWorkerThread();
                serviceImpl.controller.registerApp((AppDescriptor) this.primary);
                return;
            case 4:
                // A null bundle only resets the stored defaults to an empty Bundle. Otherwise each
                // entry is merged into the stored defaults, which are then trimmed, saved and sent
                // to the service.
                MeasurementFrontend frontend = (MeasurementFrontend) this.primary;
                Bundle bundle = (Bundle) this.secondary;
                if (bundle != null) {
                    MeasurementPreferences preferences = ((MeasurementHost) frontend.host).preferences;
                    MeasurementHost.checkPresent(preferences);
                    // Starts from the stored defaults, so keys missing from the new bundle keep
                    // their old values and only the listed keys change.
                    Bundle defaults = preferences.defaultEventParameters.get();
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        // Only null, String, Long and Double values are accepted; a null value
                        // removes that key.
                        if (value == null || (value instanceof String) || (value instanceof Long) || (value instanceof Double)) {
                            String paramKind = "param";
                            // An invalid name is logged and skipped, even when its value is null.
                            if (MeasurementUtils.isInvalidParamName(key)) {
                                EventLogger nameLogger = ((MeasurementHost) frontend.host).logger;
                                MeasurementHost.checkActive(nameLogger);
                                nameLogger.warn.logWithValue("Invalid default event parameter name. Name", key);
                            } else if (value == null) {
                                defaults.remove(key);
                            } else {
                                MeasurementUtils utils = ((MeasurementHost) frontend.host).utils;
                                MeasurementHost.checkPresent(utils);
                                ((MeasurementHost) frontend.host).getClass();
                                // A value that fails validation is not stored, and any existing
                                // entry for that key stays.
                                if (utils.isValidParamValue(paramKind, key, 100, value)) {
                                    MeasurementUtils putUtils = ((MeasurementHost) frontend.host).utils;
                                    MeasurementHost.checkPresent(putUtils);
                                    putUtils.putParam(defaults, key, value);
                                }
                            }
                        } else {
                            MeasurementUtils typeUtils = ((MeasurementHost) frontend.host).utils;
                            MeasurementHost.checkPresent(typeUtils);
                            typeUtils.getClass();
                            // Other types are always warned about; a container value also raises
                            // an error report with code 27 through the frontend's error listener.
                            if (MeasurementUtils.isContainerValue(value)) {
                                MeasurementUtils reportUtils = ((MeasurementHost) frontend.host).utils;
                                MeasurementHost.checkPresent(reportUtils);
                                reportUtils.reportError(frontend.errorListener, null, 27, null, null, 0);
                            }
                            EventLogger typeLogger = ((MeasurementHost) frontend.host).logger;
                            MeasurementHost.checkActive(typeLogger);
                            typeLogger.warn.logWithValues(key, value, "Invalid default event parameter type. Name, value");
                        }
                    }
                    ((MeasurementHost) frontend.host).getConfig();
                    int maxParameters = ((MeasurementHost) frontend.host).config.getMaxEventParameters();
                    // Trimming keeps names in ascending string order, not insertion order. With a
                    // limit of 2 and keys c, a, b, the TreeSet yields a, b, c, so count reaches 3
                    // at c and only c is removed.
                    if (defaults.size() > maxParameters) {
                        // Keep the first names in sorted order and drop the rest.
                        for (String name : new TreeSet<>(defaults.keySet())) {
                            count++;
                            if (count > maxParameters) {
                                defaults.remove(name);
                            }
                        }
                        MeasurementUtils limitUtils = ((MeasurementHost) frontend.host).utils;
                        MeasurementHost.checkPresent(limitUtils);
                        limitUtils.reportError(frontend.errorListener, null, 26, null, null, 0);
                        EventLogger limitLogger = ((MeasurementHost) frontend.host).logger;
                        MeasurementHost.checkActive(limitLogger);
                        limitLogger.warn.log("Too many default event parameters set. Discarding beyond event parameter limit");
                    }
                    MeasurementPreferences savedPreferences = ((MeasurementHost) frontend.host).preferences;
                    MeasurementHost.checkPresent(savedPreferences);
                    // Saved before the send is queued, so storage is updated even while the
                    // service is not connected.
                    savedPreferences.defaultEventParameters.set(defaults);
                    ServiceClient client = ((MeasurementHost) frontend.host).getServiceClient();
                    client.checkOnWorkerThread();
                    client.checkInitialized();
                    // runWhenConnected queues an ActionTask of kind 4 that carries the trimmed
                    // defaults.
                    client.runWhenConnected(new ActionTask(client, client.getAppDescriptor(false), defaults, 4));
                    return;
                }
                MeasurementPreferences clearedPreferences = ((MeasurementHost) frontend.host).preferences;
                MeasurementHost.checkPresent(clearedPreferences);
                // On the null-bundle path nothing is sent to the service.
                Bundle emptyDefaults = new Bundle();
                clearedPreferences.defaultEventParameters.set(emptyDefaults);
                return;
            case 5:
                // Upload start-up builds each component, initializes it, and only then stores it
                // on the controller, in the order store, session, network, scheduler, config,
                // decorator.
                UploadController controller = (UploadController) this.secondary;
                WorkerScheduler scheduler = controller.host.scheduler;
                MeasurementHost.checkActive(scheduler);
                scheduler.checkOnThread();
                UploadStore store = new UploadStore(controller);
                store.initialize();
                controller.store = store;
                MeasurementHost controllerHost = controller.host;
                // The host config takes the controller's provider after the store is ready and
                // before the other components initialize.
                controllerHost.config.provider = controller.configProvider;
                UploadSession session = new UploadSession(controller);
                session.initialize();
                controller.session = session;
                UploadNetwork network = new UploadNetwork(controller);
                network.initialize();
                controller.network = network;
                UploadScheduler uploadScheduler = new UploadScheduler(controller);
                uploadScheduler.initialize();
                controller.uploadScheduler = uploadScheduler;
                UploadConfig uploadConfig = new UploadConfig(controller);
                uploadConfig.initialize();
                controller.uploadConfig = uploadConfig;
                controller.decorator = new UploadDecorator(controller);
                // A count mismatch is only logged; start-up continues and still marks the
                // controller initialized.
                if (controller.initializedCount != controller.expectedCount) {
                    EventLogger uploadLogger = controllerHost.logger;
                    MeasurementHost.checkActive(uploadLogger);
                    uploadLogger.error.logWithValues(controller.initializedCount, controller.expectedCount, "Not all upload components initialized");
                }
                controller.initialized = true;
                MeasurementHost startupHost = controller.host;
                WorkerScheduler startupScheduler = startupHost.scheduler;
                MeasurementHost.checkActive(startupScheduler);
                startupScheduler.checkOnThread();
                // Stale entries are purged before any upload is scheduled.
                controller.getStore().purgeStaleEntries();
                MeasurementPreferences startupPreferences = startupHost.preferences;
                MeasurementHost.checkPresent(startupPreferences);
                // firstOpenTime is written only while it is still 0, so the first start-up sets it
                // and later runs keep it.
                if (startupPreferences.firstOpenTime.get() == 0) {
                    startupHost.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    startupPreferences.firstOpenTime.set(currentTimeMillis);
                }
                controller.scheduleUpload();
                return;
            case 6:
                // Mapping path: a canceled source cancels the target without calling the mapper.
                Object completed = this.primary;
                if (((AsyncResult) completed).isCanceled()) {
                    ((SettableResult) ((ContinuationCallback) this.secondary).target).cancel();
                    return;
                }
                Object result;
                try {
                    result = ((ResultMapper) ((ContinuationCallback) this.secondary).handler).decodeBundle((AsyncResult) completed);
                } catch (ExecutionFailure e) {
                    // An ExecutionFailure that wraps an Exception is unwrapped, so the target
                    // receives the real cause. A cause that is not an Exception, such as an Error,
                    // leaves the wrapper itself as the exception.
                    if (e.getCause() instanceof Exception) {
                        ((SettableResult) ((ContinuationCallback) this.secondary).target).setException((Exception) e.getCause());
                        return;
                    }
                    ((SettableResult) ((ContinuationCallback) this.secondary).target).setException(e);
                    return;
                } catch (Exception e2) {
                    ((SettableResult) ((ContinuationCallback) this.secondary).target).setException(e2);
                    return;
                }
                ((SettableResult) ((ContinuationCallback) this.secondary).target).setResult(result);
                return;
        }
    }

    /**
     * Argument order (secondary, primary, kind) differs from the first constructor.
     */
    public BackgroundTask(Object secondary, Object primary, int i) {
        this.kind = i;
        this.secondary = secondary;
        this.primary = primary;
    }
}
