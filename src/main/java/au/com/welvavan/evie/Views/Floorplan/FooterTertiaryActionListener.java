/*
 * Click handler that asks the footer's directions listener to show the footer camera, and ignores
 * the tap when no listener is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class FooterTertiaryActionListener implements View.OnClickListener {

    final FloorplanFooter footer;

    FooterTertiaryActionListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.directionsListener != null) {
            footer.directionsListener.showFooterCamera();
        }
    }
}
