/*
 * Progress loading task bound to a MappingFragment that calls scheduleRetry when it reports a
 * result.
 */
package app.ui3;

import android.content.Context;

import au.com.welvavan.evie.Models.ANProgressLoadingView;
import app.tasks.ProgressLoadingTask;

class ProgressLoadingCallback extends ProgressLoadingTask {
    final MappingFragment owner;

    @Override
    public void onResult(boolean result) {
        // The boolean result is ignored, so success and failure both schedule a retry.
        this.owner.scheduleRetry();
    }

    ProgressLoadingCallback(MappingFragment mappingFragment, Context context, ANProgressLoadingView progressLoadingView) {
        super(context, progressLoadingView);
        this.owner = mappingFragment;
    }
}
