/*
 * UI-thread task that makes one overlay invisible and removes it from the floor plan's banner
 * stack, so the stack no longer tracks it.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

import au.com.welvavan.evie.Views.Floorplan.OverlayView;

class HideOverlayTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final OverlayView view;

    HideOverlayTask(CorePageFloorplan floorplan, OverlayView view) {
        this.floorplan = floorplan;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        floorplan.bannerStack.remove(view);
    }
}
