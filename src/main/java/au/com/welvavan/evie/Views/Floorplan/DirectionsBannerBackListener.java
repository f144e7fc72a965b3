/*
 * Click handler that asks the banner's route listener to refresh the markers; the listener must
 * already be set when a tap arrives.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsBannerBackListener implements View.OnClickListener {

    final FloorplanDirectionsBanner banner;

    DirectionsBannerBackListener(FloorplanDirectionsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.routeListener.refreshMarkers();
    }
}
