/*
 * A view that fills a bar from its left edge across part of its width, in the colour given to
 * setBarColour. Nothing is drawn until a colour is set, or while the percent is 0.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ResultBar extends View {
    private float percent = 0;
    private Paint barPaint;
    
    public ResultBar( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        if ( barPaint == null || percent == 0 ) {
            return;
        }

        // percent acts as a fraction of the width: 0.25 on a 400 px wide view draws up to x = 100.
        int right = (int)( (float)getWidth() * percent );
        canvas.drawRect( 0, 0, right, this.getHeight(), barPaint);
    }
    
    public void setBarColour( int colour ) {
        barPaint = new Paint();
        barPaint.setColor( colour );
    }

    public void setPercent( float percent ) {
        this.percent = percent;
        this.invalidate();
    }
}
