/*
 * Web login popup tied to a menu fragment. It copies the popup's shown state into the fragment's
 * pendingLoad flag. On a refresh result it navigates back, clears the menu builder and rebuilds
 * the menu.
 */
package app.ui2;

import android.content.Context;

import app.popup.WebLoginPopup;

class ProgressToggle extends WebLoginPopup {

    final MenuFragment owner;

    @Override
    protected void onStateChanged(boolean show) {
        if (!show) {
            owner.pendingLoad = false;
        } else {
            owner.pendingLoad = true;
        }
    }

    @Override
    protected void onResult(boolean refresh) {
        if (refresh) {
            owner.navigateBack();
            owner.menuBuilder.clear();
            owner.rebuildMenu();
        }
    }

    ProgressToggle(MenuFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
