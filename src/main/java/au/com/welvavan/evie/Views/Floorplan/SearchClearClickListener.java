/*
 * Handles the search field's icon tap: with text present it clears the field, drops focus and
 * hides the keyboard; with an empty field it focuses it and shows the keyboard.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.text.TextUtils;
import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

    final FloorplanSearch search;

    SearchClearClickListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(search.searchInput.getText().toString())) {
            search.searchInput.setText("");
            search.searchInput.clearFocus();
            search.hideKeyboard();
        } else {
            search.searchInput.requestFocus();
            search.showKeyboard();
        }
    }
}
