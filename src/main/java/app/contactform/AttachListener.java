/*
 * Reloads the plugin's content each time its container is attached to a window, so the fetch
 * starts on attach rather than when the view is built; detaching is only logged.
 */
package app.contactform;

import android.view.View;

import app.util.AppLogger;

class AttachListener implements View.OnAttachStateChangeListener {

    final InlinePluginView owner;

    @Override
    public void onViewAttachedToWindow(View view) {
        AppLogger.logMessageIfNotEmpty("ADDING TO WINDOW");
        owner.reload();
    }

    AttachListener(InlinePluginView owner){
        this.owner = owner;
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        AppLogger.logMessageIfNotEmpty("REMOVING FROM WINDOW");
    }
}
