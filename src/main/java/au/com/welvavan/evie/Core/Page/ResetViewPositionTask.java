/*
 * Animates any View's X and Y translation back to zero over 150 ms, sliding it back to its
 * laid-out position.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

class ResetViewPositionTask implements Runnable {

    private final CorePageFloorplan floorplan;
    private final View view;

    ResetViewPositionTask(CorePageFloorplan floorplan, View view) {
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
