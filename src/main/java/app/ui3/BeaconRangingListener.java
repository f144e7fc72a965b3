package app.ui3;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

import app.util.AppLogger;
import ranging.BeaconRangeListener;

/**
 * Logs each ranged beacon and reports the first one in the collection to the map.
 */
class BeaconRangingListener implements BeaconRangeListener{
    final BeaconMapFragment owner;
    @Override
    public void onBeaconsRanged(Collection<Beacon> beacons, Region region) {
        // Empty ranging results are ignored, so the map keeps its last beacon.
        if (beacons.size() > 0) {
            for (Beacon b: beacons){
                AppLogger.logMessageIfNotEmpty("B1 - " + b.n().toString());
                AppLogger.logMessageIfNotEmpty("B2 - " + b.o().toString());
                AppLogger.logMessageIfNotEmpty("B3 - " + b.p().toString());
            }
            AppLogger.logMessageIfNotEmpty("The first beacon I see is about " + beacons.iterator().next().e() + " meters away.");
            // The first element is whatever the collection iterator yields, not necessarily the
            // nearest beacon.
            owner.showClosest(beacons.iterator().next().o().toString());
        }
    }

    BeaconRangingListener(BeaconMapFragment beaconMapFragment) {
        owner = beaconMapFragment;
    }
}
