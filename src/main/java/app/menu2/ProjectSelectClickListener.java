/*
 * Click handler that asks the owning fragment's host activity to restart into the loader, passing
 * the KEY_SELECT_PROJECT string.
 */
package app.menu2;

import android.view.View;

class ProjectSelectClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    ProjectSelectClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
    }
}
