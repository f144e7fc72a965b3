/*
 * Opens the project for a tapped list row by looking up the row's event through ItemListAdapter
 * and passing that event's title to openProject.
 */
package au.com.welvavan.evie;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final Loader loader;

    ListItemClickListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        // The cast requires the list to be backed by ItemListAdapter. getEntry then reads from the
        // search list or the full list to match what is shown.
        loader.openProject(((ItemListAdapter) adapterView.getAdapter()).getEntry(position).title);
    }
}
