/*
 * Listener that receives a ConnectionResult through onFailure when a connection fails.
 */
package app.gmsclient;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureListener {
    void onFailure(ConnectionResult connectionResult);
}
