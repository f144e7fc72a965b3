/*
 * Draws a circular badge behind the TextView's text: a filled disc, then an outline, then the text
 * itself. Colours come from setColours, which sets both fill and outline, or from setCircleColour,
 * which sets only the fill; until one of them is called, only the text is drawn. animateIn makes a
 * hidden badge appear with a spin and a scale-up.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import app.util.AppUtils;

public class BadgeView extends TextView {

    private Paint fillPaint;
    private Paint strokePaint;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates both paints afresh on every call. The outline width is 2dp converted to pixels, and
     * invalidate() asks for a redraw so the new colours show at once.
     */
    public void setColours(int fillColour, int strokeColour) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColour);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColour);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AppUtils.dpToPx(2, this.getContext()));

        invalidate();
    }

    /**
     * Runs only when the badge is not already visible, so repeated calls don't restart the
     * animation. The badge starts at 10% size turned -90 degrees, and the overshoot interpolator
     * grows it slightly past full size before it settles at scale 1 and rotation 0.
     */
    public void animateIn() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
            this.setScaleX(0.1f);
            this.setScaleY(0.1f);
            this.setRotation(-90);

            this.animate()
                    .setInterpolator(new OvershootInterpolator())
                    .scaleX(1)
                    .scaleY(1)
                    .rotation(0)
                    .start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the canvas width, so the circle only fits when width is no more than
        // height; a 40x40 badge gets radius 20 centred at (20,20). The fill is drawn before the
        // stroke so the outline sits on top.
        if (fillPaint != null) {
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f, strokePaint);
        }

        // Called last so the text is painted over both circles.
        super.onDraw(canvas);
    }

    /**
     * Replaces only the fill paint, so any outline set by setColours stays.
     */
    public void setCircleColour(int colour) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(colour);
        invalidate();
    }
}
