/*
 * Re-filters the Loader's events into the given ListView on every text change. The first change
 * also hides one view. The before and after callbacks do nothing.
 */
package au.com.welvavan.evie;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

class FilterTextWatcher implements TextWatcher {

    final Loader loader;
    final View view;
    final ListView listView;

    FilterTextWatcher(final Loader loader, final View view, final ListView listView) {
        this.loader = loader;
        this.view = view;
        this.listView = listView;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // The view is hidden once and never shown again here. Clearing the text still refilters
        // the list but does not bring the view back.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
        loader.filterEvents(s, listView);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
