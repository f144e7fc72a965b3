/*
 * Resolves where a template and module pair should lead before it is shown. loadLocation first
 * applies any configured redirect, then requires a valid delegate id for special templates. It
 * then loads the modules tied to the pair and tries each one through an ActionHandler in turn.
 * Each fallback moves to the next module, and when none is left the stored pair is reported
 * through NavigationCallback.onResult.
 */
package app.template;

import android.content.Context;

import java.util.List;

import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ProjectStore;

public class LocationPresenter implements ResultCallback {
    protected Context context;
    protected NavigationCallback callback;
    private int pageStart;
    private int pageEnd;

    public LocationPresenter(Context context, NavigationCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Position in locations of the module being tried; onFallback advances it.
     */
    private int index = 0;

    @Override
    public void onFallback() {
        index++;
        loadNext();
    }

    protected void loadNext(){
        // A null list and an exhausted list both end in onResult with the stored pair, so an empty
        // module list goes straight to the result.
        if(locations != null && index < locations.size()){
            new ActionHandler(context, new Module(pageEnd, pageStart), locations.get(index), LocationPresenter.this).dispatch();
        } else {
            callback.onResult(pageStart, pageEnd);
        }
    }

    public void loadLocation(int startId, int endId){
        pageEnd = endId;
        pageStart = startId;
        Integer[] actualLocation = AppConfig.getInstance(context).getRedirect(startId, endId);
        // If getRedirect maps (10, 5) to (12, 5), onRetry(12, 5) restarts navigation and nothing
        // else happens here.
        if(startId != actualLocation[0] || endId != actualLocation[1]){
            callback.onRetry(actualLocation[0], actualLocation[1]);
            return;
        }

        boolean special =TemplateLoader.isSpecialTemplate(context, startId, endId);
        // The current delegate id must be a UUID; otherwise login is requested instead of loading.
        if(special && !AppUtils.isUuid(ProjectStore.getCurrentDelegateId(context))){
            callback.onLoginRequired();
            return;
        }

        locations = ModuleQueries.loadModulesFor950Range(context, startId, endId);
        loadNext();
    }


    private List<Module> locations;


    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onResult(int templateId, int moduleId) {
        // A result from the action handler is sent back as a retry, so navigation restarts on the
        // pair it found.
        callback.onRetry(templateId, moduleId);
    }

    @Override
    public void onCancel() {
        // A cancelled action ends navigation instead of trying the next module.
        callback.onFinish();
    }
}
