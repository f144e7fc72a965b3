/*
 * Loads remote images into ImageViews and keeps decoded bitmaps in a map of soft references keyed
 * by URL, so memory pressure can reclaim them. displayImage shows a cached bitmap at once, or tags
 * the view with its URL and pushes a request onto a shared stack. A single worker thread created
 * with the loader is started on the first queued request. downloadBitmap fetches and decodes a
 * URL, returning null on failure.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class TweetImageLoader {

    HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
    ImageRequestStack loadQueue = new ImageRequestStack(this);
    private Thread loaderThread = new Thread(new ImageLoadWorker(this));
    public boolean enabled = true;

    public TweetImageLoader(Context context) {

        // The worker runs just below normal priority so image loading yields to the UI thread.
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
    }

    private void queueImage(String url, ImageView view) {
        // The view is tagged with its newest URL, and pending requests for it are cancelled before
        // the new one is pushed.
        view.setTag(url);
        loadQueue.cancelRequestsFor(view);

        ImageRequest request = new ImageRequest(this, url, view);
        // Pushing and notifyAll happen under the stack's lock, which wakes any thread waiting on
        // it.
        synchronized (loadQueue.requests) {
            loadQueue.requests.push(request);
            loadQueue.requests.notifyAll();
        }

        // A Thread can be started only once, so start is called only while it is still NEW.
        if (loaderThread.getState() == Thread.State.NEW) loaderThread.start();
    }

    public void displayImage(String url, ImageView view) {
        if (url == null || url.length() == 0) return;

        if (bitmapCache.containsKey(url)) {
            Bitmap cachedBitmap = bitmapCache.get(url).get();

            if (cachedBitmap != null) {

                view.setImageBitmap(cachedBitmap);

            } else {
                // When the soft reference was cleared, the view is tagged and the image is
                // queued again so it is reloaded.
                view.setTag(url);
                queueImage(url, view);
            }
        } else {

            queueImage(url, view);
        }
    }


    public Bitmap downloadBitmap(String url) {
        try {

            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();

            InputStream stream = new BufferedInputStream(conn.getInputStream());

            try {
                final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                return bitmap;
            } finally {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            // Network and decode errors are logged and give null. decodeStream can also return
            // null for data that is not an image.
            Log.i("WELVAVAN", "getBitmap: " + e.getMessage());
            return null;
        }

    }




}
