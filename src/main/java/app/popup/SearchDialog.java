package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.util.AppUtils;
import app.fentelin.Place;

/**
 * A little class to handle showing a popup dialog with a searchable list of places
 */
public class SearchDialog {

    /**
     * The items to search
     */
    ArrayList<Place> items;

    /**
     * A reference to the list of items that match the search
     */
    ArrayList<Place> filteredItems;

    private Dialog dialog;

    private ListView listView;

    private EditText searchText;

    Context context;

    /**
     * The padding to use for each list item
     */
    int padding;

    /**
     * The default text color
     */
    int textColor;

    /**
     * The adapter for the list
     */
    PopupListAdapter adapter;

    /**
     * Dismisses the current popup
     */
    public void dismiss() {
        // Setting dialog to null makes repeated calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Creates a new searchable popup list dialog and shows it.
     *
     * @param context
     * @param items
     * @param listener
     */
    public SearchDialog(Context context, ArrayList<Place> items, AdapterView.OnItemClickListener listener) {
        this.context = context;

        // Construct the popup
        dialog = new Dialog(this.context, R.style.ListDialog);

        // Load the search view
        dialog.setContentView(R.layout.popup_search);

        // Get a reference to the text view
        searchText = (EditText) dialog.findViewById(R.id.popup_search_text);

        // Get a reference the list view
        listView = (ListView) dialog.findViewById(R.id.popup_search_list);
        listView.setDivider(context.getResources().getDrawable(R.drawable.list_seperator_inset_short));
        listView.setDividerHeight(AppUtils.dpToPx(4, context));

        this.items = items;

        filteredItems = new ArrayList<Place>();
        padding = AppUtils.dpToPx(14, context);

        textColor = context.getResources().getColor(R.color.textDefault);

        // Create the adapter
        adapter = new PopupListAdapter(this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(listener);

        // Set hint color
        searchText.setHintTextColor(0xffd2d2d2);

        // Catch editor events
        searchText.addTextChangedListener(new SearchTextWatcher(this));

        dialog.show();
    }

    /**
     * Filters items by a case-insensitive substring match on the name.
     */
    protected void filterItems(CharSequence search) {
        String query = search.toString().toLowerCase();

        // Reference the adapter
        final PopupListAdapter adapter = (PopupListAdapter) this.listView.getAdapter();

        // Check if we are just resuming the original list
        if (search.length() == 0) {
            // Prevent anything weird happening
            adapter.filtered = false;
            adapter.notifyDataSetChanged();
        }

        // Make sure the list is clear
        this.filteredItems.clear();

        for (Place item : this.items) {
            // Select based on user search
            if (item.name.toLowerCase().contains(query)) {
                this.filteredItems.add(item);
            }
        }

        // Set the filtered flag
        adapter.filtered = true;
        adapter.notifyDataSetChanged();
    }
}
