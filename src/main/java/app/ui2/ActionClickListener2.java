package app.ui2;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final MenuFragment host;

    ActionClickListener2(MenuFragment host) {
        this.host = host;
    }

    /**
     * Only opens the confirmation dialog.
     */
    @Override
    public void onClick(View view) {
        host.showConfirmDialog();
    }
}
