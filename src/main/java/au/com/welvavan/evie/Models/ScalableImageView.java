/*
 * An image view that scales to the width it is offered, taking its height from the drawable's
 * shape or from a set aspectRatio, and that takes part in a parallax effect. setParallaxOffset
 * stores an offset and redraws; onDraw then cuts that many pixels off the bottom and shifts the
 * image up by half of it.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.popup.ParallaxItem;

public class ScalableImageView extends ImageView implements ParallaxItem {

    public boolean scalingEnabled = true;
    public boolean fixedRatio = false;
    public float aspectRatio = 0;
    private int parallaxOffset = 0;

    public ScalableImageView(Context context) {
        super(context);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An offset at least as tall as the canvas would leave nothing to show, so drawing is
        // skipped.
        if (parallaxOffset >= canvas.getHeight()) return;
        canvas.save();
        canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight() - parallaxOffset);
        // Example: on a 400-pixel canvas with an offset of 100, the image is clipped to 300 rows
        // and moved up 50 pixels.
        canvas.translate(0, parallaxOffset / -2);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A drawable with zero intrinsic width makes the division throw; the catch then clears
        // scalingEnabled and lets ImageView do the measuring.
        try {
            Drawable d = getDrawable();
            if (d == null) {
                // isn't set yet: use the fixed ratio, or a height of 0
                if (fixedRatio) {
                    int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(desiredWidth, (int) (desiredWidth * aspectRatio));
                } else {
                    setMeasuredDimension(0, 0);
                }
            } else {
                // scale to fixed width
                int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Example: an offered width of 1080 and an 800 by 600 drawable give a height of
                // 810; a positive aspectRatio such as 0.5 overrides this to 540.
                int desiredHeight = desiredWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth();
                if (aspectRatio > 0) desiredHeight = (int) (desiredWidth * aspectRatio);
                setMeasuredDimension(desiredWidth, desiredHeight);
            }
        } catch (Exception e) {
            // fall back to the default measurement
            scalingEnabled = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setParallaxOffset(int offset) {
        // An unchanged offset skips the redraw.
        if (offset == parallaxOffset) return;
        parallaxOffset = offset;
        invalidate();
    }

    @Override
    public int getParallaxOffset() {
        return parallaxOffset;
    }

    @Override
    public View getView() {
        return this;
    }
}
