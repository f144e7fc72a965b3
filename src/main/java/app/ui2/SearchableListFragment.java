/*
 * Searchable list screen: its first display loads all entries through ListLoadCallback, and once
 * data is present showList installs an ItemListAdapter over allItems. Typing in the filter bar
 * drives filter, which rebuilds filteredItems from allItems and switches the adapter between the
 * full and filtered lists. The last query is kept so showList can reapply it.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.ProjectStore;
import app.ui.FilterableListFragment;

public class SearchableListFragment extends FilterableListFragment {

    protected ArrayList<AppInfo> allItems;
    protected ArrayList<AppInfo> filteredItems;

    /**
     * Case-insensitive substring search over name, then url, then iconUrl; an item joins
     * filteredItems once, at the first field that matches, and the original order is kept. For
     * example, query "Map" becomes "map", and an entry named "Campus" with url "maps/main" fails
     * on name, matches on url and is added.
     */
    @SuppressLint("DefaultLocale")
    final void filter(CharSequence s) {

        // Nothing to filter before data has loaded.
        if (allItems == null)
            return;
        // Stored before lower-casing, so showList reapplies the text as typed.
        query = s;
        s = s.toString().toLowerCase();
        // The cast requires the list's adapter to be a HeaderViewListAdapter wrapping the
        // ItemListAdapter set in showList.
        ItemListAdapter adapter = (ItemListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();

        // An empty query turns filtering off without clearing filteredItems; the adapter simply
        // reads allItems again.
        if (s.length() == 0) {
            adapter.filtering = false;
            adapter.notifyDataSetChanged();
            return;
        }

        filteredItems = new ArrayList<>();
        for (AppInfo item : allItems) {
            boolean add = false;
            String upper = item.name.toLowerCase();
            if (upper.contains(s)) {
                add = true;
            }
            if (add) {
                filteredItems.add(item);
            } else {
                upper = item.url.toLowerCase();
                if (upper.contains(s)) {
                    add = true;
                }
                if (add) {
                    filteredItems.add(item);
                } else {
                    upper = item.iconUrl.toLowerCase();
                    if (upper.contains(s)) {
                        add = true;
                    }
                    if (add)
                        filteredItems.add(item);
                }
            }
        }

        adapter.filtering = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View createExtraView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.filter_bar, null);

        AppConfig settings = AppConfig.getInstance(getActivity());
        int bg = settings.getColor(8);
        view.setBackgroundColor(bg);
        int text = settings.getColor(9);
        // light is true when the bar colour is dark; then the default search icon stays, otherwise
        // the dark icon replaces it.
        boolean light = AppUtils.isColorDark(settings.getColor(8));

        // hide the categories button
        categoriesView = view.findViewById(R.id.filter_categories);
        categoriesView.setVisibility(View.GONE);

        EditText editText = (EditText) view.findViewById(R.id.filter_search_text);
        editText.setHint(settings.getMenuString(45));

        editText.setTextColor(text);
        editText.setHintTextColor(text);

        if (!light) {
            ImageView imageView = (ImageView) view.findViewById(R.id.filter_search_icon);
            imageView.setImageResource(R.drawable.icon_search_dark);
        }

        editText.addTextChangedListener(new SearchTextWatcher(this));
        return view;
    }

    @Override
    public void populateContent(RelativeLayout bg) {

        super.populateContent(bg);

        // Loads only when no data is held yet, so a rebuilt view reuses the existing list.
        if (allItems == null)
            loadData();
        else
            showList();
    }

    protected void loadData() {

        AppConfig settings = AppConfig.getInstance(getActivity());
        String url = ApiConfig.getProfileAllUrl();
        showRootLoadingSpinner();

        ProjectStore projectStore = new ProjectStore();
        // The project store is loaded for the current projectId before the list request starts.
        projectStore.load(getActivity(), settings.projectId);

        // ListLoadCallback gets this fragment, the all-profiles URL and request JSON built with
        // argument 2, then runs.
        ListLoadCallback callback = new ListLoadCallback(this, url, AppConfig.buildRequestJson(getActivity(), 2));
        callback.execute();
    }

    protected void showList() {

        if (getActivity() == null)
            return;
        // Null or empty data shows the no-data message (menu string 6) instead of a list.
        if (allItems == null || allItems.size() == 0) {
            AppConfig settings = AppConfig.getInstance(getActivity());
            showMessageView(null, settings.getMenuString(6), R.drawable.no_data);
            return;
        }

        listView.setAdapter(new ItemListAdapter(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        // Reapplies the stored query so the filter survives a reload or a rebuilt view.
        filter(query);
    }
}
