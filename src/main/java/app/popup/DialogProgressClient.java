/*
 * Copies a WebView's load progress onto the login popup's progress bar.
 */
package app.popup;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class DialogProgressClient extends WebChromeClient {
    final WebLoginPopup popup;
    final ProgressBar progressBar;

    DialogProgressClient(WebLoginPopup popup, ProgressBar progressBar) {
        this.popup = popup;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Values below 100 update the bar. Reaching 100 hides it with GONE, and nothing in this
        // class makes it visible again.
        if (newProgress < 100) {
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
