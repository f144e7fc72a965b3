/*
 * Click handler that asks the steps banner's listener to show the steps camera, and ignores the
 * tap when no listener is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsStepsPrevListener implements View.OnClickListener {
    final FloorplanDirectionsStepsBanner stepsBanner;

    DirectionsStepsPrevListener(FloorplanDirectionsStepsBanner stepsBanner) {
        this.stepsBanner = stepsBanner;
    }

    @Override
    public void onClick(View v) {
        if (stepsBanner.stepsListener != null) {
            stepsBanner.stepsListener.showStepsCamera();
        }
    }
}
