package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.util.AppUtils;

/**
 * Downloads queued files one after the other into the cache directory (or a folder under it),
 * reporting progress after each file and completion once all are done. Nothing is reported when
 * start() finds the queue empty.
 */
public abstract class AssetDownloader {

    private final Context context;
    private final ArrayList<String[]> queue = new ArrayList<>();

    public AssetDownloader(Context context) {
        this.context = context;
    }

    /**
     * Queues baseUrl + fileName, saved as fileName in the cache directory.
     */
    public void addDownload(String baseUrl, String fileName) {
        addDownloadTo(baseUrl, fileName, null);
    }

    /**
     * Queues baseUrl + fileName, saved as fileName in the folder under the cache directory.
     */
    public void addDownloadTo(String baseUrl, String fileName, String folder) {
        queue.add(new String[]{baseUrl, fileName, folder});
    }

    public int getPendingCount() {
        return queue.size();
    }

    public void start() {
        if (queue.isEmpty()) return;

        final ArrayList<String[]> items = new ArrayList<>(queue);
        queue.clear();
        new DownloadRun(items).execute();
    }

    public abstract void onProgress(int done, int total);

    public abstract void onComplete();

    /**
     * Saves one file; a failed download leaves no file behind.
     */
    private boolean download(String baseUrl, String fileName, String folder) {
        File dir = AppUtils.getCacheDirectory(context);
        if (folder != null) dir = new File(dir, folder);
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();

        HttpURLConnection connection = null;
        try {
            URL url = new URL((baseUrl + fileName).replace(" ", "%20"));
            connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("EVENTAPP", "download " + fileName + ": " + connection.getResponseCode());
                return false;
            }
            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
                input.close();
            }
            return true;
        } catch (Exception e) {
            Log.i("EVENTAPP", "download " + fileName + ": " + e.getMessage());
            file.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private class DownloadRun extends AsyncTask<Void, Integer, Void> {
        private final ArrayList<String[]> items;

        DownloadRun(ArrayList<String[]> items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < items.size(); i++) {
                String[] item = items.get(i);
                download(item[0], item[1], item[2]);
                publishProgress(i + 1, items.size());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values[0], values[1]);
        }

        @Override
        protected void onPostExecute(Void result) {
            onComplete();
        }
    }
}
