/*
 * Drives the WebView of a MessagingFragment. Its progress bar shows while a page loads, and
 * isFirstLoad is cleared once the first page finishes. Each navigation stays inside the same
 * WebView, except URLs starting with "callback:", which are routed to handleJsMessage instead of
 * being loaded.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLogger;

class ChatWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished page changes the flag; later loads find it already false.
            if (fragment.isFirstLoad) {
                fragment.isFirstLoad = false;
            }
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view,
                                  String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            fragment.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.logMessageIfNotEmpty(url);
            if (url.startsWith("callback:")) {
                // The prefix "callback:" is 9 characters, so "callback:abc" passes "abc".
                fragment.handleJsMessage(url.substring(9));
                return true;
            }

            // Loading here and returning true keeps the link in this WebView rather than handing
            // it elsewhere.
            view.loadUrl(url);
            return true;
        }

        final MessagingFragment fragment;

        ChatWebClient(MessagingFragment fragment) {
            super();
            this.fragment = fragment;
        }
    }
