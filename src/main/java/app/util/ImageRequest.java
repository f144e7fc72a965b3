/*
 * Pairs an image URL with the view that should show it, for the loader's request stack.
 */
package app.util;

import android.widget.ImageView;

class ImageRequest {
    final TweetImageLoader loader;
    public String url;
    public ImageView target;

    public ImageRequest(TweetImageLoader loader, String url, ImageView target) {
        this.loader = loader;
        this.url = url;
        this.target = target;
    }
}
