package au.com.welvavan.evie.Core.Page;

import java.util.Collection;

import app.model.Module;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Picks the nearest ranged beacon and, if it matches a floor module, marks that module as the
 * current position.
 */
class NearbyBeaconListener implements RangeNotifier {

    final CorePageFloorplan floorplan;

    NearbyBeaconListener(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
        if (beacons.size() > 0) {
            Beacon minBeacon = null;
            double minDistance = Double.MAX_VALUE;
            for (Beacon beacon : beacons) {
                // Keeps the beacon with the smallest getDistance() value; a tie keeps the first one seen.
                if (beacon.getDistance() < minDistance) {
                    minDistance = beacon.getDistance();
                    minBeacon = beacon;
                }
            }

            // if the nearest beacon is beyond the threshold, ignore it
            if (minDistance > floorplan.mapScale) {
                floorplan.pendingIndex = 0;
                return;
            }

            if (minBeacon != null) {
                // The beacon's id1/id2/id3 values are compared with module strings 4, 2 and 3 in that
                // order.
                String uuid = minBeacon.getId1().toString();
                String major = minBeacon.getId2().toString();
                String minor = minBeacon.getId3().toString();

                // check to see if it matches any of our modules
                for (Module mod : floorplan.directionsFloors) {
                    String cmaj = floorplan.settings.getStringForModule(mod, 4);
                    String cmin = floorplan.settings.getStringForModule(mod, 2);
                    String cmax = floorplan.settings.getStringForModule(mod, 3);

                    if (cmaj.equals(uuid) && cmin.equals(major) && cmax.equals(minor)) {
                        // match!
                        int type = mod.getModuleId();

                        // if we're already going to show this one, we're done
                        if (floorplan.pendingIndex == type)
                            return;

                        // a new nearest module
                        floorplan.pendingIndex = type;

                        // back on ui thread for update
                        floorplan.runOnUiThread(new ShowNearbyItemTask(NearbyBeaconListener.this));
                    }
                }
            }
        } else {
            // no beacons in range - clear any existing items
            floorplan.pendingIndex = 0;
            // An empty ranging result resets the pending index and clears the shown position.
            floorplan.runOnUiThread(new ClearNearbyItemTask(NearbyBeaconListener.this));
        }
    }
}
