/*
 * Runnable that sets a given gallery image view to the no-data drawable when it runs.
 */
package app.ui3;

import android.widget.ImageView;

import au.com.welvavan.stmary.R;

class NoDataPlaceholderRunnable implements Runnable {

    final ImageView imageView;
    final GalleryFragment owner;
    @Override
    public void run() {
        imageView.setImageResource(R.drawable.no_data);
    }

    NoDataPlaceholderRunnable(GalleryFragment galleryFragment, ImageView imageView) {
        owner = galleryFragment;
        this.imageView = imageView;
    }
}
