package app.popup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the search dialog's list each time the search text changes.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchDialog owner;

    SearchTextWatcher(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.filterItems(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
