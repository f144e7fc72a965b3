/*
 * Click listener that asks its owning profile fragment to show its block dialog.
 */
package app.ui2;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    SubmitClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showBlockDialog();
    }
}
