package app.bridge;

import android.view.View;

/**
 * A button of a bottom sheet the web page asked for: a tap hands the sheet's reference to the
 * page's JavaScript callback.
 */
class CallbackClickListener implements View.OnClickListener {
    final WebMessageHandler owner;
    final String callback;
    final String reference;

    CallbackClickListener(WebMessageHandler owner, String callback, String reference) {
        this.owner = owner;
        this.callback = callback;
        this.reference = reference;
    }

    @Override
    public void onClick(View v) {
        owner.callbacks.onCallback(callback, reference);
    }
}
