/*
 * Handles the reply to the profile check sent for template 140. A 200 reply opens the navigator's
 * page, and a 400 reply constructs a TemplateLoadTask that opens it once saved. A missing or
 * unreadable reply shows an error built from two menu strings, and other response codes do
 * nothing.
 */
package app.template;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.JsonObjectTask;
import app.util.AppConfig;

class TemplateRequestCallback extends JsonObjectTask {
    final TemplateNavigator navigator;

    @Override
    public void onResult(JSONObject result) {
        TemplateNavigator nav;
        if (result == null) {
            nav = navigator;
            nav.host.showError(AppConfig.getInstance(nav.context).getMenuString(301),
                    AppConfig.getInstance(navigator.context).getMenuString(54));
            return;
        }
        try {

            int response = result.getInt("response");
            if (response == 200) {
                nav = navigator;
                TemplateLoader.openTemplate(nav.context, nav.host, nav.templateId, nav.moduleId, nav.extra, nav.identifiable, nav.flags);
            } else if (response == 400) {
                // Passes itself so the popup can reach the navigator through this callback's
                // field.
                new TemplateLoadTask(this, navigator.context);
            }
        } catch (JSONException e) {
            nav = navigator;
            nav.host.showError(AppConfig.getInstance(nav.context).getMenuString(301),
                    AppConfig.getInstance(navigator.context).getMenuString(54));
        }
    }

    TemplateRequestCallback(TemplateNavigator navigator, String url) {
        super(url);
        this.navigator = navigator;
    }
}
