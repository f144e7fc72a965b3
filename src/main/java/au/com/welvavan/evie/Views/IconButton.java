/*
 * A TextView that draws an optional bitmap icon over its text. The icon fills a square taken from
 * the view's height, set by onSizeChanged, and is only drawn once both the icon and its bounds
 * exist.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconButton extends TextView {

    private Bitmap icon;
    private RectF iconBounds;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the icon sits on top of it.
        super.onDraw(canvas);

        if (this.icon != null && iconBounds != null) {
            canvas.drawBitmap(this.icon, null, iconBounds, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds depend only on the height: h=100 gives the square (20,20) to (80,80) at the
        // left side, whatever the width.
        float left = h * 0.2f;
        float top = h * 0.2f;
        float right = h * 0.8f;
        float bottom = h * 0.8f;
        iconBounds = new RectF(left, top, right, bottom);
    }

    /**
     * Neither overload invalidates, so a new icon shows on the next redraw.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resId);
        this.icon = bm;
    }
}
