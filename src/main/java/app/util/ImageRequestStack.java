/*
 * Holds pending image requests on a stack that worker threads pop from and wait on.
 */
package app.util;

import android.widget.ImageView;

import java.util.Stack;

class ImageRequestStack {
    final TweetImageLoader loader;
    Stack<ImageRequest> requests;

    ImageRequestStack(TweetImageLoader loader) {
        this.loader = loader;
        this.requests = new Stack<ImageRequest>();
    }

    /**
     * Removes every queued request for the given view, compared by identity. The index advances
     * only when nothing was removed, so adjacent matches are not skipped.
     */
    public void cancelRequestsFor(ImageView target) {
        int i = 0;
        while (i < this.requests.size()) {
            if (((ImageRequest)this.requests.get(i)).target == target) {
                this.requests.remove(i);
            } else {
                i++;
            }
        }
    }
}
