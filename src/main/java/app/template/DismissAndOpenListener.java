/*
 * Dialog button handler that closes the dialog and then opens the document URL directly, or passes
 * the module id to TemplateLoader.prepareDocument when no URL is set.
 */
package app.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.popup.AppAlertDialog;
import app.util.LinkOpener;

class DismissAndOpenListener implements View.OnClickListener {
    final AppAlertDialog dialog;
    final String url;
    final Context context;
    final int moduleId;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // TextUtils.isEmpty treats both null and "" as no URL.
        if (TextUtils.isEmpty(url)) {
            TemplateLoader.prepareDocument(context, moduleId);
        } else {
            LinkOpener.openFile(context, url);
        }
    }

    DismissAndOpenListener(AppAlertDialog dialog, String url, Context context, int moduleId) {
        this.dialog = dialog;
        this.url = url;
        this.context = context;
        this.moduleId = moduleId;
    }
}
