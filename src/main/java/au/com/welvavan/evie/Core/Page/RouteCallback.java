/*
 * Handles route-editing events on the floor plan screen by changing its shared start and
 * destination fields and the search banner's mode. Choosing a start or destination sets mode, so
 * that a later booth selection knows which end of the route to fill.
 */
package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Views.Floorplan.RouteListener;

class RouteCallback implements RouteListener {

    private final CorePageFloorplan floorplan;

    RouteCallback(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void refreshMarkers() {
        floorplan.popBanner();
    }

    @Override
    public void swapRoutePoints() {
        // The start is saved in locals first so the swap keeps it. Then both new points are sent
        // and both markers redrawn.
        int cx = floorplan.currentX;
        int cy = floorplan.currentY;
        floorplan.currentX = floorplan.destinationX;
        floorplan.currentY = floorplan.destinationY;
        floorplan.destinationX = cx;
        floorplan.destinationY = cy;

        floorplan.sendCurrentLocation();
        floorplan.sendDestination();

        floorplan.directionsBanner.setCurrentMarker(floorplan.currentX, floorplan.currentY);
        floorplan.directionsBanner.setDestinationMarker(floorplan.destinationX, floorplan.destinationY);
    }

    @Override
    public void onChooseDestination() {
        floorplan.mode = LocationMode.DESTINATION;
        floorplan.search.enterLocationMode();
        floorplan.pushBanner(floorplan.search);
    }

    @Override
    public void onChooseCurrent() {
        floorplan.mode = LocationMode.CURRENT;
        floorplan.search.enterLocationMode();
        floorplan.pushBanner(floorplan.search);
    }

    /**
     * Resends both route ends before requesting steps, so the steps reflect the stored points.
     */
    @Override
    public void refreshRoute() {
        floorplan.sendCurrentLocation();
        floorplan.sendDestination();
        floorplan.requestSteps();
    }
}
