/*
 * Login popup used when a page needs a login. On success it refreshes the host's menu and reloads
 * the navigator's page with the attempt count raised by one; a failed login does nothing.
 */
package app.template;

import android.content.Context;

import app.popup.WebLoginPopup;

class ReloadOnDismissTask extends WebLoginPopup {
    final TemplateNavigator navigator;

    @Override
    protected void onResult(boolean success) {
        if (success) {
            navigator.host.refreshMenu();
            TemplateLoader.loadAndShow(navigator.context, navigator.host, navigator.templateId, navigator.moduleId, navigator.extra, navigator.identifiable, navigator.flags, navigator.attempt + 1);
        }
    }

    ReloadOnDismissTask(TemplateNavigator navigator, Context context) {
        super(context);
        this.navigator = navigator;
    }
}
