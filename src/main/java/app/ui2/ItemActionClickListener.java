/*
 * Click handler that opens the weather fragment's detail view for the index stored in the clicked
 * view's tag.
 */
package app.ui2;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
    final WeatherFragment fragment;

    ItemActionClickListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer, or the cast throws.
        fragment.openDetail((Integer) v.getTag());
    }
}
