/*
 * Click handler with the same effect as the primary action one: it toggles the owning fragment's
 * settings bar.
 */
package app.menu2;

import android.view.View;

class SecondaryActionClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    SecondaryActionClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleSettingsBar();
    }
}
