package app.ui;

import android.widget.ImageView;

import au.com.welvavan.stmary.R;

/**
 * Puts the normal no-data image back after the short flash.
 */
class NoDataImageRestorer implements Runnable {
    final BaseModuleFragment fragment;
    final ImageView imageView;

    NoDataImageRestorer(BaseModuleFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setImageResource(R.drawable.no_data);
    }
}
