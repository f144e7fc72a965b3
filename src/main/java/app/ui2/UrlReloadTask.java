/*
 * Runnable that loads the message conversations URL with the app query string added into the
 * owning fragment's web view. Any exception is caught, so the task ends without loading.
 */
package app.ui2;

import app.util.ApiConfig;
import app.util.AppConfig;

class UrlReloadTask implements Runnable {

    final WebPageFragment2 owner;

    UrlReloadTask(WebPageFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AppConfig config = AppConfig.getInstance(owner.getActivity());
            String address = ApiConfig.getMessageConversationsUrl() + AppConfig.buildQueryString(owner.getActivity());
            owner.webView.loadUrl(address);
        } catch (Exception ex) {
            // do nothing
        }
    }
}
