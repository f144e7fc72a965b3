/*
 * Loads the conversations page into WebPageFragment3's web view, with the query string that
 * AppConfig builds for the current activity appended.
 */
package app.ui2;

import app.util.ApiConfig;
import app.util.AppConfig;

class LoadUrlRunnable implements Runnable {

    final WebPageFragment3 owner;

    LoadUrlRunnable(WebPageFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppConfig.getInstance(owner.getActivity());
        owner.webView.loadUrl(ApiConfig.getConversationsUrl() + AppConfig.buildQueryString(owner.getActivity()));
    }
}
