package app.ui3;

import android.view.View;

class GalleyClickListener implements View.OnClickListener {
    final ItemLongClickListener parent;
    final int galleyIndex;

    @Override
    public void onClick(View view) {
        // The galley index is stored on the owner before the map is opened with the GALLEY source.
        this.parent.owner.startBox = this.galleyIndex;
        this.parent.owner.openFentelinMap(ImageSource.GALLEY);
    }

    GalleyClickListener(ItemLongClickListener itemLongClickListener, int index) {
        this.parent = itemLongClickListener;
        this.galleyIndex = index;
    }
}
