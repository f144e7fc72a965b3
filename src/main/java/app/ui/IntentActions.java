package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Applies the search box text to the list as it is typed.
 */
class IntentActions implements TextWatcher {
    final FilterableListFragment fragment;

    IntentActions(FilterableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.applyFilter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
