/*
 * Re-filters the Loader's events into the given ListView on every text change. On the first change
 * it also hides two views.
 */
package au.com.welvavan.evie;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

class ClearingFilterTextWatcher implements TextWatcher {

    final Loader loader;
    final View primaryView;
    final View secondaryView;
    final ListView listView;

    ClearingFilterTextWatcher(final Loader loader, final View primaryView, final View secondaryView, final ListView listView) {
        this.loader = loader;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.listView = listView;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Only primaryView's visibility is tested, so secondaryView is hidden together with it,
        // and once primaryView is gone both are left as they are.
        if (primaryView.getVisibility() == View.VISIBLE) {
            primaryView.setVisibility(View.GONE);
            secondaryView.setVisibility(View.GONE);
        }
        // This runs on each keystroke, including deletions down to empty text.
        loader.filterEvents(s, listView);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
