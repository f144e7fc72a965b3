/*
 * Runs on the UI thread to put a downloaded bitmap into an image view. It uses a cross-fade when
 * the loader's enabled flag is set and the plain animated setter otherwise.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {
    final TweetImageLoader loader;
    Bitmap bitmap;
    ImageView target;

    public BitmapDisplayTask(TweetImageLoader loader, Bitmap bitmap, ImageView target) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.target = target;
    }

    @Override
    public void run() {
        // A null bitmap leaves the view as it is.
        if (this.bitmap != null) {
            if (this.loader.enabled) {
                ImageLoader.setBitmapCrossFade(this.target, this.bitmap);
            } else {
                ImageLoader.setBitmapAnimated(this.target, this.bitmap);
            }
        }
    }
}
