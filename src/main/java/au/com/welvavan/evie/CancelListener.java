/*
 * Returns the Loader to its portal for the current type whenever the dialog this listener is
 * attached to is cancelled.
 */
package au.com.welvavan.evie;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final Loader loader;

    CancelListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        loader.showPortalByType();
    }
}
