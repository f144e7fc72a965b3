package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class DirectionsBannerCurrentListener implements View.OnClickListener {
    final FloorplanDirectionsBanner banner;

    DirectionsBannerCurrentListener(FloorplanDirectionsBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // A tap before the route listener is set is ignored.
        if (banner.routeListener != null) {
            banner.routeListener.onChooseCurrent();
        }
    }
}
