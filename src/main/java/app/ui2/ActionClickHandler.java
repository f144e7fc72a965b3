package app.ui2;

import android.view.View;

/**
 * Moves the about screen to its next page.
 */
class ActionClickHandler implements View.OnClickListener {

    final AboutFragment owner;

    ActionClickHandler(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openNextPage();
    }
}
