package app.template;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the module for a tapped row in a secondary pager tab.
 */
public class SecondaryItemClickListener implements AdapterView.OnItemClickListener {
    final TablePagerAdapter adapter;
    int position = 0;

    public SecondaryItemClickListener(TablePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ignore taps on the header
        if (position - 1 < 0) {
            return;
        }
        // Row 0 is the header, so row n is item n-1 of this tab's module.
        adapter.onRowSelected(this.position, position - 1);
    }
}
