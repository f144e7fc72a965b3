/*
 * Passes the clicked view to the owning about fragment's updateRetryButton.
 */
package app.ui2;

import android.view.View;

class ViewClickListener implements View.OnClickListener {

    final AboutFragment owner;

    @Override
    public void onClick(View view) {
        owner.updateRetryButton(view);
    }

    ViewClickListener(AboutFragment owner) {
        this.owner = owner;
    }
}
