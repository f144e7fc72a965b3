/*
 * Popup built after a 400 reply to the profile check. Once it reports its content saved, the
 * navigator's page is opened with its original arguments.
 */
package app.template;

import android.content.Context;

import app.popup.WebPopupDialog2;

class TemplateLoadTask extends WebPopupDialog2 {
    final TemplateRequestCallback callback;

    @Override
    protected void onSaved() {
        TemplateNavigator n = callback.navigator;
        TemplateLoader.openTemplate(n.context, n.host, n.templateId, n.moduleId, n.extra, n.identifiable, n.flags);
    }

    TemplateLoadTask(TemplateRequestCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }
}
