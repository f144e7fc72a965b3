/*
 * Click handler that asks the search's map listener to handle start; the listener must already be
 * set.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.view.View;

class SearchSecondaryActionListener implements View.OnClickListener {

    final FloorplanSearch search;

    SearchSecondaryActionListener(FloorplanSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.mapListener.handleStart();
    }
}
