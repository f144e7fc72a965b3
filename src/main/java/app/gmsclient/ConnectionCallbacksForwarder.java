/*
 * Adapts the library's internal ConnectionCallbacks to this package's ConnectionCallbacks by
 * passing each call and its argument straight through, unchanged.
 */
package app.gmsclient;

import android.os.Bundle;

final class ConnectionCallbacksForwarder implements ConnectionCallbacks {
    /**
     * Target of every forwarded call; the forwarder keeps no other state.
     */
    private final com.google.android.gms.common.api.internal.ConnectionCallbacks callbacks;

    ConnectionCallbacksForwarder(com.google.android.gms.common.api.internal.ConnectionCallbacks callback) {
        this.callbacks = callback;
    }

    @Override
    public final void onConnectionSuspended(int flag) {
        this.callbacks.onConnectionSuspended(flag);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.callbacks.onConnected(bundle);
    }
}
