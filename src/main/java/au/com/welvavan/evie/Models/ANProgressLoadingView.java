/*
 * A ring-shaped progress indicator: setCurrent stores a value out of max (100), getCurrentRotation
 * turns it into degrees, and onDraw paints a grey track circle with an orange arc over it.
 * onSizeChanged has to run before drawing, since it sizes the ring from the smaller side and then
 * builds both paints with the derived stroke width. The view starts hidden; setRunning(true) shows
 * it and setRunning(false) fades it out.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ANProgressLoadingView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private RectF bounds;
    private float max = 100;
    private float current = 0;
    private boolean running = false;

    static private float radiusRatio = 0.3f;
    static private float strokeRatio = 0.005f;

    private float radius;
    private float strokeWidth;

    public ANProgressLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view stays GONE until setRunning(true) makes it visible.
        setVisibility(GONE);
    }

    /**
     * The paints take strokeWidth when they are built, so this is called from onSizeChanged after
     * the width is known.
     */
    public void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xffd2d2d2);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(0xfff26522);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float current = getCurrentRotation();
        canvas.drawOval(bounds, trackPaint);
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise by the computed
        // angle.
        canvas.drawArc(bounds, - 90, current, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // choose smallest dimension
        float rad;
        // Example: a 400 by 800 view uses its 400 side, giving a radius of 120 and a stroke width
        // of 2.
        if (w > h) {
            rad = (float)h * radiusRatio;
            strokeWidth = (float)h * strokeRatio;
        } else {
            rad = (float)w * radiusRatio;
            strokeWidth = (float)w * strokeRatio;
        }
        radius = rad;

        // centre the circle in the view
        float centerX = w / 2;
        float centerY = h / 2;
        bounds = new RectF(centerX - rad, centerY - rad, centerX + rad, centerY + rad);

        initPaints();
    }

    public void setCurrent(int newValue) {
        float newVal = (float)newValue;
        // An unchanged value returns early to skip a redundant redraw.
        if (newVal == current) return;
        current = newVal;

        invalidate();
    }

    public void setRunning(boolean isRunning) {
        running = isRunning;

        // fade out the loading icon when running = false
        if (isRunning) {
            // Drops an earlier stop's fade, whose fill-after would keep the ring invisible.
            clearAnimation();
            setVisibility(VISIBLE);
            invalidate();
        } else {
            // Alpha goes from opaque to transparent over 1000 ms; fill-after keeps it transparent
            // while the view itself stays VISIBLE.
            Animation fadeEffect = new AlphaAnimation(1f, 0.0f);
            fadeEffect.setDuration(1000);
            fadeEffect.setFillAfter(true);
            startAnimation(fadeEffect);
        }
    }

    public float getCurrentRotation() {
        // With max at 100, a current of 25 gives 90 degrees, a quarter of the ring.
        return (current / max) * 360f;
    }
}
