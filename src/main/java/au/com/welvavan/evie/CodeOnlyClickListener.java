/*
 * Click handler for the "code only" button: it clears the portal UI and opens the access-code
 * entry screen.
 */
package au.com.welvavan.evie;

import android.view.View;

import com.bugsnag.android.Bugsnag;

class CodeOnlyClickListener implements View.OnClickListener {

    final Loader loader;

    CodeOnlyClickListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(final View v) {
        Bugsnag.leaveBreadcrumb("BuildPortal codeOnly clicked.");
        // Taps are ignored while a transition is running. RemoveViewAnimatorListener clears this
        // flag when its removal animation ends.
        if (loader.transitioning) {
            return;
        }
        loader.hidePortalUi();
        loader.showEnterCode();
    }

}
