/*
 * Background loop that takes image requests off the loader's shared stack and downloads each
 * bitmap. It caches each bitmap under its URL as a soft reference, then posts it to the UI thread
 * if the target view still wants that URL. When the stack is empty the worker sleeps on the
 * stack's monitor, so code that pushes requests must notify on that same object. The loop ends
 * when the thread is interrupted, either through the interrupt flag or through an
 * InterruptedException thrown by wait.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;

class ImageLoadWorker implements Runnable {
    final TweetImageLoader loader;

    ImageLoadWorker(TweetImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            do {
                // The size is read outside the lock, and the second check below covers waking with
                // nothing to take.
                if (this.loader.loadQueue.requests.size() == 0) {
                    synchronized (this.loader.loadQueue.requests) {
                        this.loader.loadQueue.requests.wait();
                    }
                }

                if (this.loader.loadQueue.requests.size() != 0) {
                    ImageRequest imageToLoad;

                    synchronized (this.loader.loadQueue.requests) {
                        // Stack.pop takes the most recently pushed request, so the newest requests
                        // load first.
                        imageToLoad = this.loader.loadQueue.requests.pop();
                    }

                    Bitmap bmp = this.loader.downloadBitmap(imageToLoad.url);
                    this.loader.bitmapCache.put(imageToLoad.url, new SoftReference<Bitmap>(bmp));
                    // Views can be reused, and the tag holds the URL the view wants now. A result
                    // for an older URL is still cached but is not shown.
                    String tag = (String) imageToLoad.target.getTag();
                    if (tag != null && tag.equals(imageToLoad.url)) {
                        BitmapDisplayTask bd = new BitmapDisplayTask(this.loader, bmp, imageToLoad.target);
                        ((Activity) imageToLoad.target.getContext()).runOnUiThread(bd);
                    }
                }
            } while (!Thread.interrupted());
        } catch (InterruptedException e) {
            Log.i("Interrupted Exception", String.valueOf(e.getMessage()));
        }
    }
}
