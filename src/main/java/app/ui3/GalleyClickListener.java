package app.ui3;

import android.view.View;

class GalleyClickListener implements View.OnClickListener {
    final ItemLongClickListener parent;
    final int galleyIndex;

    @Override
    public void onClick(View view) {
        // The galley index is stored on the owner before the picker is opened with the GALLEY source.
        this.parent.owner.editIndex = this.galleyIndex;
        this.parent.owner.showImageSourceDialog(ImageSource.GALLEY);
    }

    GalleyClickListener(ItemLongClickListener itemLongClickListener, int index) {
        this.parent = itemLongClickListener;
        this.galleyIndex = index;
    }
}
