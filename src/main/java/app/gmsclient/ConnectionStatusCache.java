/*
 * Caches Play services availability results, keyed by a client's minimum APK version, and queries
 * GoogleApiAvailabilityLight only on a miss. clearCache forces fresh queries.
 */
package app.gmsclient;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Preconditions;

public class ConnectionStatusCache {
    private final SparseIntArray cache = new SparseIntArray();
    private GoogleApiAvailabilityLight availability;

    public ConnectionStatusCache(GoogleApiAvailabilityLight av) {
        Preconditions.checkNotNull(av);
        this.availability = av;
    }

    public int resolveStatus(Context context, Api.Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);

        // A client that does not need Play services gets 0 and leaves the cache untouched.
        if(!client.requiresGooglePlayServices())
            return 0;

        int id = client.getMinApkVersion();
        // -1 marks a miss, so a stored -1 from the availability check is queried again on the next
        // call.
        int storedValue = this.cache.get(id, -1);
        if(storedValue != -1)
            return storedValue;

        // Reuses a 0 stored under any higher key. With {12000: 0} cached, id 11000 gets 0 without
        // a query, while id 13000 still queries.
        int i = 0;
        int status = -1;
        do {
            if(i >= this.cache.size())
                break;

            int id2 = this.cache.keyAt(i);
            if(id2 > id && this.cache.get(id2) == 0)
                status = 0;

            ++i;
        } while(status == -1);

        if(status == -1)
            status = this.availability.isGooglePlayServicesAvailable(context, id);

        // Non-zero results are cached too, and are returned until clearCache.
        this.cache.put(id, status);
        return status;
    }

    public void clearCache() {
        this.cache.clear();
    }
}
