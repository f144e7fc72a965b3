/*
 * UI-thread task that hides the floor plan's current-position display, reaching the screen through
 * the owning beacon listener.
 */
package au.com.welvavan.evie.Core.Page;

class ClearNearbyItemTask implements Runnable {

    private final NearbyBeaconListener owner;

    ClearNearbyItemTask(NearbyBeaconListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.floorplan.hideCurrentPosition();
    }
}
