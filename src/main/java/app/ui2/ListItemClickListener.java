package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import app.ui.BaseActivity;
import app.util.AppInfo;

/**
 * clicking on item launches profile detail
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    // parent
    final SearchableListFragment owner;

    /**
     * constructor
     *
     * @param contentFragment parent
     */
    ListItemClickListener(SearchableListFragment contentFragment) {
        this.owner = contentFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // adjust position to ignore header
        position--;
        if (position < 0) {
            // ignore clicks on header
            return;
        }
        // hide keyboard
        owner.hideKeyboard();
        // list includes header (at position 0), so items are offset by one
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) owner.listView.getAdapter();
        // pick item from the filtered or full list
        AppInfo profile;
        // The filtering flag decides which list the shifted position indexes, so it must follow
        // the list the adapter shows.
        if (((ItemListAdapter) adapter.getWrappedAdapter()).filtering) {
            profile = owner.filteredItems.get(position);
        } else {
            profile = owner.allItems.get(position);
        }
        // The profile is opened only when the host is a BaseActivity, one page deeper.
        if (owner.getActivity() instanceof BaseActivity) {
            ((BaseActivity)owner.getActivity()).openProfileFromActivity(
                    owner.getActivity(), profile.id, owner.pageNumber + 1);
        }
    }
}
