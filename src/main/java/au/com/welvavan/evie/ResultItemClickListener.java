/*
 * Opens the project for a tapped search-result row, taking the event from ItemListAdapter and
 * passing its title to openProject.
 */
package au.com.welvavan.evie;

import android.view.View;
import android.widget.AdapterView;

class ResultItemClickListener implements AdapterView.OnItemClickListener {

    final Loader loader;

    ResultItemClickListener(final Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        // Requires the list to be backed by ItemListAdapter. Otherwise the cast throws when a row
        // is tapped.
        loader.openProject(((ItemListAdapter) adapterView.getAdapter()).getEntry(position).title);
    }
}
