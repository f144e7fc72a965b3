/*
 * Click handler that hands each tap straight to the steps banner's goBack method, with no checks
 * of its own.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsStepsBackListener implements View.OnClickListener {
    final FloorplanDirectionsStepsBanner stepsBanner;

    DirectionsStepsBackListener(FloorplanDirectionsStepsBanner stepsBanner) {
        this.stepsBanner = stepsBanner;
    }

    @Override
    public void onClick(View v) {
        stepsBanner.goBack();
    }
}
