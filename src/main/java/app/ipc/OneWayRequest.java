/*
 * Request that completes with null when the response carries a true "ack" flag. Otherwise it fails
 * with a RequestException, including when the flag is missing.
 */
package app.ipc;

import android.os.Bundle;

// Request that only expects an acknowledgement from the service.
public final class OneWayRequest extends BaseCheck<Void> {
    public OneWayRequest(int requestId, int type, Bundle data) {
        super(requestId, type, data);
    }

    @Override
    public final void handleResponse(Bundle bundle) {
        if (bundle.getBoolean("ack", false)) {
            finish(null);
        } else {
            fail(new RequestException("Invalid response to one way request", 0));
        }
    }

    @Override
    public final boolean isOneWay() {
        return true;
    }
}
