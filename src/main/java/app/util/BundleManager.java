package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.bundle.BundleService;
import app.floorplan.FloorplanExporter;
import app.model.ModuleQueries;
import app.tasks.AssetDownloader;
import app.template.PageTemplate;
import app.template.TemplateLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloads and unpacks the project's bundle zips.
 *
 * Bundles are stored in: {cache directory}/{projectId}/bundles/
 * Shared content is unpacked to: {cache directory}/{projectId}/bundles/shared/
 * Floor-plan bundles (710, 711) are unpacked to: {cache directory}/{projectId}/floorplan/
 */
public class BundleManager {

    /**
     * Shared instance; getInstance replaces the context on every call, so the latest caller's
     * context is used.
     */
    public static BundleManager instance;
    Context                     context;
    final String                bundleDirName = "bundles";


    /**
     * One item per module of template k whose field p holds a non-empty file name, all downloading
     * from path.
     */
    private List<DownloadItem> buildItems(int k, int p, String path) {
        List<DownloadItem> results = new ArrayList<>();
        ArrayList<Integer> moduleIds = ModuleQueries.getModuleIdsForTemplate(context, k);

        for (Integer i : moduleIds) {
            String t = AppConfig.getInstance(context).getString(k, i, p);

            if (!TextUtils.isEmpty(t))
                results.add(new DownloadItem(this, k, t, path));
        }

        return results;
    }

    final String getBundleDir() {
        return resolvePath(bundleDirName);
    }

    final String getSharedDir() {
        return resolvePath(bundleDirName + "/shared");
    }

    /**
     * Example: "x" gives "{cache}/{projectId}/x"; every bundle path goes through here.
     */
    final String resolvePath(String p) {
        return String.format("%s/%s/%s", AppUtils.getCacheDirectory(context).getPath(), AppConfig.getInstance(context).projectId, p);
    }

    /**
     * Loads all the template bundle files stored in the project config
     */
    private List<DownloadItem> loadStoredItems() {
        List<DownloadItem> results = new ArrayList<DownloadItem>();

        ArrayList<Integer> templateIDs = ModuleQueries.getAllTemplateIds(context);

        // Base URL for bundle downloads
        String baseURL = String.format(Locale.ENGLISH, "%s%s", ApiConfig.assetsBaseUrl, "bundles/");

        for (Integer templateID : templateIDs)
        {
            PageTemplate tmpl = TemplateLoader.loadTemplate(context, templateID);

            if (tmpl != null && !TextUtils.isEmpty(tmpl.bundle))
                results.add(new DownloadItem(this, templateID, tmpl.bundle, baseURL));

        }

        return results;
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized BundleManager getInstance(Context context) {
        if (instance == null)
            instance = new BundleManager();
        instance.context = context;
        return instance;
    }

    public BundleManager() {
    }

    /**
     * queueDownloads
     * Queues every bundle whose zip or unpacked directory is missing and starts the download.
     * When nothing is missing the floor-plan export and dependency generation run right away.
     * @return true when downloads were queued
     */
    public boolean queueDownloads(List<DownloadItem> items) {
        final ArrayList results = new ArrayList();

        AssetDownloader downloader = new BundleDownloadTask(this, context, results);
        boolean missing = false;

        for (DownloadItem obj : items) {

            if (TextUtils.isEmpty(obj.name))
                continue;

            String dirName;
            // Example: "maps" gives dir "maps" and zip "maps.zip"; "maps.zip" gives dir "maps".
            if (!obj.name.endsWith(".zip")) {
                dirName = obj.name;
                obj.name = String.format(Locale.ENGLISH, "%s.zip", obj.name);
            } else {
                dirName = obj.name.replace(".zip", "");
            }

            File fn;
            File fn2;

            switch (obj.kind) {
                case 711:
                case 710:
                    fn = new File(getBundleDir(), obj.name);
                    fn2 = new File(resolvePath("floorplan"), dirName);
                    break;
                default:
                    fn = new File(getBundleDir(), obj.name);
                    fn2 = new File(getBundleDir(), dirName);
            }

            AppLogger.logMessage("Checking: "+fn.toString());

            boolean descExists = fn.exists();
            boolean directoryExists = fn2.exists();

            // First check if the zip and the unzipped directory both exist
            if (descExists && directoryExists)
                AppLogger.logMessage("File Exists");
            else {
                AppLogger.logMessage("Doesn't Exist");
                missing = true;
                results.add(obj);
                downloader.addDownloadTo(obj.path, obj.name, String.format("%s/%s",
                        AppConfig.getInstance(context).projectId, "bundles"));
            }
        }

        // Started even with nothing queued; then the post-download steps run here because
        // onComplete may not.
        downloader.start();
        if (results.size() == 0) {
            if (AppConfig.getInstance(context).hasProjectElement(8192)) {
                new FloorplanExporter(context).exportModules();
            }

            new BundleService(context).generateDependencies();
        }

        // missing and a non-empty results list are always set together, so this is just "anything
        // queued".
        return missing && (results.size() > 0);
    }

    /**
     * refreshBundles
     * Collects the bundles of the templates and of the bundle modules (451, 710, 711)
     * and queues the missing ones for download.
     */
    public void refreshBundles() {
        //Create list to store stored bundles
        List<DownloadItem> items = new ArrayList<>();

        //Gather all the template bundles
        items.addAll( loadStoredItems() );

        // Base URL for bundle downloads
        String baseURL = String.format(Locale.ENGLISH, "%s%s", ApiConfig.assetsBaseUrl, "bundles/");

        // Bundle settings modules (451)
        items.addAll( buildItems(451, 8, baseURL));

        // Floor-plan download bundles (710)
        items.addAll(buildItems(710, 2, baseURL));

        // Fentelin download bundles (711)
        items.addAll( buildItems(711, 10,  String.format(Locale.ENGLISH,
                "%sprojects/%s/fentelin/", ApiConfig.assetsBaseUrl, AppConfig.getInstance(context).projectId)));

        // Queue any files that are new
        queueDownloads(items);
    }


}
