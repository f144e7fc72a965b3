/*
 * Builds the owning MessagingFragment's view URL, logs it and loads it into the fragment's
 * WebView. WebView calls belong on the UI thread.
 */
package app.ui3;

import app.util.AppConfig;
import app.util.AppLogger;

class LoadUrlRunnable implements Runnable {
    final MessagingFragment owner;

    @Override
    public void run() {
        AppConfig.getInstance(this.owner.getContext());
        String url = this.owner.buildViewUrl();
        AppLogger.logMessage(url);
        this.owner.webView.loadUrl(url);
    }

    LoadUrlRunnable(MessagingFragment messagingFragment) {
        this.owner = messagingFragment;
    }
}
