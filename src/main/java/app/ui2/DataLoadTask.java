package app.ui2;

import android.content.Context;

import app.model.BoothRepository;
import app.tasks.ScanFetchTask;

import java.util.HashMap;

class DataLoadTask extends ScanFetchTask {

    final ListPageFragment host;

    DataLoadTask(final ListPageFragment host, final Context context, final HashMap moduleMap, final int moduleId) {
        super(context, moduleMap, moduleId);
        this.host = host;
    }

    /**
     * Reloads the items for the module's template and hands them to the pending callback. Any
     * failure, including a null callback, is swallowed.
     */
    @Override
    public void onSuccess() {
        try {
            // reload the items
            host.cachedItems = BoothRepository.load(this.host.getActivity(), this.host.moduleArgs.templateId);
            host.pendingCallback.onLoaded(host.cachedItems);
        } catch (Exception e) {

        }
    }
}
