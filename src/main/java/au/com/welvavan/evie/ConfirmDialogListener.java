/*
 * Handles LoginDialog actions for the Loader. Any item change opens the project when ready.
 * Selecting an item dismisses the dialog, drops the build settings and the saved project setup,
 * and starts again at the language chooser.
 */
package au.com.welvavan.evie;

import app.popup.ItemActionHandler;
import app.popup.LoginDialog;

import app.util.ProjectSetup;

class ConfirmDialogListener implements ItemActionHandler {

    final Loader loader;

    ConfirmDialogListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemChanged(final LoginDialog dialog, final int id, final boolean value) {
        loader.openWhenReady();
    }

    @Override
    public boolean onItemSelect(final LoginDialog dialog, final int id) {
        dialog.dismiss();
        // The in-memory settings are cleared together with the stored ones, so the next build
        // request starts from nothing.
        loader.buildSettings = null;
        ProjectSetup.clearProjectSettings(loader);
        loader.showLanguageChooser();
        return true;
    }
}
