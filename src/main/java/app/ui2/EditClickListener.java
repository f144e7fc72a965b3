/*
 * Click listener that makes the owning ProfileFragment show its unblock dialog.
 */
package app.ui2;

import android.view.View;

class EditClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    EditClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.showUnblockDialog();
    }
}
