/*
 * Click handler whose only effect is to toggle the settings bar of the menu fragment it holds.
 */
package app.menu2;

import android.view.View;

class PrimaryActionClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    PrimaryActionClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSettingsBar();
    }
}
