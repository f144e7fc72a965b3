/*
 * Works out, on a background thread, which assets are missing or stale, and queues each one on an
 * AssetDownloader callback through addDownload or addDownloadTo. It performs no downloads itself.
 * A bit mask given at construction selects the passes: bit 2 queues uncached icons and images, bit
 * 1 checks template files against the MD5 map passed to execute, and bit 4 checks library files
 * for the supplied modules. A script file is checked on every run whatever the mode. The MD5 map
 * must be the first execute argument, because doInBackground reads params[0] in every mode;
 * onTaskComplete then runs on the UI thread once queuing is done.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.model.Module;
import app.model.ModuleQueries;
import app.tasks.AssetDownloader;
import app.template.TemplateLoader;

public abstract class AssetDownloadTask extends AsyncTask<HashMap<String, String>, Void, Void> {

    // mode flags: 1 templates, 2 images, 4 libraries
    private int mode;
    private AssetDownloader callback;
    private Context context;
    /**
     * Modules checked in the library pass. The three-argument constructor leaves this null, and
     * then the library pass queues nothing.
     */
    private ArrayList<Module> files;

    public AssetDownloadTask(Context context,AssetDownloader callback,ArrayList<Module> files,  int mode){

        this.callback = callback;
        this.context = context;
        this.mode = mode;
        this.files = files;

    }

    /**
     * Leaves files null, so setting bit 4 in mode has no effect with this constructor.
     */
    public AssetDownloadTask(Context context,AssetDownloader callback,int mode){
        this.callback = callback;
        this.context = context;
        this.mode = mode;

    }


    protected abstract void onTaskComplete();

    @Override
    protected Void doInBackground(HashMap<String, String>... params) {
        HashMap<String, String> md5s = params[0];
        // Set when the image pass has already fetched AppConfig; the library pass then reads each
        // library id through that instance instead of querying per module.
        boolean configLoaded = false;

        if ((mode & 2) == 2) {

            AppConfig config = AppConfig.getInstance(context);
            String baseUrl = config.getBaseUrl(true);
            String baseUrlFallback = config.getBaseUrl(false);
            ArrayList<String> filenames = ModuleQueries.getAllIconNames(context);
            configLoaded = true;

            // In build type 2, one extra file name read from config joins the icon list, but only
            // when it is non-empty.
            if (AppUtils.getPrefInt(context, "KEY_BUILD_TYPE") == 2 ) {

                String breakerConfig = config.getString(1, 1, 8);
                if (!TextUtils.isEmpty(breakerConfig)) filenames.add(breakerConfig);

            }

            for (String filename : filenames) {

                if (!ImageLoader.isCached(filename, context)) {

                    // Names starting with "s_" come from the primary base URL (getBaseUrl(true))
                    // and all others from the fallback. For example, "s_logo.png" goes to baseUrl
                    // and "logo.png" to baseUrlFallback.
                    String prefix = filename.substring(0, 2);

                    if (prefix.equals("s_")) {
                        callback.addDownload(baseUrl, filename);
                    } else {
                        callback.addDownload(baseUrlFallback, filename);
                    }
                }

            }

            ArrayList<String> requiredImages = ModuleQueries.getRequiredImageNames(context);

            for (String image : requiredImages) {
                if (!ImageLoader.isCached(image, context)) {
                    callback.addDownload(ApiConfig.imagesUrl, image);
                }
            }

            String additionalImages = config.getString(11, 1, 2);

            if (!TextUtils.isEmpty(additionalImages)) {
                // The config value is a newline-separated list. Splitting on \r?\n accepts both
                // line-end styles, and empty entries from blank lines are skipped below.
                String[] imageFiles = additionalImages.split("\\r?\\n");

                for (String aFile : imageFiles) {
                    if (!TextUtils.isEmpty(aFile)) {
                        if (!ImageLoader.isCached(aFile, context)) {
                            callback.addDownload(ApiConfig.imagesUrl, aFile);
                        }
                    }
                }
            }

            // Custom template names are also fetched from the images URL and tested against the
            // image cache, not the template cache.
            String customTemplates = config.getString(3, 1, 27);

            if (!TextUtils.isEmpty(customTemplates)) {
                String[] list = customTemplates.split("\\r?\\n");

                for (String aFile : list) {
                    if (!TextUtils.isEmpty(aFile)) {
                        if (!ImageLoader.isCached(aFile, context)) {
                            callback.addDownload(ApiConfig.imagesUrl, aFile);
                        }
                    }
                }
            }

        }

        if ((mode & 1) == 1) {
            Iterator iterator = ModuleQueries.getAllTemplateIds(context).iterator();
            while (iterator.hasNext()) {

                // Each template id becomes a key such as 42 -> "42.elf". The same key is used for
                // the MD5 map, the cache lookup and the download name.
                String key = (Integer) iterator.next() + ".elf";

                if (md5s.containsKey(key)) {

                    // ---------------- Use new MD5 check ----------------

                    // Check that there is a file for the template

                    File item = AppUtils.getCachedFile(context, key);

                    if (item == null) {
                        // Template not present
                        callback.addDownload(ApiConfig.layoutsUrl, key);
                    } else {
                        // On a hash mismatch the cached copy is deleted before it is requeued, so
                        // a stale file does not stay in the cache.
                        String localMd5 = md5s.get(key);

                        if (!Md5Util.verifyMd5(localMd5, item)) {
                            item.delete();
                            callback.addDownload(ApiConfig.layoutsUrl, key);

                        }
                    }

                } else {

                    // ---------------- Use old default check ----------------

                    if (!TemplateLoader.isFileAvailable(context,key))
                        callback.addDownload( ApiConfig.layoutsUrl, key);
                }

            }
        }

        if ((mode & 4) == 4) {

            if (files != null) {

                String libraryId = null;
                for (Module item : files) {

                    // Reset for each module so that an id from the previous module never carries
                    // over.
                    libraryId = null;
                    if (configLoaded) {
                        AppConfig config = AppConfig.getInstance(context);
                        libraryId = config.getStringForModule(item, 190);
                    } else {
                        libraryId = AppConfig.queryString(context, item.getTemplateId(), item.getModuleId(), 190);
                    }

                    // Only a UUID-shaped id names a library, and its file is that id followed by
                    // ".eel".
                    if (AppUtils.isUuid(libraryId)) {
                        String fileName = String.format(Locale.ENGLISH, "%s.eel", libraryId);
                        String fileMd5 = md5s.get(fileName);
                        File item2 = AppUtils.getCachedFile(context, fileName);
                        // There is no separate absence check here. The map entry and cached file
                        // go straight to verifyMd5, even when either is null, and its result alone
                        // decides the download.
                        boolean isCached =Md5Util.verifyMd5(fileMd5, item2);

                        if (!isCached) {
                            // getCachedFile may return null when nothing is cached, hence the
                            // guard before delete.
                            if (item2 != null) item2.delete();
                            callback.addDownload(ApiConfig.librariesUrl,fileName);
                            AppLogger.logMessageIfNotEmpty("Downloading Library: " + libraryId);
                        }
                    }

                }
            }
        }

        // The fentelin script is checked on every run whatever the mode, but by existence only,
        // never by hash.
        AppConfig config = AppConfig.getInstance(context);
        String fenteLinKey = config.getString(710, 1, 12);

        if (AppUtils.isUuid(fenteLinKey)) {

            String fenteLinJS = fenteLinKey + ".js";

            // The source is the project's fentelin folder on the assets host, and the file lands
            // in <projectId>/floorplan in the cache. The existence check below builds the same
            // cache path, so the two must change together.
            String path = String.format("%sprojects/%s/fentelin/", ApiConfig.assetsBaseUrl, AppConfig.getInstance(context).projectId);
            String destination = String.format("%s/%s",AppConfig.getInstance(context).projectId,"floorplan"); // Downloaded into the project's floorplan folder inside the cache.

            File fileOrDirectory = new File((String.format("%s/%s/%s", AppUtils.getCacheDirectory(context).getPath(), destination,fenteLinJS)));

            if (!fileOrDirectory.exists()) {

              callback.addDownloadTo(path,fenteLinJS,destination);

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread only after doInBackground returns, so subclasses see the whole
        // queue built.
        onTaskComplete();
    }
}
