package au.com.welvavan.evie.Views.Floorplan;

/**
 * Callbacks of the directions banner, where the two ends of a route are chosen.
 */
public interface RouteListener {
    void refreshMarkers();

    void swapRoutePoints();

    void onChooseDestination();

    void onChooseCurrent();

    void refreshRoute();
}
