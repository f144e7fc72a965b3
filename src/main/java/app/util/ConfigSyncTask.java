/*
 * Content sync step that runs the base sync over the given items and checksums. When that sync
 * reports it is finished, it passes the saved parameter map to the setup manager's asset check.
 */
package app.util;

import android.content.Context;

import app.model.ContentSyncTask;

import java.util.ArrayList;
import java.util.HashMap;

class ConfigSyncTask extends ContentSyncTask {
    final ProjectSetup manager;
    final HashMap params;

    ConfigSyncTask(ProjectSetup manager, Context context, ArrayList items, HashMap checksums, HashMap params) {
        super(context, items, checksums);
        this.manager = manager;
        this.params = params;
    }

    /**
     * Continues the setup chain with the same params map that was passed in at construction.
     */
    @Override
    public void onSyncFinished() {
        this.manager.checkAssets(this.params);
    }
}
