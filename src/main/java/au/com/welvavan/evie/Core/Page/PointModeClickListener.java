/*
 * On click, switches the floor plan to point mode and shows the search banner alone, since the
 * banner stack is cleared before it is pushed.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

class PointModeClickListener implements View.OnClickListener {

    private final CorePageFloorplan floorplan;

    PointModeClickListener(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onClick(View v) {
        floorplan.mode = LocationMode.POINT;
        floorplan.search.enterPointMode();
        floorplan.clearBannerStack();
        floorplan.pushBanner(floorplan.search);
    }
}
