/*
 * Asks for confirmation before an image log entry is removed. The alert's title, message and
 * buttons are menu strings. The confirm button is wired to RemoveAddressClickListener, which gets
 * this listener (for the owner and the entry) and the dialog it must dismiss.
 */
package app.ui3;

import android.view.View;

import app.popup.AppAlertDialog;
import app.util.AppConfig;
import app.util.AppLogger;

class ConfirmDialogClickListener implements View.OnClickListener {
        final ItemLongClickListener fragment;
        final ImageLogEntry item;

        @Override
        public void onClick(View v) {
            AppAlertDialog dialog = new AppAlertDialog(fragment.owner.getActivity());
            dialog.setTitle(AppConfig.getInstance(fragment.owner.getContext()).getMenuString(AppLogger.CODE_REMOVE));
            dialog.setMessage(AppConfig.getInstance(fragment.owner.getContext()).getMenuString(AppLogger.CODE_508));
            dialog.setOkButton(AppConfig.getInstance(fragment.owner.getContext()).getMenuString(AppLogger.CODE_REMOVE), new RemoveAddressClickListener(this, dialog));
            // A null listener makes the cancel button only close the dialog.
            dialog.setCancelButton(AppConfig.getInstance(fragment.owner.getContext()).getMenuString(40), null);
            dialog.show();
        }


        ConfirmDialogClickListener(ItemLongClickListener fragment, ImageLogEntry item) {
            this.fragment = fragment;
            this.item = item;
        }
    }
