/*
 * Listener told when a connection is made, with a Bundle, or suspended, with an int.
 */
package app.gmsclient;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnectionSuspended(int flag);

    void onConnected(Bundle bundle);
}
