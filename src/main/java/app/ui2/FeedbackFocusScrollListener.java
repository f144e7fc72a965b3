/*
 * Focus listener that scrolls the feedback form's web view toward a field when that field gains
 * focus.
 */
package app.ui2;

import android.view.View;

class FeedbackFocusScrollListener implements View.OnFocusChangeListener {
    final FeedbackFormFragment fragment;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The target y is the field's top plus the fragment's scaleFactor. Losing focus
            // scrolls nothing.
            fragment.webView.smoothScrollTo(0, (int) (v.getTop() + fragment.scaleFactor));
        }
    }

    FeedbackFocusScrollListener(FeedbackFormFragment fragment) {
        this.fragment = fragment;
    }
}
