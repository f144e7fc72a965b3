package app.bridge;

import android.view.View;

/**
 * A button of the page's bottom sheet: a tap calls the page's callback function with the sheet's
 * reference.
 */
class CallbackClickListener implements View.OnClickListener {
    final WebMessageHandler handler;
    final String callback;
    final String reference;

    CallbackClickListener(WebMessageHandler handler, String callback, String reference) {
        this.handler = handler;
        this.callback = callback;
        this.reference = reference;
    }

    @Override
    public void onClick(View v) {
        handler.callbacks.onCallback(callback, reference);
    }
}
