/*
 * Asset download listener that reports progress as text to the setup callback. On completion it
 * starts the asset sync with the items and params it was given.
 */
package app.util;

import android.content.Context;

import app.tasks.AssetDownloader;

import java.util.ArrayList;
import java.util.HashMap;

class SyncProgressListener extends AssetDownloader {
    final ArrayList items;
    final HashMap params;
    final ProjectSetup manager;

    SyncProgressListener(ProjectSetup manager, Context context, ArrayList items, HashMap params) {
        super(context);
        this.manager = manager;
        this.items = items;
        this.params = params;
    }

    @Override
    public void onComplete() {
        this.manager.startAssetSync(this.items, this.params);
    }

    @Override
    public void onProgress(int current, int total) {
        // For example, current 3 and total 10 show "Syncing 3 of 10".
        this.manager.callback.onFilename(String.format("Syncing %d of %d", new Object[]{ Integer.valueOf(current), Integer.valueOf(total) }));
    }
}
