/*
 * Web client for SocialMediaFragment that shows its loadingBar while a page loads and decides
 * where links go. Twitter-scheme links and urls containing play.google, signup? or new? leave the
 * WebView: they open the Twitter app for twitterUser when hasTwitter is set, or else go through
 * LinkOpener.openUrl.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LinkOpener;

class ProgressWebViewClient extends WebViewClient {
    final SocialMediaFragment owner;

    public void onPageFinished(WebView view, String url) {
        owner.loadingBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url,
                                 Bitmap favicon) {
        owner.loadingBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Log.i("EVENTAPP","Url:"+url);
        if (url.startsWith("twitter://") || url.contains("play.google") || url.contains("signup?") || url.contains("new?")) {

            if (owner.hasTwitter) {
                LinkOpener.openTwitter(owner.getActivity(), owner.twitterUser);
            } else {
                LinkOpener.openUrl(owner.getActivity(), url);
            }
        } else {
            // Any other url is loaded in this same WebView, so returning true below does not block
            // ordinary navigation.
            view.loadUrl(url);
        }
        return true;
    }

    ProgressWebViewClient(SocialMediaFragment socialMediaFragment) {
        this.owner  = socialMediaFragment;
    }
}
