/*
 * Adapts the library's internal OnConnectionFailedListener to this package's interface, passing
 * each ConnectionResult through unchanged.
 */
package app.gmsclient;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailedForwarder implements OnConnectionFailedListener {
    /**
     * Receives every forwarded failure; the wrapper keeps no state of its own.
     */
    private final com.google.android.gms.common.api.internal.OnConnectionFailedListener callbacks;

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.callbacks.onConnectionFailed(result);
    }

    ConnectionFailedForwarder(com.google.android.gms.common.api.internal.OnConnectionFailedListener callbacks) {
        this.callbacks = callbacks;
    }
}
