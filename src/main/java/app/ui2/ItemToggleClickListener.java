package app.ui2;

import android.view.View;

/**
 * Flips the owning item between selected and deselected on each tap, logging which way it went.
 */
class ItemToggleClickListener implements View.OnClickListener {

    final BookmarkItem owner;

    ItemToggleClickListener(BookmarkItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selected) {
            com.bugsnag.android.p_2.b(" Deselect item. ");
            owner.deselect();
        } else {
            com.bugsnag.android.p_2.b(" Select item. ");
            owner.select();
        }
    }
}
