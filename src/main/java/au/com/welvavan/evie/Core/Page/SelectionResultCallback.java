/*
 * Handles confirmation of the banner's selected item. It either stores the item as a route end and
 * shows the directions banner, or returns it to the calling activity.
 */
package au.com.welvavan.evie.Core.Page;

import android.app.Activity;
import android.content.Intent;

import au.com.welvavan.evie.Views.Floorplan.SelectionListener;

class SelectionResultCallback implements SelectionListener {
    private final CorePageFloorplan floorplan;

    SelectionResultCallback(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onSelectionConfirmed() {

        // Items of template 713 become the start point; any other template becomes the
        // destination.
        if (floorplan.banner.templateId == 713) {
            floorplan.currentX = floorplan.banner.templateId;
            floorplan.currentY = floorplan.banner.moduleId;

            floorplan.directionsBanner.setCurrentMarker(floorplan.currentX, floorplan.currentY);
        } else {
            floorplan.destinationX = floorplan.banner.templateId;
            floorplan.destinationY = floorplan.banner.moduleId;

            floorplan.directionsBanner.setDestinationMarker(floorplan.destinationX, floorplan.destinationY);
        }
        floorplan.pushBanner(floorplan.directionsBanner);
    }

    @Override
    public void onFinishWithResult() {
        // The caller receives the template and module ids as int extras with RESULT_OK, and then
        // this screen finishes.
        Intent output = new Intent();
        output.putExtra("templateId", floorplan.banner.templateId);
        output.putExtra("moduleId", floorplan.banner.moduleId);
        floorplan.setResult(Activity.RESULT_OK, output);
        floorplan.finish();
    }
}
