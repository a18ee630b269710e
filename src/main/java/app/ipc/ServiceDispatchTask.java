/*
 * Runs one of seven deferred actions picked by kind, and casts target and payload differently in
 * each case. The actions are: installing a messenger when a service binder arrives, clearing a
 * conditional user property, toggling measurement, sending the current screen or the enabled flag
 * to the measurement service, queuing a runnable on the upload controller, and setting the event
 * interceptor. Any kind without its own case takes the interceptor path. The binder and upload
 * constructors fix kind at 0 and 5; the general constructor takes (payload, kind, target), so
 * callers must supply matching types.
 */
package app.ipc;

import app.integrity.CrossProcessLock;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import common.Checks;

import java.util.ArrayList;

import measurement.AppDescriptor;
import measurement.ConditionalProperty;
import measurement.EventLogger;
import measurement.EventRecord;
import measurement.MeasurementFrontend;
import measurement.MeasurementHost;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.ScreenInfo;
import measurement.ServiceClient;
import measurement.UploadController;
import measurement.UserProperty;
import measurement.WorkerScheduler;

// Runs one of several deferred actions; kind selects which one and how target and payload are read.
public final class ServiceDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Used when a service connection reports its binder; a null binder is treated as a failed
     * connection.
     */
    public ServiceDispatchTask(CheckRegistry checkregistry, IBinder ibinder) {
        this.kind = 0;
        this.target = checkregistry;
        this.payload = ibinder;
    }

    @Override
    public final void run() {
        int i = this.kind;
        boolean interceptorUnset = true;
        switch (i) {
            case 0:
                CheckRegistry checkregistry = (CheckRegistry) this.target;
                IBinder ibinder = (IBinder) this.payload;
                // All connection state changes happen under the registry lock, so other code
                // synchronizing on it sees the messenger and state together.
                synchronized (checkregistry) {
                    if (ibinder == null) {
                        checkregistry.disconnect("Null service connection");
                    } else {
                        try {
                            // Wrapping the binder can throw RemoteException; the registry then
                            // disconnects with that message and state is not changed.
                            checkregistry.messenger = new androidx.appcompat.widget.l_2(ibinder);
                        } catch (RemoteException e) {
                            checkregistry.disconnect(e.getMessage());
                            return;
                        }
                        // State is set only once a messenger exists. The follow-up ConnectionTask
                        // is handed to the client's executor rather than run inside the lock.
                        checkregistry.state = 2;
                        checkregistry.client.executor.execute(new ConnectionTask(0, checkregistry));
                    }
                }
                return;
            case 1:
                // Clearing a conditional property: on the worker thread and after initialization,
                // the bundle must be non-null and have a non-empty name.
                MeasurementFrontend frontend = (MeasurementFrontend) this.payload;
                Bundle bundle = (Bundle) this.target;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                Checks.checkNotNull(bundle);
                Checks.checkNotEmpty(bundle.getString("name"));
                // While measurement is disabled nothing is sent; only a verbose log is written.
                if (!((MeasurementHost) frontend.host).isEnabled()) {
                    EventLogger logger = ((MeasurementHost) frontend.host).logger;
                    MeasurementHost.checkActive(logger);
                    logger.verbose.log("Conditional property not cleared since app measurement is disabled");
                    return;
                } else {
                    // The property is built from the name alone, with the other arguments 0L and
                    // null.
                    UserProperty userProperty = new UserProperty(0L, null, bundle.getString("name"), null);
                    EventRecord expiredEvent;
                    try {
                        MeasurementUtils utils = ((MeasurementHost) frontend.host).utils;
                        MeasurementHost.checkPresent(utils);
                        expiredEvent = utils.createEvent(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), bundle.getString("origin"), bundle.getLong("creation_timestamp"), true);
                    } catch (IllegalArgumentException unused) {
                        return;
                    }
                    // Assembled from the same bundle keys, with two of its arguments left null.
                    ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), bundle.getString("origin"), userProperty, bundle.getLong("creation_timestamp"), bundle.getBoolean("active"), bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null, bundle.getLong("time_to_live"), expiredEvent);
                    ((MeasurementHost) frontend.host).getServiceClient().clearConditionalProperty(conditionalProperty);
                    return;
                }
            case 2:
                MeasurementFrontend consentFrontend = (MeasurementFrontend) this.payload;
                // Payload is the frontend; target is the Boolean passed to setMeasurementEnabled
                // together with true.
                consentFrontend.setMeasurementEnabled((Boolean) this.target, true);
                return;
            case 3:
                ServiceClient screenClient = (ServiceClient) this.payload;
                MeasurementService screenService = screenClient.service;
                // Without a connected service the screen is neither sent nor queued; the failure
                // is only logged.
                if (screenService == null) {
                    EventLogger screenLogger = ((MeasurementHost) screenClient.host).logger;
                    MeasurementHost.checkActive(screenLogger);
                    screenLogger.error.log("Failed to send current screen to service");
                    return;
                }
                try {
                    ScreenInfo screenInfo = (ScreenInfo) this.target;
                    // A null screen is sent as id 0 with a null name and class, so the service
                    // still receives the package name.
                    if (screenInfo == null) {
                        screenService.sendCurrentScreen(0, null, null, ((MeasurementHost) ((ServiceClient) this.payload).host).context.getPackageName());
                    } else {
                        screenService.sendCurrentScreen(screenInfo.screenId, screenInfo.screenName, screenInfo.screenClass, ((MeasurementHost) ((ServiceClient) this.payload).host).context.getPackageName());
                    }
                    ((ServiceClient) this.payload).markServiceUsed();
                    return;
                } catch (RemoteException e2) {
                    EventLogger screenErrorLogger = ((MeasurementHost) screenClient.host).logger;
                    MeasurementHost.checkActive(screenErrorLogger);
                    screenErrorLogger.error.logWithValue("Failed to send current screen to the service", e2);
                    return;
                }
            case 4:
                Object enabledDescriptor = this.target;
                ServiceClient enabledClient = (ServiceClient) this.payload;
                MeasurementService enabledService = enabledClient.service;
                // Same pattern as the screen case: with no service, only an error is logged.
                if (enabledService == null) {
                    EventLogger enabledLogger = ((MeasurementHost) enabledClient.host).logger;
                    MeasurementHost.checkActive(enabledLogger);
                    enabledLogger.error.log("Failed to send measurementEnabled to service");
                    return;
                }
                try {
                    // The descriptor is checked before the remote call is made.
                    Checks.checkNotNull((AppDescriptor) enabledDescriptor);
                    enabledService.sendMeasurementEnabled((AppDescriptor) enabledDescriptor);
                    ((ServiceClient) this.payload).markServiceUsed();
                    return;
                } catch (RemoteException e3) {
                    EventLogger enabledErrorLogger = ((MeasurementHost) enabledClient.host).logger;
                    MeasurementHost.checkActive(enabledErrorLogger);
                    enabledErrorLogger.error.logWithValue("Failed to send measurementEnabled to the service", e3);
                    return;
                }
            case 5:
                UploadController controller = (UploadController) this.target;
                controller.checkOnWorkerThread();
                Runnable runnable = (Runnable) this.payload;
                WorkerScheduler scheduler = controller.host.scheduler;
                MeasurementHost.checkActive(scheduler);
                scheduler.checkOnThread();
                // The pending list is created the first time it is needed; the new runnable is
                // appended and processPendingTasks runs right away.
                if (controller.pendingTasks == null) {
                    controller.pendingTasks = new ArrayList();
                }
                controller.pendingTasks.add(runnable);
                controller.processPendingTasks();
                return;
            default:
                // Interceptor path: payload is the dynamite service and target is the new
                // interceptor, which may be null.
                MeasurementFrontend dynamiteFrontend = ((AppMeasurementDynamiteService) this.payload).b.frontend;
                MeasurementHost.checkReady(dynamiteFrontend);
                CrossProcessLock crossProcessLock = (CrossProcessLock) this.target;
                dynamiteFrontend.checkOnWorkerThread();
                dynamiteFrontend.checkInitialized();
                // Passing null or the current interceptor always passes. A different non-null one
                // passes only while none is set; otherwise the state check is made with
                // interceptorUnset false.
                if (!(crossProcessLock == null || crossProcessLock == dynamiteFrontend.eventInterceptor)) {
                    if (!(dynamiteFrontend.eventInterceptor == null)) {
                        interceptorUnset = false;
                    }
                    Checks.checkState("EventInterceptor already set.", interceptorUnset);
                }
                dynamiteFrontend.eventInterceptor = crossProcessLock;
                return;
        }
    }

    /**
     * Argument order is (payload, kind, target), the reverse of the field order in run().
     */
    public ServiceDispatchTask(Object payload, int i, Object target) {
        this.kind = i;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes kind 5, which queues the runnable on the controller.
     */
    public ServiceDispatchTask(UploadController controller, Runnable runnable) {
        this.kind = 5;
        this.target = controller;
        this.payload = runnable;
    }
}
