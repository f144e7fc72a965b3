package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Shows an image in a view once it is ready: a file from a base URL is loaded off the UI thread
 * (a bundled or cached copy first, else downloaded into the cache); a given bitmap is shown as is.
 * crossFade picks a cross-fade from the previous image over the plain fade-in. A failed load
 * leaves the view as it was.
 */
public class BackgroundImageTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private String baseUrl;
    private String fileName;
    private ImageView imageView;
    private Bitmap bitmap;
    private boolean crossFade;

    public BackgroundImageTask(Context context, String baseUrl, String fileName, ImageView imageView, boolean crossFade) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.fileName = fileName;
        this.imageView = imageView;
        this.crossFade = crossFade;
    }

    public BackgroundImageTask(Context context, ImageView imageView, Bitmap bitmap, boolean crossFade) {
        this.context = context;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.crossFade = crossFade;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (bitmap != null) {
            return bitmap;
        }
        return ImageLoader.downloadBitmap(context, baseUrl, fileName);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result == null || imageView == null) {
            return;
        }
        if (crossFade) {
            ImageLoader.setBitmapCrossFade(imageView, result);
        } else {
            ImageLoader.setBitmapAnimated(imageView, result);
        }
    }
}
