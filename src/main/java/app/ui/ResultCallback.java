/*
 * JSON task for a given URL that passes its result unchanged to the fragment's
 * applyStatusResponse.
 */
package app.ui;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ResultCallback extends JsonObjectTask
{
    final BaseModuleFragment fragment;

    ResultCallback(BaseModuleFragment fragment, String url) {
        super(url);
        this.fragment = fragment;
    }

    @Override
    public void onResult(JSONObject result)
    {
        fragment.applyStatusResponse(result);
    }
}
