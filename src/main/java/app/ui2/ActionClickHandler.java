package app.ui2;

import android.view.View;

/**
 * Opens the licence page from the about screen.
 */
class ActionClickHandler implements View.OnClickListener {

    final AboutFragment owner;

    ActionClickHandler(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showLicenceInfo();
    }
}
