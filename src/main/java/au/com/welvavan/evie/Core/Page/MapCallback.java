/*
 * Maps map-view events onto the floor plan screen. An overlay update pops the top banner and start
 * begins beacon tracking. The camera opens for the search banner, and a chosen route point goes to
 * updateOnUi.
 */
package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Views.Floorplan.MapListener;

class MapCallback implements MapListener {

    private final CorePageFloorplan floorplan;

    MapCallback(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void updateOverlay() {
        floorplan.popBanner();
    }

    @Override
    public void handleStart() {
        floorplan.startBeaconTracking();
    }

    @Override
    public void showSearchCamera() {
        floorplan.showCameraDialog(floorplan.search);
    }

    @Override
    public void onRouteSelected(int currentX, int currentY) {
        floorplan.updateOnUi(currentX, currentY);
    }
}
