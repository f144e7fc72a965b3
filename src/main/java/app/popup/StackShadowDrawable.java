/*
 * Fills its bounds with white, then paints a light grey band from startX to the right edge minus
 * endInset over the full height. endInset defaults to 0, so the one-argument constructor runs the
 * band to the right edge. startX is an absolute canvas x and is not offset by the left of the
 * bounds.
 */
package app.popup;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class StackShadowDrawable extends Drawable {

    Paint shadowPaint;
    Paint backgroundPaint;
    private int startX;
    private int endInset = 0;

    public StackShadowDrawable(int startX, int endInset) {
        this.startX = startX;
        this.endInset = endInset;
        initPaints();
    }

    public StackShadowDrawable(int startX) {
        this.startX = startX;
        initPaints();
    }

    private void initPaints() {
        shadowPaint = new Paint();
        shadowPaint.setColor(0xffeeeeee);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), backgroundPaint);
        canvas.drawRect(startX, getBounds().top, getBounds().right - endInset, getBounds().bottom, shadowPaint);
    }

    /**
     * Alpha and color filters have no effect; both paints keep their fixed colors.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
