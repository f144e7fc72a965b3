package app.gmsclient;

import android.os.Bundle;

/**
 * Passes connection callbacks straight to the wrapped callback object.
 */
final class ConnectionCallbacksForwarder implements ConnectionCallbacks {
    private final u2.p_2 callbacks;

    ConnectionCallbacksForwarder(u2.p_2 callback) {
        this.callbacks = callback;
    }

    @Override
    public final void onConnectionSuspended(int flag) {
        this.callbacks.c(flag);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.callbacks.h(bundle);
    }
}
