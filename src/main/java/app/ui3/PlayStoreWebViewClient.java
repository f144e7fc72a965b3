/*
 * Keeps the social media fragment's loading bar visible while a page loads. Links containing
 * play.google are opened through LinkOpener with the fragment's activity, and every other link
 * loads in the same WebView.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LinkOpener;

class PlayStoreWebViewClient extends WebViewClient{

    final SocialMediaFragment owner;

    PlayStoreWebViewClient(SocialMediaFragment fragment) {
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
        // This is a substring test anywhere in the URL, not only on the host. Returning true in
        // both branches keeps the WebView from loading a matched link on its own.
        if (url.contains("play.google")) {
            LinkOpener.openUrl(owner.getActivity(), url);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
