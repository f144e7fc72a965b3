/*
 * Forwards a click to the host menu fragment's info dialog.
 */
package app.ui2;

import android.view.View;

class OpenClickListener implements View.OnClickListener {

    final MenuFragment host;

    OpenClickListener(MenuFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showInfoDialog();
    }
}
