package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * refilters when contents of searchField change
 */
class SearchTextWatcher implements TextWatcher {
    // parent list fragment
    final SearchableListFragment owner;

    /**
     * constructor
     *
     * @param searchFragment parent fragment
     */
    SearchTextWatcher(SearchableListFragment searchFragment) {
        this.owner = searchFragment;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // leave search mode when text was added
        if (count > 0) {
            owner.setSearchMode(false);
        }
        // filter list
        owner.filter(text);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
