package au.com.welvavan.evie.Views.Floorplan;

/**
 * Callbacks of the banner that shows one selected map item.
 */
public interface SelectionListener {
    void onSelectionConfirmed();

    void onFinishWithResult();
}
