/*
 * Sends the back key of a WebPopupDialog to its handleBack method, firing once when the key is
 * released.
 */
package app.popup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.util.AppLogger;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final WebPopupDialog controller;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        AppLogger.logMessageIfNotEmpty("On key " + keyCode);
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            controller.handleBack();
        }
        // Returns true for every key, so the dialog consumes all key events and its built-in back
        // handling never runs.
        return true;
    }

    BackKeyListener(WebPopupDialog controller) {
        this.controller = controller;
    }
}
