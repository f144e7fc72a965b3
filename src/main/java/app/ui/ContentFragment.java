/*
 * Builds the fragment's scrolling content: a full-size ObservableScrollView that wraps a white
 * vertical LinearLayout and sits above the bottom banner when there is one. Once it is added, the
 * subheader, the shadow and, when feature one is off, the header are raised back above it. With
 * feature one on, it also makes a colored bar the height of the status bar, fully transparent at
 * first. It then attaches a pre-draw listener to the inner layout and a scroll listener that is
 * given that bar and height. populateContent only delegates to buildLayout.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.popup.ObservableScrollView;
import app.util.AppConfig;
import app.util.AppUtils;

public class ContentFragment extends BaseModuleFragment
{
    public ObservableScrollView webView;
    public LinearLayout contentLayout2;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void buildLayout(RelativeLayout contentLayout)
    {
        webView = new ObservableScrollView(getActivity());
        webView.setVerticalScrollBarEnabled(true);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A positive bottomBannerId is a banner view id, so the scroll view stops above it;
        // otherwise it runs to the parent's bottom edge.
        if(bottomBannerId > 0)
        {
            params3.addRule(RelativeLayout.ABOVE, bottomBannerId);
        }
        else
        {
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        webView.setLayoutParams(params3);

        contentLayout2 = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout2.setLayoutParams(params);
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setBackgroundColor(Color.WHITE);

        // 50 dp, converted to pixels for this screen, becomes bottom padding that leaves empty
        // space after the last child.
        int toolbarPadding = AppUtils.dpToPx(50, getActivity());

        contentLayout2.setPadding(0, 0, 0, toolbarPadding);

        webView.addView(contentLayout2);

        contentLayout.addView(webView);

        // In a RelativeLayout, children added later draw on top, so views that must stay visible
        // are raised after the scroll view is added.
        contentLayout.bringChildToFront(subheaderLayout);

        if(shadowView != null)
        {
            contentLayout.bringChildToFront(shadowView);
        }

        if(!AppUtils.isFeatureOneEnabled())
        {
            contentLayout.bringChildToFront(headerFragment.getView());
            // With feature one off, only the header is raised; no bar and no listeners are
            // attached.
            return;
        }

        // Stays 0 on tablets or without a status bar. The bar is then created but not added to the
        // layout.
        int statusBarHeight = 0;

        //assess whether to fade in the alpha bar
        if (AppUtils.hasStatusBar() && !this.getHostActivity().isTablet())
        {
            statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        }

        final View alphaBar = new View(getActivity());
        RelativeLayout.LayoutParams alphaParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        alphaBar.setLayoutParams(alphaParams);
        alphaBar.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));
        alphaBar.setAlpha(0);

        if(statusBarHeight > 0 ) // if so we need to use a view
        {
            contentLayout.addView(alphaBar);
        }

        contentLayout2.getViewTreeObserver().addOnPreDrawListener(new SwipeRefreshPreDrawListener(this));

        // The listener gets the height and the bar even when the height is 0 and the bar is not in
        // the layout.
        webView.setOnScrollListener(new SafeScrollParallaxListener(this, statusBarHeight, alphaBar));
    }

    @Override
    public void populateContent(RelativeLayout contentLayout)
    {
        buildLayout(contentLayout);
    }
}
