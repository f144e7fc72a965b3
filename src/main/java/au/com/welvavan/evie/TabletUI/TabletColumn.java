/*
 * A RelativeLayout column that records its bounds and puts them back after an animation. It also
 * reports the start of each touch to a ContentHost. setDefaults reads getTop, getBottom and
 * getWidth, so it must run after layout; applyBounds then restores the saved values.
 */
package au.com.welvavan.evie.TabletUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.util.ContentHost;

public class TabletColumn extends RelativeLayout {

    private int top, bottom, left, right;
    private ContentHost secondColumnListener;

    public TabletColumn(Context context, AttributeSet attrs) {
        super(context, attrs);

        top = 0;
        bottom = 0;
        left = 0;
        right = 0;
        secondColumnListener = null;
    }

    public void applyBounds() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
        // Width is rebuilt from the saved edges: setDefaults(200) on a 400 px wide column stores
        // right 600, giving width 400.
        lp.width = right - left;
        layout(left,top,right,bottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // a touch starting on this column requests focus for the second column
        if (ev.getAction() == 0 && secondColumnListener != null) secondColumnListener.requestSecondColumnFocus();
        // Never intercepting leaves every touch to the children.
        return false;
    }

    public void setDefaults(int x) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
        lp.leftMargin = x;
        top = getTop();
        bottom = getBottom();
        left = x;
        right = x + getWidth();
    }

    @Override
    protected void onAnimationEnd() {
        // Restores the saved bounds once an animation on this view finishes.
        applyBounds();
    }

    public void setRequestSecondColumnFocus(ContentHost listener) {
        secondColumnListener = listener;
    }
}
