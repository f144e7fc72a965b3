package beacon;

import java.util.List;

import org.altbeacon.beacon.Beacon;

/**
 * Provides a list of beacons
 */

public interface BeaconProvider {
    /**
     * Returns the beacons this provider currently knows about.
     */
    List<Beacon> getBeacons();
}
