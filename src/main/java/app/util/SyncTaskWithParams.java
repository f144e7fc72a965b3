/*
 * Download task over a list of files that, on completion, runs the upload task if it has pending
 * work. Otherwise it continues to the asset sync with the saved items and params.
 */
package app.util;

import android.content.Context;

import app.tasks.AssetDownloader;

import java.util.ArrayList;
import java.util.HashMap;

class SyncTaskWithParams extends AssetDownloadTask {
    final AssetDownloader uploadTask;
    final ArrayList items;
    final HashMap params;
    final ProjectSetup manager;

    SyncTaskWithParams(ProjectSetup manager, Context context, AssetDownloader callback, ArrayList files, int maxParallelTasks, AssetDownloader uploadTask, ArrayList items, HashMap params) {
        super(context, callback, files, maxParallelTasks);
        this.manager = manager;
        this.uploadTask = uploadTask;
        this.items = items;
        this.params = params;
    }

    @Override
    protected void onTaskComplete() {
        // Example: with 2 pending uploads it starts the upload task and does not begin the asset
        // sync here; with 0 pending it goes straight to startAssetSync.
        if (this.uploadTask.getPendingCount() > 0) {
            this.uploadTask.start();
        } else {
            this.manager.startAssetSync(this.items, this.params);
        }
    }
}
