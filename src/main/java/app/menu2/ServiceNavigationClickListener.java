/*
 * Click handler that asks the owning fragment's host activity to restart by calling its
 * restartWithLanguage method.
 */
package app.menu2;

import android.view.View;

class ServiceNavigationClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    ServiceNavigationClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getHostActivity().restartWithLanguage();
    }
}
