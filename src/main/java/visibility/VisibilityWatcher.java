package visibility;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks views and sends an accessibility notification when one of them becomes visible.
 * <p>
 * Each observed View is re-checked on every global layout pass of the window it is attached to.
 */
class VisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    /** Observed Views with their last recorded visibility. */
    private WeakHashMap<View, Boolean> views = new WeakHashMap<>();

    /**
     * Re-checks the visibility of every observed View after a layout pass.
     */
    @Override
    public void onGlobalLayout() {
        // The value passed on is the visibility recorded at the previous check, not the current
        // one.
        for (Map.Entry<View, Boolean> pair : this.views.entrySet()) {
            this.recordVisibility(pair.getKey(), pair.getValue());
        }
    }

    /**
     * Records a change in a View's visibility.
     *
     * @param view    - View to assess.
     * @param visible - Flag indicating if the View was previously visible.
     */
    private void recordVisibility(View view, boolean visible) {
        // INVISIBLE and GONE both count as hidden; only VISIBLE counts as shown.
        boolean nowVisible = (view.getVisibility() == View.VISIBLE);
        // Only record changes in state.
        if (visible != nowVisible) {
            // Send events only when view has become visible.
            if (nowVisible) {
                // Announced only on a hidden-to-shown change; hiding just updates the record.
                ViewAccessibilityHelper.notifyStateChanged(view, AccessibilityEvent.CONTENT_CHANGE_TYPE_PANE_APPEARED);
            }
            // The next layout pass compares against this stored value, so each change is announced
            // once.
            views.put(view, nowVisible);
        }
    }

    /**
     * Start observing layout passes of the view's tree.
     *
     * @param view - View to observe.
     */
    private void observe(View view) {
        // This single instance becomes the layout listener of each observed view's tree.
        views.put(view, view.getVisibility() == View.VISIBLE);
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.observe(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }
}
