/*
 * Focus listener for fields inside a row. When a field gains focus, it scrolls the web view to the
 * row's top plus scaleFactor.
 */
package app.ui2;

import android.view.View;

class ParentRowFocusListener implements View.OnFocusChangeListener {
    final FeedbackFormFragment fragment;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The parent's top is used rather than the field's, so the row's position sets the
            // scroll. The parent must be a View or the cast throws.
            View parentRow = (View) v.getParent();
            fragment.webView.smoothScrollTo(0, (int) (fragment.scaleFactor + parentRow.getTop()));
        }
    }

    ParentRowFocusListener(FeedbackFormFragment fragment) {
        this.fragment = fragment;
    }
}
