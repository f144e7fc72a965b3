/*
 * A text field that paints evenly spaced light grey rules behind its text, one per line,
 * continuing to the bottom of the view even when there is less text.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/** draws lines on the background of the EditText */
public class LinedEditText extends EditText {

    /**
     * One paint is shared by every instance, since it is static and set up once in the static
     * block.
     */
    private static Paint linePaint = new Paint();
    static {
        linePaint.setColor(Color.argb(255, 220, 220, 220));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = new Rect();

        // A line should be drawn under top line
        int baseline = getLineBounds(0, r);

        // Determine correct number of lines
        int lineHeight = getLineHeight();
        // Example: a 300-pixel-tall field with 50-pixel lines and 3 lines of text draws max(3, 6)
        // = 6 rules; longer text adds more rules.
        int linesOnScreen = (int) Math.max(getLineCount(), (getHeight() / lineHeight));

        for (int i = 0; i < linesOnScreen; i++) {
            canvas.drawLine(r.left, baseline + 5 + i* lineHeight, r.right, baseline + 5 + + i* lineHeight, linePaint);
        }

        // Called after the rules are drawn, so the text is painted on top of them.
        super.onDraw(canvas);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
