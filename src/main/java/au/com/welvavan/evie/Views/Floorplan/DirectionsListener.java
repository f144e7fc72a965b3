package au.com.welvavan.evie.Views.Floorplan;

/**
 * Callbacks of the floor plan footer.
 */
public interface DirectionsListener {
    void showFooterCamera();

    void onPointMode();

    void onClearRoute();

    void onItemsSelected(int templateId, int moduleId);
}
