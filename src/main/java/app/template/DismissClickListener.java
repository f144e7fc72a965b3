/*
 * Dialog button handler that closes the alert and then asks TemplateLoader to show the email
 * dialog for the same module id.
 */
package app.template;

import android.content.Context;
import android.view.View;

import app.popup.AppAlertDialog;

class DismissClickListener implements View.OnClickListener {
    final AppAlertDialog dialog;
    final Context context;
    final int moduleId;


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        TemplateLoader.showEmailDialog(context, moduleId);
    }

    DismissClickListener(AppAlertDialog dialog, Context context, int moduleId) {
        this.dialog = dialog;
        this.context = context;
        this.moduleId = moduleId;
    }
}
