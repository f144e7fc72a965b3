/*
 * UI-thread task that shows the floor plan's current-position display, reaching the screen through
 * the owning beacon listener.
 */
package au.com.welvavan.evie.Core.Page;

class ShowNearbyItemTask implements Runnable {

    private final NearbyBeaconListener owner;

    ShowNearbyItemTask(NearbyBeaconListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.floorplan.showCurrentPosition();
    }
}
