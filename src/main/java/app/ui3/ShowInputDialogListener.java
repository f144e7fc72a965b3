/*
 * Opens a DescriptionInputDialog prefilled with the clicked entry's description. The dialog later
 * uses this listener's index and outer owner to update that entry.
 */
package app.ui3;

import android.view.View;

import app.util.AppLogger;

class ShowInputDialogListener implements View.OnClickListener {
    final ItemLongClickListener outer;
    final ImageLogEntry itemData;
    final int index;

    @Override
    public void onClick(View view) {
        String string = this.itemData.getDescription();
        // CODE_778 and CODE_779 are passed as the dialog's message and hint resource ids.
        DescriptionInputDialog descriptionInputDialog = new DescriptionInputDialog(this, this.outer.owner.getContext(), AppLogger.CODE_778, AppLogger.CODE_779, string);
        descriptionInputDialog.create();
        descriptionInputDialog.show();
    }

    ShowInputDialogListener(ItemLongClickListener itemLongClickListener, ImageLogEntry imageLogEntry, int index) {
        this.outer = itemLongClickListener;
        this.itemData = imageLogEntry;
        this.index = index;
    }
}
