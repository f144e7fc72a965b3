/*
 * Applies a loaded bitmap to an ImageView when run, cross-fading if the loader's enabled flag is
 * set and animating otherwise; a null bitmap leaves the view untouched.
 */
package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetTask implements Runnable {
    final ImageLoader loader;
    Bitmap bitmap;
    ImageView view;

    public BitmapSetTask(ImageLoader t, Bitmap b, ImageView v) {
        super();
        loader = t;
        bitmap = b;
        view = v;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            if (loader.enabled) {
                ImageLoader.setBitmapCrossFade(view, bitmap);
            } else {
                ImageLoader.setBitmapAnimated(view, bitmap);
            }
        }
    }
}
