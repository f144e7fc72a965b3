/*
 * Forwards any click on its view to the owning MessagingFragment's openViewSettings.
 */
package app.ui3;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {
    final MessagingFragment owner;

    DelegatingClickListener(MessagingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.openViewSettings();
    }
}
