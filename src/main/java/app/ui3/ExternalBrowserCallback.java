/*
 * Opens the page shown in the points fragment's visible web view, or in its leaderboard view by
 * default, in another app through a view intent.
 */
package app.ui3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import app.bridge.ButtonAction;

class ExternalBrowserCallback implements ButtonAction {
    final PointsFragment owner;
    @Override
    public void perform() {
        WebView current = owner.leaderboardWebView;

        // The leaderboard view is used unless the achievement view is currently visible.
        if (owner.achievementWebView.getVisibility() == View.VISIBLE)
            current = owner.achievementWebView;

        // getUrl can be null before a page has loaded; nothing is opened then.
        String url = current.getUrl();
        if (url == null)
            return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        owner.startActivity(i);
    }

    ExternalBrowserCallback(PointsFragment pointsFragment) {
        owner = pointsFragment;
    }
}
