/*
 * Scales a bitmap to the view's width and pins it to the bottom edge. If the scaled image is
 * taller than the view, its top is cropped; if it is shorter, the space above it is left empty.
 * onSizeChanged works out the source and destination rectangles, setImageBitmap re-runs that step
 * at the current size, and onDraw paints with whatever rectangles were last computed.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BottomLockedImageView extends ImageView {

    private Bitmap bitmap;
    private Rect sourceRect;
    private Rect destRect;

    public BottomLockedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the bitmap; a view already sized places it at once, otherwise onSizeChanged does.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // destRect stays null until onSizeChanged has run with a bitmap. setImageBitmap does not
        // hand the bitmap to ImageView and super.onDraw is not called, so this draw is the only
        // thing that shows it.
        if (bitmap != null && destRect != null) {
            canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap == null) {
            return;
        }

        // Trace: a 1080x1500 view and a 540x1000 bitmap give scale 2 and finalHeight 2000. That is
        // more than 1500, so the source starts at (2000-1500)/2 = 250 bitmap rows, and rows 250 to
        // 1000 fill the whole view.
        float scaleFactor = (float) w / bitmap.getWidth();
        int finalHeight = (int) (bitmap.getHeight() * scaleFactor);

        if (finalHeight > h) {
            destRect = new Rect(0, 0, w, h);
            sourceRect = new Rect(0, (int) ((finalHeight - h) / scaleFactor), bitmap.getWidth(), bitmap.getHeight());
        } else {
            // For a shorter image, the destination starts h - finalHeight pixels down. A null
            // source rectangle draws the whole bitmap.
            destRect = new Rect(0, h - finalHeight, w, h);
            sourceRect = null;
        }
    }
}
