/*
 * A worker loop that turns queued requests into bitmaps. While the stack is empty it sleeps on the
 * stack's monitor; otherwise it pops the newest request, fetches the bitmap, caches a soft
 * reference under the url, and posts a BitmapSetTask to the UI thread.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.SoftReference;

class ImageLoadRunnable implements Runnable {


    final ImageLoader loader;

    ImageLoadRunnable(ImageLoader attachedLoader) {
        loader = attachedLoader;
    }

    public void run() {

        try {
            while (true) {


                if (loader.queue.stack.size() == 0)
                    synchronized (loader.queue.stack) {
                        // This blocks until another thread calls notify on the stack; an interrupt
                        // throws here and ends the loop through the catch.
                        loader.queue.stack.wait();
                    }

                if (loader.queue.stack.size() != 0) {


                    ImageTarget photoToLoad;

                    synchronized (loader.queue.stack) {
                        photoToLoad = loader.queue.stack.pop();
                    }

                    Bitmap bmp = loader.fetchBitmap(photoToLoad.url);
                    SoftReference<Bitmap> rf = new SoftReference<Bitmap>(bmp);

                    loader.memoryCache.put(photoToLoad.url, rf);
                    String tag = (String) photoToLoad.imageView.getTag();
                    // The bitmap is applied only if the view's tag still equals this url; a view
                    // since retagged for another image only gets the bitmap cached.
                    if (tag != null && tag.equals(photoToLoad.url)) {
                        BitmapSetTask bsTask = new BitmapSetTask(loader, bmp, photoToLoad.imageView);
                        // The view's context must be an Activity for this cast and runOnUiThread.
                        Activity a = (Activity) photoToLoad.imageView.getContext();
                        a.runOnUiThread(bsTask);
                    }
                }

                if (Thread.interrupted()) break;
            }



        } catch (InterruptedException ne) {
            Log.i("Interrupted Exception",String.valueOf(ne.getMessage()));
        }

    }


}
