/*
 * Long-pressing an image log entry opens a bottom sheet with four actions: a confirm dialog,
 * camera, gallery and an input dialog. Each has its own listener, given this listener plus the
 * entry, the list position or both.
 */
package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import app.popup.BottomSheet;
import app.util.AppConfig;
import app.util.AppLogger;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ImageLogFragment owner;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ImageLogEntry item = (ImageLogEntry)parent.getItemAtPosition(position);
        final ImageLogEntry entry = item;
        BottomSheet bs = BottomSheet.create(owner.getActivity());
        bs.addButton(AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_339), "bi_62.png", new ConfirmDialogClickListener(this, entry));
        bs.addButton(AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_509), "bi_14.png", new CameraClickListener(this, position));
        bs.addButton(AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_511), "bi_14.png", new GalleyClickListener(this, position));
        bs.addButton(AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_516), "bi_31.png", new ShowInputDialogListener(this, entry, position));
        bs.show();
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

    ItemLongClickListener(ImageLogFragment owner) {
        this.owner = owner;
    }
}
