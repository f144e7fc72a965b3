/*
 * Animates the overlay's X and Y translation back to zero over 150 ms, returning it to its
 * laid-out position. Only translation changes; alpha and scale are left alone.
 */
package au.com.welvavan.evie.Core.Page;

import au.com.welvavan.evie.Views.Floorplan.OverlayView;

class ResetPanelPositionTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final OverlayView view;

    ResetPanelPositionTask(CorePageFloorplan floorplan, OverlayView view) {
        this.floorplan = floorplan;
        this.view = view;
    }

    @Override
    public void run() {
        view.animate()
                .translationX(0)
                .translationY(0)
                .setDuration(150)
                .start();
    }
}
