/*
 * Runs in the background: builds the page's view model from its template spec, adds reference ids
 * and project elements, writes it with the page extras as a script file, then loads the bundle on
 * the main thread.
 */
package app.ui2;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.bundle.CompoundTraversalSpec;
import app.bundle.ViewModelBuilder;
import app.util.AppConfig;
import app.util.AppUtils;

// Writes the view model and query of the page as a script into its bundle folder
class ViewModelWriter extends AsyncTask<Void, Void, Void>
{
    final WebPageFragment owner;

    @Override
    protected Void doInBackground(Void... params)
    {
        AppConfig appConfig = AppConfig.getInstance(owner.getContext());
        ViewModelBuilder viewModelBuilder = new ViewModelBuilder(owner.getContext());
        CompoundTraversalSpec spec = owner.pageTemplate.viewModel;
        // These assignments change the template's own viewModel spec object, so the ids stay on it
        // after the task.
        spec.templateId = owner.pageTemplate.templateId;
        spec.moduleId = owner.getModuleId();
        JSONObject viewModelData = viewModelBuilder.buildViewModel(spec);
        try
        {
            viewModelData.put("RefTemplateId", owner.parentItem.getTemplateId());
            viewModelData.put("RefModuleId", owner.parentItem.getModuleId());
            viewModelData.put("Elements", appConfig.getProjectElements());
        }
        catch (JSONException e)
        {
            // Only logged: the script is still written, lacking whichever properties failed.
            Log.e("EVENTAPP", "Failed to set view model props", e);
        }
        JSONObject queryData = viewModelBuilder.mapToJson(owner.extras);
        File cacheDir = AppUtils.getCacheDirectory(owner.getContext());
        String viewModelScript = "window.$welvavan.VIEWMODEL = Object.freeze(" + viewModelData.toString() + ");\n";
        // Object.freeze keeps page code from changing the top-level properties of VIEWMODEL or
        // QUERY.
        String querymodelScript = viewModelScript + "window.$welvavan.QUERY = Object.freeze(" + queryData.toString()+ ");";
        // For projectId 42, bundle "news.zip" and moduleId 7 the path is
        // <cache>/42/bundles/news/ViewModel-7.js; Locale.ENGLISH keeps the digits ASCII.
        String writtenFilePath = String.format(
                Locale.ENGLISH,
                "%s/%s/%s/%s/ViewModel-%d.js",
                cacheDir.getPath(),
                AppConfig.getInstance(owner.getContext()).projectId,
                "bundles",
                owner.pageTemplate.bundle.replace(".zip", ""),
                owner.moduleId
        );
        AppUtils.writeStringToFile(writtenFilePath, querymodelScript);
        return null;
    }

    ViewModelWriter(WebPageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // Runs on the main thread after the write, so loadBundle can read the file.
        owner.loadBundle();
    }
}
