/*
 * Handles a tap on a search result: it hides the keyboard, then 300 ms later runs
 * ScrollToItemRunnable, which reports the tapped module to the map listener.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.os.Handler;
import android.view.View;


class RecyclerItemClickListener implements View.OnClickListener {

    final FloorplanSearchAdapter adapter;
    final FloorplanItemHolder viewHolder;

    RecyclerItemClickListener(FloorplanSearchAdapter adapter, FloorplanItemHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        adapter.search.hideKeyboard();
        // A Handler built this way posts to the looper of the thread that delivered the click.
        Handler h = new Handler();
        h.postDelayed(new ScrollToItemRunnable(this), 300);
    }
}
