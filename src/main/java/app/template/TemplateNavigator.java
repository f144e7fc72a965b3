/*
 * Carries one template load's arguments and reacts to navigation steps. Retries go back to
 * TemplateLoader.loadAndShow with the attempt count raised by one. A final result opens the
 * template, except that template 140 first checks the profile on the server through
 * TemplateRequestCallback.
 */
package app.template;

import android.content.Context;

import org.json.JSONObject;

import app.model.Identifiable;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.ContentHost;

class TemplateNavigator extends NavigationCallback {
    final Context context;
    final int templateId;
    final Identifiable identifiable;
    final int flags;
    final int attempt;
    final Object extra;
    final int moduleId;
    final ContentHost host;

    @Override
    public void onStart() {
        host.hideProgress();
    }

    @Override
    public void onRetry(int templateId, int moduleId) {
        // The retry takes the new pair but keeps extra, identifiable and flags from the first
        // request.
        TemplateLoader.loadAndShow(context, host, templateId, moduleId, extra, identifiable, flags, attempt + 1);
    }

    @Override
    public void onResult(int templateId, int moduleId) {
        // Template 140 waits for the profile check, whose callback opens the page on a 200 reply.
        if (templateId == 140) {
            JSONObject req = AppConfig.buildDefaultJson(context);
            new TemplateRequestCallback(this, ApiConfig.getProfileIsValidUrl()).execute(new JSONObject[]{req});
            return;
        }
        TemplateLoader.openTemplate(context, host, templateId, moduleId, extra, identifiable, flags);
    }

    @Override
    public void onLoginRequired() {
        // The popup built here reloads the page itself after a successful login.
        new ReloadOnDismissTask(this, context);
    }

    @Override
    public void onFinish() {
        host.hideProgress();
    }

    TemplateNavigator(Context context, ContentHost host, int templateId, int moduleId, Object extra, Identifiable identifiable, int flags, int attempt) {
        this.context = context;
        this.host = host;
        this.templateId = templateId;
        this.moduleId = moduleId;
        this.extra = extra;
        this.identifiable = identifiable;
        this.flags = flags;
        this.attempt = attempt;
    }
}
