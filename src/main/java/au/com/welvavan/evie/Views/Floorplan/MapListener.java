package au.com.welvavan.evie.Views.Floorplan;

/**
 * Callbacks of the floor plan search panel.
 */
public interface MapListener {
    void updateOverlay();

    void handleStart();

    void showSearchCamera();

    void onRouteSelected(int templateId, int moduleId);
}
