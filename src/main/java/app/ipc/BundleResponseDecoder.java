/*
 * Turns a finished async result into its Bundle on success. On failure it logs the exception at
 * debug level when "Rpc" logging is enabled, then throws IOException "SERVICE_NOT_AVAILABLE" with
 * the original exception as cause.
 */
package app.ipc;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import tasks.AsyncResult;
import tasks.ResultMapper;

public final class BundleResponseDecoder implements ResultMapper {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final BundleResponseDecoder INSTANCE = new BundleResponseDecoder();

    @Override
    public final Object decodeBundle(AsyncResult result) throws IOException {
        if (result.isSuccessful()) {
            return (Bundle) result.getResult();
        }
        if (Log.isLoggable("Rpc", 3)) {
            String detail = String.valueOf(result.getException());
            // Capacity 22 matches the length of the "Error making request: " prefix.
            Log.d("Rpc", new StringBuilder(detail.length() + 22).append("Error making request: ").append(detail).toString());
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", result.getException());
    }
}
