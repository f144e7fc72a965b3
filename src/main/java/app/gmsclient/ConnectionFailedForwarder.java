package app.gmsclient;

import com.google.android.gms.common.ConnectionResult;

/**
 * Passes each connection failure to the wrapped callback object.
 */
final class ConnectionFailedForwarder implements OnConnectionFailedListener {
    private final u2.q_2 callbacks;

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        this.callbacks.g(result);
    }

    ConnectionFailedForwarder(u2.q_2 callbacks) {
        this.callbacks = callbacks;
    }
}
