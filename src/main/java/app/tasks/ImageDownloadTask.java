/*
 * Downloads an image from baseUrl plus fileName into the app cache directory under the same name,
 * then decodes the cached file into a Bitmap in the background. On the UI thread it puts the
 * bitmap into the given ImageView with one of two ImageLoader animations. Any failure gives a null
 * bitmap and leaves the view untouched.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import app.util.ApiConfig;
import app.util.AppUtils;
import app.util.ImageLoader;

public class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    private String baseUrl;
    private String fileName;
    private File cacheDir;
    /**
     * Only the second constructor sets this flag. True selects the cross-fade and false selects
     * the plain animated set.
     */
    private boolean circular;
    private ImageView imageView;

    public ImageDownloadTask(Context context, ImageView imageView, String fileName, String baseUrl) {
        this.imageView = imageView;
        this.fileName = fileName;
        this.baseUrl = baseUrl;
        cacheDir = AppUtils.getCacheDirectory(context);
    }

    public ImageDownloadTask(Context context, ImageView imageView, String fileName, boolean circular) {
        this.imageView = imageView;
        this.fileName = fileName;
        this.circular = circular;
        // This constructor always downloads from the shared images URL in ApiConfig.
        baseUrl = ApiConfig.imagesUrl;
        cacheDir = AppUtils.getCacheDirectory(context);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            File file = new File(cacheDir, fileName);
            URL url = new URL(baseUrl + fileName);
            URLConnection urlConnection = url.openConnection();

            bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
            // Opening the output creates or truncates the cache file before any bytes arrive, so
            // an earlier copy under the same name is overwritten.
            fileOutputStream = new FileOutputStream(file);

            int read;
            try {
                // Copies one byte per call. The buffered stream keeps each call from going to the
                // connection directly.
                while ((read = bufferedInputStream.read()) != -1) {
                    fileOutputStream.write(read);
                }
                bufferedInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                // A copy failure deletes the partial file, so a truncated image is not left in the
                // cache.
                file.delete();
                Log.i("EVENTAPP", e.getMessage());
                return null;
            }

            // BitmapFactory returns null when the file is not a decodable image, and onPostExecute
            // then does nothing.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e1) {
            Log.i("EVENTAPP", "getBitmap: " + e1.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null bitmap or a missing target view means nothing is shown.
        if (result != null && imageView != null) {
            if (circular) {
                ImageLoader.setBitmapCrossFade(imageView, result);
            } else {
                ImageLoader.setBitmapAnimated(imageView, result);
            }
        }
    }
}
