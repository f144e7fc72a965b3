/*
 * Click handler for the new-message button; it opens MessageFragment's text-entry dialog.
 */
package app.ui3;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
        final MessageFragment fragment;

        @Override
        public void onClick(View v) {
            fragment.showEditDialog();
        }

        ShowDialogClickListener(MessageFragment fragment) {
            this.fragment = fragment;
        }
    }
