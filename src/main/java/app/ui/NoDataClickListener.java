package app.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on the no-data icon flashes the alternate image.
 */
class NoDataClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;
    final ImageView imageView;

    NoDataClickListener(BaseModuleFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        fragment.flashNoDataImage(imageView);
    }
}
