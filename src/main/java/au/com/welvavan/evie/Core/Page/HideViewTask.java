/*
 * UI-thread task that makes a view invisible and removes it from the floor plan's banner stack;
 * the view keeps its layout space.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

class HideViewTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final View view;

    HideViewTask(CorePageFloorplan floorplan, View view) {
        this.floorplan = floorplan;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
        floorplan.bannerStack.remove(view);
    }
}
