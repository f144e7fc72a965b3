/*
 * Forwards a click to the host menu fragment's confirmation dialog.
 */
package app.ui2;

import android.view.View;

class LogoutConfirmClickListener implements View.OnClickListener {

    final MenuFragment host;

    LogoutConfirmClickListener(MenuFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showConfirmDialog();
    }
}
