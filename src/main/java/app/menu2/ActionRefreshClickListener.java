/*
 * Click handler that toggles the owning menu fragment's settings bar, then calls its exitToLoader
 * method.
 */
package app.menu2;

import android.view.View;

class ActionRefreshClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    @Override
    public void onClick(View v) {
        owner.toggleSettingsBar();
        owner.exitToLoader();
    }

    ActionRefreshClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }
}
