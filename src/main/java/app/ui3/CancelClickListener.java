/*
 * Negative-button handler for the new-message dialog; cancelling closes the dialog and fires any
 * cancel listener attached to it.
 */
package app.ui3;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
        final MessageFragment fragment;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        CancelClickListener(MessageFragment fragment) {
            this.fragment = fragment;
        }
    }
