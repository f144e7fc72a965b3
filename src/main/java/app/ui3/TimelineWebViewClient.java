/*
 * Shows the social media fragment's loading bar during page loads. Every followed link is logged
 * and then loaded back into the same WebView.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TimelineWebViewClient extends WebViewClient {

    final SocialMediaFragment owner;

    TimelineWebViewClient(SocialMediaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.loadingBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.loadingBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("EVENTAPP", "Url:" + url);

        // Both branches, and both arms of the hasFacebook test, call loadUrl with the unchanged
        // URL, so timeline links and other links end the same way.
        if (url.contains("v=timeline")) {
            view.loadUrl(url);
        } else {
            if (owner.hasFacebook)
                view.loadUrl(url);
            else
                view.loadUrl(url);
        }
        return true;
    }
}
