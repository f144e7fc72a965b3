/*
 * Download task whose completion either starts the upload task or, when the upload task has
 * nothing pending, finishes the setup.
 */
package app.util;

import android.content.Context;

import app.tasks.AssetDownloader;

class SyncTaskWithFallback extends AssetDownloadTask {
    final AssetDownloader uploadTask;
    final ProjectSetup syncManager;

    SyncTaskWithFallback(ProjectSetup syncManager, Context context, AssetDownloader callback, int maxParallelTasks, AssetDownloader uploadTask) {
        super(context, callback, maxParallelTasks);
        this.syncManager = syncManager;
        this.uploadTask = uploadTask;
    }

    @Override
    protected void onTaskComplete() {
        // Setup finishes here only when no uploads are pending; otherwise control passes to the
        // upload task.
        if (this.uploadTask.getPendingCount() > 0) {
            this.uploadTask.start();
        } else {
            this.syncManager.finishSetup();
        }
    }
}
