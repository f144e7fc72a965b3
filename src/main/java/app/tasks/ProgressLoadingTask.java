package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import app.util.ApiConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import au.com.welvavan.evie.Models.ANProgressLoadingView;

/**
 * Downloads an image (the file name given to execute) from the images URL into the cache
 * directory under the same name, showing the progress in the loading view, then reports on the
 * UI thread whether the file is there. The file is written under a temporary name first, so a
 * broken download never looks cached.
 */
public abstract class ProgressLoadingTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ANProgressLoadingView progressView;

    public ProgressLoadingTask(Context context, ANProgressLoadingView progressView) {
        this.context = context;
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) {
            progressView.setCurrent(0);
            progressView.setRunning(true);
        }
    }

    @Override
    protected Boolean doInBackground(String... fileNames) {
        String fileName = fileNames[0];
        File dir = AppUtils.getCacheDirectory(context);
        File target = new File(dir, fileName);
        File partial = new File(dir, fileName + ".part");
        try {
            URLConnection connection = new URL(ApiConfig.imagesUrl + fileName).openConnection();
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(partial);
            byte[] buffer = new byte[8192];
            int done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // With no content length the ring stays at 0 until the end.
                if (total > 0) {
                    publishProgress(done * 100 / total);
                }
            }
            out.close();
            in.close();
            publishProgress(100);
            return partial.renameTo(target);
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("ProgressLoadingTask: " + e.getMessage());
            partial.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressView != null) {
            progressView.setCurrent(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (progressView != null) {
            progressView.setRunning(false);
        }
        onResult(result);
    }

    /**
     * Runs on the UI thread with whether the image is now in the cache.
     */
    public abstract void onResult(boolean result);
}
