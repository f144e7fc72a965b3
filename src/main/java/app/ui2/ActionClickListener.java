/*
 * Click listener that sends every click on its view to the owning menu fragment's info dialog.
 */
package app.ui2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final MenuFragment owner;

    ActionClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showInfoDialog();
    }
}
