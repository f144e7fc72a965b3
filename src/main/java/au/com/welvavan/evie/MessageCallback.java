/*
 * Passes the string a popup returns straight to the Loader's selectProject.
 */
package au.com.welvavan.evie;

import app.popup.StringCallback;

class MessageCallback implements StringCallback {

    final Loader loader;

    MessageCallback(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onResult(final String value) {
        loader.selectProject(value);
    }
}
