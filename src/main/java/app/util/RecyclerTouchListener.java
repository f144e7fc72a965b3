/*
 * Routes item taps in a RecyclerView to a RecyclerItemListener. Every intercepted touch is fed to
 * a GestureDetector, and when the detector reports a gesture, the child under the touch and its
 * adapter position are passed on. It never consumes events.
 */
package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerItemListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerItemListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new RecyclerLongPressDetector(this, recyclerView, listener));
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector returns true only for gestures its listener accepts. There must also be a
        // view under the touch and a non-null listener.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {

            listener.onItemClick(child, rv.getChildAdapterPosition(child), e);
        }
        // Returning false leaves the event with the RecyclerView, so scrolling and child views
        // keep receiving touches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

}
