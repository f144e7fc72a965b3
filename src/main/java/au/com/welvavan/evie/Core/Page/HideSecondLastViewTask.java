/*
 * Hides the banner one below the top of the floor plan's banner stack without removing it; the
 * stack must hold at least two entries.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

import au.com.welvavan.evie.Views.Floorplan.OverlayView;

class HideSecondLastViewTask implements Runnable {

    private final CorePageFloorplan floorplan;

    HideSecondLastViewTask(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void run() {
        ((OverlayView) floorplan.bannerStack.get(floorplan.bannerStack.size() - 2)).setVisibility(View.INVISIBLE);
    }
}
