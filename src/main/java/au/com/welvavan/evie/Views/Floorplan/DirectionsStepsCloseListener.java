/*
 * Click handler that marks the steps banner closed and then tells its steps listener to close, if
 * one is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsStepsCloseListener implements View.OnClickListener {
    final FloorplanDirectionsStepsBanner stepsBanner;

    DirectionsStepsCloseListener(FloorplanDirectionsStepsBanner stepsBanner ) {
        this.stepsBanner = stepsBanner;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before the listener check, so it holds even with no listener attached.
        stepsBanner.closed = true;
        if (stepsBanner.stepsListener != null) {
            stepsBanner.stepsListener.close();
        }
    }
}
