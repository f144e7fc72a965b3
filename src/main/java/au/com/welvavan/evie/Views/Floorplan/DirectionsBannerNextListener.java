/*
 * Click handler that asks the banner's route listener to swap the route points; the listener must
 * already be set when a tap arrives.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsBannerNextListener implements View.OnClickListener {

    final FloorplanDirectionsBanner banner;

    DirectionsBannerNextListener(FloorplanDirectionsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.routeListener.swapRoutePoints();
    }
}
