/*
 * Runnable, posted from ImageFragment.setupWebContent, that loads the profile edit URL with the
 * app query string added into the fragment's web view.
 */
package app.ui2;

import app.util.ApiConfig;
import app.util.AppConfig;

class UrlLoadTask implements Runnable {

    final ImageFragment owner;

    @Override
    public void run() {
        AppConfig config = AppConfig.getInstance(owner.getActivity());
        String address =
                ApiConfig.getProfileEditUrl() +
                        AppConfig.buildQueryString(owner.getActivity());
        owner.webView.loadUrl(address);
    }

    UrlLoadTask(ImageFragment owner) {
        this.owner = owner;
    }
}
