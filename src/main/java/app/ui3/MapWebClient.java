/*
 * Drives MessageFragment's WebView. It shows the loading bar while each page loads, clears
 * pageLoading when a page finishes, and loads each navigation in the same view. A URL starting
 * with "callback:" carries contact data and goes, without its prefix, to showContactInfo instead
 * of being loaded.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

class MapWebClient extends WebViewClient {
        final MessageFragment fragment;

        @Override
        public void onPageFinished(WebView view,
                                   String url) {
            super.onPageFinished(view, url);
            // Only the first finished page changes the flag.
            if (fragment.pageLoading)
                fragment.pageLoading = false;
            fragment.loadingBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view,
                                  String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            fragment.loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logMessageIfNotEmpty(url);
            if (url.startsWith("callback:")) {
                // Drops the 9-character prefix; showContactInfo parses the rest as a JSON object
                // string.
                fragment.showContactInfo(url.substring(9));
                return true;
            }
            // Loading here and returning true keeps the link inside this WebView.
            view.loadUrl(url);
            return true;
        }

        MapWebClient(MessageFragment fragment) {
            super();
            this.fragment = fragment;
        }
    }
