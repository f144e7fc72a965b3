package app.util;

import android.widget.ImageView;

/**
 * A queued ImageLoader request: the URL and the view to show it in.
 */
class ImageTarget {
    final ImageLoader loader;
    public String url;
    public ImageView imageView;

    public ImageTarget(ImageLoader loader, String url, ImageView imageView) {
        this.loader = loader;
        this.url = url;
        this.imageView = imageView;
    }
}
