/*
 * Click handler that tells the footer's directions listener to clear the route, and ignores the
 * tap when no listener is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class FooterPrimaryActionListener implements View.OnClickListener {

    final FloorplanFooter footer;

    FooterPrimaryActionListener(FloorplanFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (footer.directionsListener != null) {
            footer.directionsListener.onClearRoute();
        }
    }
}
