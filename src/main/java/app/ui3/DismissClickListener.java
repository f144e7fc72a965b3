/*
 * Button handler that only dismisses the AppAlertDialog it was built with; the fragment is kept
 * alongside it.
 */
package app.ui3;

import android.view.View;

import app.popup.AppAlertDialog;

class DismissClickListener implements android.view.View.OnClickListener {
        final FentelinSelectorFragment fragment;
        final AppAlertDialog dialog;

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }

        DismissClickListener(FentelinSelectorFragment fragment, AppAlertDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }
    }
