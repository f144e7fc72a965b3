/*
 * Callback for taps and long presses on a RecyclerView item, given the item view, its adapter
 * position and the motion event.
 */
package app.util;

import android.view.MotionEvent;
import android.view.View;

public interface RecyclerItemListener {
    void onItemClick(View v, int position, MotionEvent event);
    void onItemLongPress(View v, int position, MotionEvent event);
}
