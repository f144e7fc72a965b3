/*
 * A view that measures itself square and fills that square with a disc in its secondary colour.
 * Through the SecondaryColorable interface, setSecondaryColor swaps the colour and redraws.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.helpscreen.SecondaryColorable;

public class CircleColorView extends View implements SecondaryColorable {

    private int secondaryColour;
    private Paint paint;

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColours();
    }

    /**
     * In the layout editor the disc is red; at run time it starts white.
     */
    private void initColours() {
        if (this.isInEditMode()) {
            secondaryColour = Color.RED;
        } else {
            secondaryColour = Color.WHITE;
        }

        initPaint();
    }

    private void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(secondaryColour);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the width; onMeasure makes the view square, so the disc fills it.
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two spec sizes whatever the spec modes are; a 300x200 spec
        // measures as 200x200.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = width;
        if (width > height) {
            size = height;
        }

        setMeasuredDimension(size, size);
    }

    @Override
    public void setSecondaryColor(int color) {
        secondaryColour = color;
        initPaint();
        invalidate();
    }
}
