/*
 * Acts on the result of the web login popup. Success opens the project when ready. Failure clears
 * the build settings and stored project setup and starts again at the language chooser.
 */
package au.com.welvavan.evie;

import android.content.Context;

import app.popup.WebLoginPopup;
import app.util.ProjectSetup;

class PromptListener extends WebLoginPopup {

    final Loader loader;

    PromptListener(final Loader loader, final Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    protected void onResult(final boolean success) {
        if (success) {
            loader.openWhenReady();
        } else {
            loader.buildSettings = null;
            ProjectSetup.clearProjectSettings(loader);
            loader.showLanguageChooser();
        }
    }
}
