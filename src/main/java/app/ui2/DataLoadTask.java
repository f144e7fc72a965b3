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
     * Reloads the statuses of the listed rows' template and hands them to the list adapter. Any
     * failure is swallowed.
     */
    @Override
    public void onSuccess() {
        try {
            // reload the items
            host.cachedItems = BoothRepository.loadStatuses(this.host.getActivity(), this.host.pageTemplate.childTemplateId);
            host.adapter.setStatusMap(host.cachedItems);
        } catch (Exception e) {

        }
    }
}
