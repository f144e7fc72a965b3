/*
 * Relays download progress to the owning ProjectSetup's callback as "Downloaded X of Y" text, and
 * calls finishSetup when the downloader reports completion.
 */
package app.util;

import android.content.Context;

import app.tasks.AssetDownloader;

class ProgressDownloadTask extends AssetDownloader {

    final ProjectSetup host;

    ProgressDownloadTask(ProjectSetup host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void onProgress(int complete, int total) {
        host.callback.onFilename(String.format("Downloaded %d of %d", complete, total));
    }

    @Override
    public void onComplete() {
        host.finishSetup();
    }
}
