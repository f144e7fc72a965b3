/*
 * Draws an optional foreground drawable on top of a LinearLayout's children and keeps it in step
 * with the view: pressed or focused state, touch hotspot, size and pending state animations are
 * all forwarded to it. setForegroundSelector installs the drawable and makes this view its
 * callback. verifyDrawable then accepts it, so the drawable's own invalidations redraw the layout.
 * Its bounds are applied only when the view's size changes.
 */
package au.com.welvavan.evie.Views.TableCells;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ForegroundLinearLayout extends LinearLayout {

    private Drawable foreground;


    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the foreground paints over them.
        super.dispatchDraw(canvas);

        if (foreground != null)
            foreground.draw(canvas);
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        // Passes the touch point on, so a ripple-style foreground starts from where the user
        // touched.
        super.drawableHotspotChanged(x, y);
        if (foreground!= null)
            foreground.setHotspot(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null) {
            // Copies the view's pressed, focused and other states, so a state-list selector shows
            // the matching image.
            foreground.setState(getDrawableState());

        }


        // Redraws the view so the foreground's new state appears.
        invalidate();
    }

      @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Skips any running state transition, for example when the view is reattached, so the
        // foreground shows its final state at once.
        if (foreground != null) foreground.jumpToCurrentState();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The foreground covers the whole view, from (0,0) to the new width and height.
        if (foreground != null) foreground.setBounds(0, 0, w, h);
    }

    public void setForegroundSelector(Drawable foreground)
    {
        this.foreground = foreground;
        // With this view as the callback, the drawable's invalidateSelf calls reach this view.
        if (foreground != null)
            foreground.setCallback(this);

    }


    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Claiming the foreground as one of this view's drawables lets its invalidations and
        // scheduled animations redraw this layout.
        if (foreground != null)
            return super.verifyDrawable(drawable) || (drawable == foreground);
        else
            return super.verifyDrawable(drawable);
    }


    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
    }



}
