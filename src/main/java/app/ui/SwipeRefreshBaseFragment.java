/*
 * Module fragment base that wraps its page in a pull-to-refresh scroll view. setupScrollLayout
 * nests a white vertical content column in the scroll view and the scroll view in the swipe
 * layout, then adds them to the given layout and keeps the subheader and shadow above them. When
 * feature one is on, a pre-draw listener later moves the column below the header and
 * ScrollParallaxListener moves the header, subheader and a fading overlay with the scroll. Without
 * feature one, the header is only brought to the front. Subclasses fill contentLayout3 and handle
 * onRefresh.
 */
package app.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.popup.ObservableScrollView;
import app.util.AppConfig;
import app.util.AppUtils;

public abstract class SwipeRefreshBaseFragment extends BaseModuleFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Column holding the page content; ProfileLayoutPreDrawListener sets its translation and
     * padding once.
     */
    protected LinearLayout contentLayout3;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ObservableScrollView scrollView;

    /**
     * Added to the overlay height on top of any status bar height; only used when feature one is
     * on.
     */
    protected abstract int getHeaderHeight();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void setupScrollLayout(RelativeLayout contentLayout) {
        //SwipeRefresh layout
        swipeRefreshLayout = new SwipeRefreshLayout(this.getActivity());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRefreshLayout.setLayoutParams(relativeLayoutParams);
        swipeRefreshLayout.setOnRefreshListener(this);

        this.scrollView =  new ObservableScrollView(this.getActivity());
        scrollView.setVerticalScrollBarEnabled(true);
        relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a bottom banner the scroll view ends above it; otherwise it reaches the bottom of
        // the parent.
        if (bottomBannerId > 0) {
            relativeLayoutParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        } else {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        scrollView.setLayoutParams(relativeLayoutParams);

        this.contentLayout3 = new LinearLayout(this.getActivity());
        LinearLayout.LayoutParams contentLayout3Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout3.setLayoutParams(contentLayout3Params);
        contentLayout3.setOrientation(LinearLayout.VERTICAL);
        contentLayout3.setBackgroundColor(Color.WHITE);
        // This 50 dp bottom padding stays unless feature one is on, in which case the pre-draw
        // listener replaces it with the header and subheader height plus 16 dp.
        contentLayout3.setPadding(0, 0, 0, AppUtils.dpToPx(50, this.getActivity()));
        scrollView.addView(contentLayout3);

        swipeRefreshLayout.addView(scrollView);

        contentLayout.addView(swipeRefreshLayout);
        // Bringing the subheader to the front after the swipe layout is added keeps it drawn above
        // the scrolling content.
        contentLayout.bringChildToFront(this.subheaderLayout);

        if(this.shadowView != null)
        {
            contentLayout.bringChildToFront(this.shadowView);
        }

        if (AppUtils.isFeatureOneEnabled()) {
            int headerMargin;
            // Phones with a status bar get its height added to the overlay; tablets and devices
            // without a status bar get 0.
            if (AppUtils.hasStatusBar() && !this.getHostActivity().isTablet()) {
                headerMargin = AppUtils.getStatusBarHeight(getActivity());
            } else {
                headerMargin = 0;
            }

            headerMargin += this.getHeaderHeight();
            // Overlay behind the header that fades in while scrolling.
            View topLayer = new View(getActivity());
            RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerMargin);
            topLayer.setLayoutParams(overlayParams);
            topLayer.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));
            topLayer.setAlpha(0.0f);
            // A zero-height overlay is not added to the layout, but the scroll listener still
            // receives it, so its alpha changes show nothing.
            if(headerMargin > 0) {
                contentLayout.addView(topLayer);
            }
            ViewTreeObserver layoutObserver = contentLayout3.getViewTreeObserver();
            // Heights are only known at draw time, so the column offset is applied in a pre-draw
            // pass rather than here.
            layoutObserver.addOnPreDrawListener(new ProfileLayoutPreDrawListener(this));
            scrollView.setOnScrollListener(new ScrollParallaxListener(this, headerMargin, topLayer));
        } else {
            // Without feature one there is no parallax or overlay; the header is simply kept above
            // the content.
            contentLayout.bringChildToFront(headerFragment.getView());
        }
    }

    @Override
    public void populateContent(RelativeLayout contentLayout) {
        setupScrollLayout(contentLayout);
    }
}
