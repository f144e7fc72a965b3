/*
 * Redraws the steps banner for its current stepIndex: step text, travel-mode icon and counter,
 * then fades the banner in. stepIndex must be a valid index into steps when it runs.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.util.Locale;

class DirectionsStepsUpdateRunnable implements Runnable {

    final FloorplanDirectionsStepsBanner stepsBanner;

    DirectionsStepsUpdateRunnable(FloorplanDirectionsStepsBanner stepsBanner) {
        this.stepsBanner = stepsBanner;
    }

    @Override
    public void run() {
        ((TextView) stepsBanner.rootView.findViewById(R.id.directions_popup_text)).setText(stepsBanner.steps.get(stepsBanner.stepIndex).text);
        ((ImageView) stepsBanner.rootView.findViewById(R.id.directions_icon)).setImageDrawable(stepsBanner.iconFor(stepsBanner.steps.get(stepsBanner.stepIndex).travelMode));
        // The counter is one-based: index 0 of 5 steps reads "Step 1/5".
        stepsBanner.stepCounter.setText(String.format(Locale.ENGLISH, "Step %s/%s", stepsBanner.stepIndex + 1, stepsBanner.steps.size()));
        // Fades to full opacity after a 100 ms delay, over 150 ms.
        stepsBanner.rootView.animate().alpha(1).setStartDelay(100).setDuration(150).start();
    }
}
