/*
 * Passes a click on to the Loader's onPortalItemClicked, using the ScreenItem stored as the
 * clicked view's tag.
 */
package au.com.welvavan.evie;

import android.view.View;

import app.model.ScreenItem;
import app.util.AppLogger;

class ItemTagClickListener implements View.OnClickListener {

    final Loader loader;

    ItemTagClickListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(final View v) {
        // A tag of another type fails the cast. That, like any exception from the handler, is
        // logged by its message and otherwise dropped.
        try {
            loader.onPortalItemClicked((ScreenItem) v.getTag());
        } catch (final Exception e) {
            AppLogger.logMessageIfNotEmpty(e.getMessage());
        }
    }
}
