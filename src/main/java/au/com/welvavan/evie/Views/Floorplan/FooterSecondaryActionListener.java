/*
 * Click handler that switches the footer's directions listener to point mode, and ignores the tap
 * when no listener is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class FooterSecondaryActionListener implements View.OnClickListener {

    final FloorplanFooter footer;

    FooterSecondaryActionListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.directionsListener != null) {
            footer.directionsListener.onPointMode();
        }
    }
}
