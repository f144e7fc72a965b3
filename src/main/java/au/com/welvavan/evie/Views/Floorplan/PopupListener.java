package au.com.welvavan.evie.Views.Floorplan;

/**
 * Callbacks of the directions steps banner and its step popup.
 */
public interface PopupListener {
    void showSearch();

    void hideSearch();

    void close();

    void onDirectionsSelected(int templateId, int moduleId);

    void showStepsCamera();

    void onStepChanged(int step);
}
