/*
 * Counts taps in the gallery's retryCount, which every listener built for the same gallery shares.
 * On the third tap it resets the count to 0 and asks the gallery to show its empty image in the
 * given view.
 */
package app.ui3;

import android.view.View;
import android.widget.ImageView;

class ThreeTapListener implements View.OnClickListener {
    final ImageView imageView;
    final GalleryFragment owner;
    @Override
    public void onClick(View v) {
        owner.retryCount++;
        if (owner.retryCount==3) {
            // on the third tap, reset the counter and update the image
            owner.retryCount = 0;
            owner.showEmptyImage(imageView);
        }
    }


    ThreeTapListener(GalleryFragment galleryFragment, ImageView imageView) {
        owner = galleryFragment;
        this.imageView = imageView;
    }
}
