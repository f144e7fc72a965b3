package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class BannerOpenListener implements View.OnClickListener {

    final FloorplanBanner banner;

    BannerOpenListener(FloorplanBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the floor plan has set its selection listener.
        if (banner.selectionListener != null) {
            banner.selectionListener.onFinishWithResult();
        }
    }
}
