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
    public void onTextChanged(CharSequence oCharSequence, int i, int i2, int i3) {
        // leave search mode when text was added
        if (i3 > 0) {
            owner.setSearchMode(false);
        }
        // filter list
        owner.filter(oCharSequence);
    }

    @Override
    public void beforeTextChanged(CharSequence oCharSequence, int i, int i2, int i3) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable oEditable) {
    }
}
