/*
 * Toggles a BookmarkItem on tap: it leaves a Bugsnag breadcrumb, then calls deselect if the item
 * is selected and select otherwise, which flips the owner's filter bits and the icon tint.
 */
package app.ui2;

import android.view.View;

import com.bugsnag.android.Bugsnag;

class ItemToggleClickListener implements View.OnClickListener {

    final BookmarkItem owner;

    ItemToggleClickListener(BookmarkItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selected) {
            Bugsnag.leaveBreadcrumb(" Deselect item. ");
            owner.deselect();
        } else {
            Bugsnag.leaveBreadcrumb(" Select item. ");
            owner.select();
        }
    }
}
