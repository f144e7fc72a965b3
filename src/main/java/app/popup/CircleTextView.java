/*
 * Draws a list marker in the left padding of a TextView. The marker is the set list text, centered
 * halfway across the padding, or a small filled dot when no text is set; both use configured color
 * 11.
 */
package app.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import app.util.AppConfig;
import app.util.AppUtils;

public class CircleTextView extends TextView {

    Paint textPaint;
    String listText;
    float textX;
    float circleRadius;
    float circleCenterY;

    public CircleTextView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        Typeface tf = Typeface.create("", Typeface.BOLD);
        textPaint.setTypeface(tf);
        textPaint.setColor(AppConfig.getInstance(context).getColor(11));
        // The dot has a 3 dp radius and its center sits 11 dp below the top of the view.
        circleRadius = AppUtils.dpToPx(3, context);
        circleCenterY = AppUtils.dpToPx(11, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(listText != null && listText.length() > 0) {
            // The baseline sits just under one line height, so the marker lines up with the first
            // line of the body text.
            float textY = getLineHeight() * 0.96f;
            canvas.drawText(listText, textX, textY, textPaint);
        }
        else {
            canvas.drawCircle(textX, circleCenterY, circleRadius, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The marker's center is set halfway across the padding, in the view's own
        // coordinates.
        textX = getPaddingLeft() / 2f;
    }

    /**
     * Copies the size onto the marker paint as well, so the marker text follows later size
     * changes.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        textPaint.setTextSize(size);
    }

    /**
     * Nothing is invalidated here, so the new marker appears on the next redraw.
     */
    public void setListText(String text) {
        listText = text;
    }
}
