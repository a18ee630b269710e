package com.ixsalin.clinisys.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context so that it
 * outlives the screens that send requests.
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null)
            instance = new RequestQueueProvider(context);
        return instance;
    }

    public <T> void add(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every request still waiting or running; their listeners are not called.
     */
    public void cancelAll() {
        requestQueue.cancelAll(request -> true);
    }

    /**
     * Starts the queue's dispatchers (again, if they were stopped).
     */
    public void start() {
        requestQueue.start();
    }
}
