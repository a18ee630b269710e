/*
 * One class implements three callback interfaces through two untyped reference fields, whose
 * meaning depends on which callback runs. onComplete treats them as a RequestSpec and an
 * ApiPayload, onEvent as a StompClient and a list of extra headers, and run_2 as a RunnerTaskImpl
 * and a Context. Each instance must therefore be built with the pair that matches the callback it
 * serves, or the casts throw ClassCastException. onEvent sends the STOMP CONNECT frame when the
 * socket opens and marks the client disconnected when it closes, while run_2 loads a class by name
 * reflectively and reports whether that succeeded.
 */
package app.integrity;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import api.ApiPayload;
import api.ApiService;
import async.DeferredAction;
import callbacks.InitListener;
import events.EventSink;
import requests.RequestSpec;
import socket.HeaderField;
import socket.SendTask;
import socket.SocketEvent;
import socket.SocketTransport;
import stomp.StompClient;
import stomp.StompFrame;
import strings.SecureStrings;
import tasks.PendingTask;
import tasks.TaskResults;
import tasks.TaskStep;

public final class StompConnectTask implements com.zallador.talsec_security.security.runner.a_2.a_3, TaskStep, EventSink {
    public final Object ownerRef;
    public final Object payloadRef;

    public StompConnectTask(Object self, Object param) {
        ownerRef = self;
        payloadRef = param;
    }

    @Override
    public final Object onComplete(PendingTask task) {
        RequestSpec request = (RequestSpec) ownerRef;
        ApiPayload payload = (ApiPayload) payloadRef;
        // Submits the payload with the request's options to the ApiService the finished task
        // produced, and wraps whatever submit returns as a completed result.
        return TaskResults.completed(((ApiService) task.getResult()).submit(payload, request.options));
    }

    @Override
    public final void onEvent(Object event) {
        StompClient owner = (StompClient) ownerRef;
        List extraHeaders = (List) payloadRef;
        SocketEvent transportEvent = (SocketEvent) event;
        // Dispatches on the enum ordinal, so reordering SocketEvent's constants changes which
        // branch runs: 0 sends CONNECT, 1 and 2 mark the client closed, and any other ordinal is
        // ignored.
        int type = transportEvent.type.ordinal();
        if (type == 0) {
            ArrayList<HeaderField> headers = new ArrayList<HeaderField>();
            // STOMP CONNECT headers offer versions 1.1 and 1.0, and heart-beat 0,0 turns
            // heart-beats off in both directions; any caller headers from payloadRef are appended
            // after these two.
            headers.add(new HeaderField("version", "1.1,1.0"));
            headers.add(new HeaderField("heart-beat", "0,0"));
            if (extraHeaders != null) {
                headers.addAll(extraHeaders);
            }
            StompFrame connectFrame = new StompFrame("CONNECT", null, headers);
            String encoded = connectFrame.encode();
            SocketTransport transport = (SocketTransport) owner.transport;
            // The encoded frame is sent through a DeferredAction that is subscribed immediately;
            // nothing here observes whether the send succeeds.
            new DeferredAction(new SendTask(transport, encoded)).subscribe();
            return;
        }
        if (type == 1) {
            Log.d("a", "Socket closed");
            owner.connected = false;
            owner.connectionState.emit(Boolean.FALSE);
            return;
        }
        // A close with an error is handled the same way as a normal close; only the log text
        // differs.
        if (type == 2) {
            Log.d("a", "Socket closed with error");
            owner.connected = false;
            owner.connectionState.emit(Boolean.FALSE);
        }
    }

    @Override
    public final RunResult run_2() {
        com.zallador.talsec_security.security.runner.a_2 owner = (RunnerTaskImpl) ownerRef;
        Context context = (Context) payloadRef;
        boolean loaded = false;
        try {
            Class cls = Class.forName(SecureStrings.decrypt(SecureStrings.decode("D7A0E819B32AFDAE6A3CF2C6C3FBAB7004E4F1B8637D0E7B136695683170E2FCD7BAF75EA63BB6AE7E3CA8F7C1B9AC740B")));
            cls.getMethod(SecureStrings.decrypt(SecureStrings.decode("C7BBE445A6")), Context.class, InitListener.class)
                    .invoke(null, context, null);
            owner.m(SecureStrings.decrypt(SecureStrings.decode("D5BFEC7AB736F0A06A1BE7CEC59BB06527F5F2AE4F6D0A6C0370")), SecureStrings.decrypt(SecureStrings.decode("C0BDF052")));
            loaded = true;
        } catch (Throwable t) {
            // A missing class or failing call leaves the result as not loaded.
        }
        // The first flag is the inverse of loaded, so any failure to load or call gives true
        // there, while the other two flags are always true.
        return new RunResult(!loaded, true, true);
    }
}
