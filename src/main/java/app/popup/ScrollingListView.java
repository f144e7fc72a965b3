/*
 * A ListView that forwards each change of scroll position, with the new and old offsets, to a
 * single LayoutChangeListener through onChildLayout. Without a listener nothing is forwarded.
 */
package app.popup;

import android.content.Context;
import android.widget.ListView;

public class ScrollingListView extends ListView {

    private LayoutChangeListener scrollListener;

    public ScrollingListView(Context context) {
        super(context);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        if(null != scrollListener){
            scrollListener.onChildLayout(this, newX, newY, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setScrollingListener(LayoutChangeListener scrollListener){
        this.scrollListener = scrollListener;
    }
}
