/*
 * Loads the message conversations URL plus the built query string into the host's web view;
 * nothing catches a failure here.
 */
package app.ui2;

import app.util.ApiConfig;
import app.util.AppConfig;

class UrlLoadRunnable implements Runnable {

    final WebPageFragment2 host;

    UrlLoadRunnable(WebPageFragment2 host) {
        this.host = host;
    }

    @Override
    public void run() {
        AppConfig.getInstance(host.getActivity());
        String url = ApiConfig.getMessageConversationsUrl() + AppConfig.buildQueryString(host.getActivity());
        this.host.webView.loadUrl(url);
    }
}
