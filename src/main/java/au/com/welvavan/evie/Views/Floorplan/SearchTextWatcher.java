/*
 * Refilters the search results on every edit: a module is kept when its config string 1 or 2
 * contains the query, ignoring case. It shows the empty view when nothing matches and swaps the
 * icon between close and search. The filtered list then goes to the adapter, which is redrawn.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import au.com.welvavan.stmary.R;

import app.model.Module;
import app.util.AppConfig;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {

    final FloorplanSearch search;

    SearchTextWatcher(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int st, int c, int a) {

    }

    @Override
    public void onTextChanged(CharSequence s, int st, int b, int c) {
        // A new list on every edit, so the list the adapter held before is never changed in place.
        search.filtered = new ArrayList<>();
        AppConfig appConfig = AppConfig.getInstance(search.getContext());
        // An empty query matches every module, since every string contains "". A query "Gate"
        // becomes "gate" and matches a title "North Gate".
        String query = search.searchInput.getText().toString().toLowerCase();
        for (Module module : search.modules) {
            if (appConfig.getStringForModule(module, 1).toLowerCase().contains(query) || appConfig.getStringForModule(module, 2).toLowerCase().contains(query)) {
                search.filtered.add(module);
            }
        }
        if (search.filtered.size() == 0)
            search.emptyView.setVisibility(View.VISIBLE);
        else
            search.emptyView.setVisibility(View.GONE);
        // A close icon while text is present, the search icon once the field is empty.
        if (!TextUtils.isEmpty(search.searchInput.getText().toString()))
            search.icon.setImageDrawable(search.getResources().getDrawable(R.drawable.close));
        else
            search.icon.setImageDrawable(search.getResources().getDrawable(R.drawable.icon_search_light));
        search.adapter.setItems(search.filtered);
        // setItems does not notify, so this full refresh is what redraws the rows.
        search.adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
