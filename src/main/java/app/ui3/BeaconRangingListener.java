/*
 * Receives ranging updates from the AltBeacon library and passes the identifier of the closest
 * beacon to the map fragment.
 */
package app.ui3;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import app.util.AppLogger;

/**
 * Logs each ranged beacon and reports the nearest one (smallest distance) to the map.
 */
class BeaconRangingListener implements RangeNotifier{
    final BeaconMapFragment owner;
    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        // An empty batch is skipped, so the map keeps showing its last closest beacon.
        if (beacons.size() > 0) {
            // Starts from the first beacon, and a beacon replaces it only when strictly closer, so
            // ties keep the earlier one; for distances 2.1, 0.8, 0.8 the second is picked.
            Beacon nearest = beacons.iterator().next();
            for (Beacon b: beacons){
                if (b.getDistance() < nearest.getDistance()) nearest = b;
                AppLogger.logMessageIfNotEmpty("B1 - " + b.getId1().toString());
                AppLogger.logMessageIfNotEmpty("B2 - " + b.getId2().toString());
                AppLogger.logMessageIfNotEmpty("B3 - " + b.getId3().toString());
            }
            AppLogger.logMessageIfNotEmpty("The nearest beacon I see is about " + nearest.getDistance() + " meters away.");
            // Only the second identifier is passed on, as a string.
            owner.showClosest(nearest.getId2().toString());
        }
    }

    BeaconRangingListener(BeaconMapFragment beaconMapFragment) {
        owner = beaconMapFragment;
    }
}
