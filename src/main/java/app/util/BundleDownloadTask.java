/*
 * Unpacks bundle zips when the downloader started by BundleManager.queueDownloads reports
 * completion. The results list is the same list that method fills with DownloadItem entries before
 * starting the download, so onComplete sees every queued item. Each name must resolve inside the
 * bundle directory, then the zip is unpacked into a folder chosen by its kind; a failing item is
 * logged and skipped. After the loop the optional floor-plan export and dependency generation run,
 * which are the same steps queueDownloads runs when nothing needed downloading.
 */
package app.util;

import android.content.Context;

import app.bundle.BundleService;
import app.floorplan.FloorplanExporter;
import app.tasks.AssetDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class BundleDownloadTask extends AssetDownloader {

    final BundleManager manager;
    final ArrayList     results;

    BundleDownloadTask(BundleManager manager, Context context, ArrayList results) {
        super(context);
        this.manager = manager;
        this.results = results;
    }

    @Override
    public void onProgress(int position, int count) { }

    /**
     * Compares canonical paths, so ../ segments and symlinks are resolved first. For example, base
     * /c/7/bundles with name ../x.zip resolves to /c/7/x.zip and is rejected. The separator suffix
     * stops /c/7/bundles2 from passing as inside /c/7/bundles.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    @Override
    public void onComplete() {
        AppLogger.logMessage("All downloads completed");
        for (DownloadItem res : (ArrayList<DownloadItem>) results) {
            try {
                AppLogger.logMessage("Processing download: " + res.name);
                String dir;
                // This is the unzipped folder path: the name with every .zip removed, so maps.zip
                // becomes <bundle dir>/maps.
                String file = String.format("%s/%s", manager.getBundleDir(),
                        res.name.replace(".zip", ""));
                File bundleDir = new File(manager.getBundleDir());
                if (!isInside(bundleDir, new File(bundleDir, res.name))
                        || !isInside(bundleDir, new File(file))) {
                    throw new IOException("Invalid bundle name: " + res.name);
                }
                switch (res.kind) {
                    case 1:
                        // Kind 1 gets an empty folder named after the bundle, but its contents are
                        // unpacked into the shared directory.
                        dir = file;
                        AppLogger.logFormatted("Creating dir: %s", dir.toString());
                        new File(dir).mkdir();
                        dir = manager.getSharedDir();
                        break;
                    case 710:
                    case 711:
                        dir = String.format("%s/%s",
                                manager.resolvePath("floorplan"),
                                res.name.replace(".zip", ""));
                        if (!isInside(new File(manager.resolvePath("floorplan")), new File(dir))) {
                            throw new IOException("Invalid bundle name: " + res.name);
                        }
                        break;
                    default:
                        dir = file;
                }
                AppUtils.unzip(new File(manager.getBundleDir(), res.name), new File(dir));
            } catch (Exception e) {
                AppLogger.logMessage("Bundle Downloads Complete: " + e.getMessage());
            }
        }
        if (AppConfig.getInstance(manager.context).hasProjectElement(8192)) {
            new FloorplanExporter(manager.context).exportModules();
        }
        new BundleService(manager.context).generateDependencies();
    }
}
