/*
 * Animates only the overlay's vertical translation back to zero over 150 ms; any horizontal offset
 * stays as it is.
 */
package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Views.Floorplan.OverlayView;

class ResetTranslationYTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final OverlayView view;

    ResetTranslationYTask(CorePageFloorplan floorplan, OverlayView view) {
        this.floorplan = floorplan;
        this.view = view;
    }

    @Override
    public void run() {
        view.animate()
                .translationY(0)
                .setDuration(150).start();
    }
}
