/*
 * Keeps the social media fragment's loading bar visible while a page loads, and logs each followed
 * link before loading it back into the same WebView.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlainWebViewClient extends WebViewClient {

    final SocialMediaFragment owner;

    PlainWebViewClient(SocialMediaFragment fragment) {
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
        // Loading here and returning true keeps navigation inside this WebView under the app's
        // control.
        view.loadUrl(url);
        return true;
    }
}
