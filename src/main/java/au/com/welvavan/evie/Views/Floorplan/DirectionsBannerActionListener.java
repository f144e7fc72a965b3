/*
 * Click handler that asks the directions banner's route listener to refresh the route, and ignores
 * the tap when no listener is set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsBannerActionListener implements View.OnClickListener {

    final FloorplanDirectionsBanner banner;

    DirectionsBannerActionListener(FloorplanDirectionsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        if (banner.routeListener != null) {
            banner.routeListener.refreshRoute();
        }
    }
}
