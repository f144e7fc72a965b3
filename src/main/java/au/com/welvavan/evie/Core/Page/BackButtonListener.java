/*
 * Click listener that hands every tap on its view to the floor plan screen's onBackPressed.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    private final CorePageFloorplan floorplan;

    BackButtonListener(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onClick(View v) {
        floorplan.onBackPressed();
    }
}
