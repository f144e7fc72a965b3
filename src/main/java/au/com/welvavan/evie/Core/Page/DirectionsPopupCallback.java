/*
 * Reacts to the directions popup. It shows or hides the search view while enabling or disabling
 * the floor dropdown to match. It closes the popup and empties the banner stack, or starts a route
 * from a chosen point. Step changes go to the page's setStep function.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

import au.com.welvavan.stmary.R;

import java.util.Locale;

import au.com.welvavan.evie.Views.Floorplan.PopupListener;

class DirectionsPopupCallback implements PopupListener {

    private final CorePageFloorplan floorplan;

    DirectionsPopupCallback(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void showSearch() {
        // swap to search
        floorplan.findViewById(R.id.search).setVisibility(View.VISIBLE);
        floorplan.findViewById(R.id.floor_dropdown).setEnabled(true);
    }

    @Override
    public void hideSearch() {
        // hide search
        floorplan.findViewById(R.id.search).setVisibility(View.GONE);
        floorplan.findViewById(R.id.floor_dropdown).setEnabled(false);
    }

    @Override
    public void close() {
        floorplan.findViewById(R.id.directions_popup).setVisibility(View.INVISIBLE);
        floorplan.clearBannerStack();
    }

    @Override
    public void onDirectionsSelected(int x, int y) {
        floorplan.currentX = x;
        floorplan.currentY = y;
        floorplan.findViewById(R.id.directions_popup).setVisibility(View.INVISIBLE);
        floorplan.clearBannerStack();        // do steps

        // The new start, stored just above, is sent before steps are requested, so the step
        // request follows the updated location.
        floorplan.sendCurrentLocation();
        floorplan.requestSteps();
    }

    @Override
    public void showStepsCamera() {
        floorplan.showCameraDialog(floorplan.directionsStepsBanner);
    }

    @Override
    public void onStepChanged(int step) {
        // The step number is inserted as plain text; for example, step 3 gives setStep(3).
        floorplan.evaluateJs(String.format(Locale.ENGLISH, "setStep(%s)", step));
    }
}
