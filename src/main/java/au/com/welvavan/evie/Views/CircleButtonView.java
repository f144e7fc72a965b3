/*
 * An ImageView that paints a filled circle behind its image, using AppConfig colour 29 by default;
 * setCircleColour can replace the colour.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.util.AppConfig;

public class CircleButtonView extends ImageView {
    Paint paint;

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(AppConfig.getInstance(getContext()).getColor(29));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the smaller side so the circle always fits; a 100x60 canvas gives radius 30 centred
        // at (50,30).
        float radius = canvas.getWidth();
        if (canvas.getWidth() > canvas.getHeight()) {
            radius = canvas.getHeight();
        }

        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius / 2f, paint);

        super.onDraw(canvas);
    }

    /**
     * Changes the paint but does not invalidate, so the new colour appears on the next redraw.
     */
    public void setCircleColour(int colour) {
        paint.setColor(colour);
    }
}
