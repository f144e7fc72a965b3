/*
 * Click handler that hands each tap straight to the steps banner's goNext method, with no checks
 * of its own.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsStepsNextListener implements View.OnClickListener {
    final FloorplanDirectionsStepsBanner stepsBanner;

    DirectionsStepsNextListener(FloorplanDirectionsStepsBanner stepsBanner) {
        this.stepsBanner = stepsBanner;
    }

    @Override
    public void onClick(View v) {
        stepsBanner.goNext();
    }
}
