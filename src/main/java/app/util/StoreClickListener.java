package app.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.popup.AppAlertDialog;

/**
 * Ok button of the "no PDF viewer" dialog: closes the dialog and opens the Play Store search for a
 * PDF viewer (the store's web page when there is no store app).
 */
class StoreClickListener implements View.OnClickListener {
    final PdfDownloadTask owner;
    final AppAlertDialog dialog;

    StoreClickListener(PdfDownloadTask owner, AppAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf%20viewer&c=apps")));
        } catch (ActivityNotFoundException e) {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pdf%20viewer&c=apps")));
        }
    }
}
