/*
 * Loads the conversations URL plus the built query string into the host's web view. Any exception
 * is swallowed so the task cannot crash its caller.
 */
package app.ui2;

import app.util.ApiConfig;
import app.util.AppConfig;

class ReloadUrlRunnable implements Runnable {

    final WebPageFragment3 host;

    ReloadUrlRunnable(WebPageFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            AppConfig.getInstance(host.getActivity());
            String url = ApiConfig.getConversationsUrl() + AppConfig.buildQueryString(host.getActivity());
            this.host.webView.loadUrl(url);
        } catch (Exception e) {

        }
    }
}
