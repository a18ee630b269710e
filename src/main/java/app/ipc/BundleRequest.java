/*
 * Request that completes with the response's "data" bundle, or with Bundle.EMPTY when that key is
 * absent, so the result is never null; it reports itself as not one-way.
 */
package app.ipc;

import android.os.Bundle;

// Request whose result is the "data" bundle of the response.
public final class BundleRequest extends BaseCheck<Bundle> {
    public BundleRequest(int requestId, int type, Bundle data) {
        super(requestId, type, data);
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        Bundle responseData = bundle.getBundle("data");
        if (responseData == null) {
            responseData = Bundle.EMPTY;
        }
        finish(responseData);
    }

    @Override
    public final boolean isOneWay() {
        return false;
    }
}
