package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsBannerDestinationListener implements View.OnClickListener {
    final FloorplanDirectionsBanner banner;

    DirectionsBannerDestinationListener(FloorplanDirectionsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // A tap before the route listener is set is ignored.
        if (banner.routeListener != null) {
            banner.routeListener.onChooseDestination();
        }
    }
}
