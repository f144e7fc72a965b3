/*
 * WebView that reports every scroll position change to an optional LayoutChangeListener, passing
 * itself with the new and old offsets through onChildLayout.
 */
package app.popup;

import android.content.Context;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    private LayoutChangeListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onChildLayout(this, l, t, oldl, oldt);
        }
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Passing null stops the reports, and a later call replaces the earlier listener.
     */
    public void setScrollingListener(LayoutChangeListener listener) {
        scrollListener = listener;
    }
}
