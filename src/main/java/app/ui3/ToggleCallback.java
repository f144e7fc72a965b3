/*
 * Content load task bound to a MappingFragment that picks the fragment's next step from the load
 * result.
 */
package app.ui3;

import android.content.Context;

import app.util.ContentLoadTask;

class ToggleCallback extends ContentLoadTask {
    final MappingFragment owner;

    @Override
    public void onResult(boolean result) {
        // A true result schedules a retry, while false makes the fragment fetch the map image
        // instead.
        if (result) {
            this.owner.scheduleRetry();
        } else {
            this.owner.fetchMapImage();
        }
    }

    ToggleCallback(MappingFragment mappingFragment, Context context, String filename, String contentType) {
        super(context, filename, contentType);
        this.owner = mappingFragment;
    }
}
