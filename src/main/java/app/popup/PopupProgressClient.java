/*
 * Copies WebView load progress onto the web popup's progress bar. At 100 the bar is hidden with
 * GONE, which WebPopupDialog.handleBack reads as the page being loaded. Back then asks for exit
 * confirmation instead of closing after the 4-second wait.
 */
package app.popup;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class PopupProgressClient extends WebChromeClient {
    final WebPopupDialog popup;
    final ProgressBar progressBar;

    PopupProgressClient(WebPopupDialog popup, ProgressBar progressBar) {
        this.popup = popup;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress < 100) {
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
