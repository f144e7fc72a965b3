/*
 * Gesture listener that finds the RecyclerView child under a long press and reports it with its
 * adapter position.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RecyclerLongPressDetector extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchListener owner;
    final RecyclerItemListener clickListener;
    final RecyclerView recyclerView;

    RecyclerLongPressDetector(RecyclerTouchListener owner, RecyclerView recyclerView, RecyclerItemListener clickListener) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
    }

    /**
     * Returning true makes the detector's onTouchEvent report a finished tap, which the owner can
     * check. The tap itself is not forwarded from here.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // A press over empty space, or a null listener, does nothing. getChildAdapterPosition can
        // return NO_POSITION (-1) for a view that is being removed.
        View childView = this.recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (childView != null && this.clickListener != null) {
            this.clickListener.onItemLongPress(childView, this.recyclerView.getChildAdapterPosition(childView), event);
        }
    }
}
