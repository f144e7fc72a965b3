/*
 * Runs the shared scan-fetch task and, once it succeeds, reloads the search's visible modules for
 * the user template and hands fresh module statuses to the adapter so visited icons update.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;

import app.model.BoothRepository;
import app.model.ModuleQueries;
import app.model.ModuleStatus;
import app.tasks.ScanFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

class SearchLoadTask extends ScanFetchTask {

    final FloorplanSearch search;
    private final int userTemplateId;

    SearchLoadTask(FloorplanSearch search, Context context, HashMap modules, int userTemplateId) {
        super(context, modules, userTemplateId);
        this.search = search;
        this.userTemplateId = userTemplateId;
    }

    @Override
    public void onSuccess() {
        // If the status load fails, the newly loaded modules stay in place with the previous
        // statuses, and nothing is reported.
        try {
            search.modules = ModuleQueries.loadVisibleModulesForTemplate(search.getContext(), userTemplateId);
            // Statuses arrive keyed in a map; only its values are kept, in the map's iteration
            // order.
            ArrayList<ModuleStatus> moduleStatus = new ArrayList<>(BoothRepository.loadStatuses(search.getContext(), userTemplateId).values());
            search.adapter.setRoutes(moduleStatus);
        } catch (Exception e) {}
    }
}
