/*
 * A full-view loading pulse: once setRunning(true) starts a one-second looping animator, each
 * frame's value from 0 to 1 arrives in progress, and onDraw paints a solid background with a
 * circle whose radius grows from zero to half the view's width. The circle's centre comes from
 * onSizeChanged, and while no animator exists nothing is drawn.
 */
package au.com.welvavan.evie.Models;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ANLoadingView extends View {

    float rotation = 0;
    float centerX = 0;
    float centerY = 0;
    float offset = 0;
    float maxRadius = 20;
    float progress;
    boolean showLight = true;
    private Paint darkPaint;
    private Paint lightPaint;
    private ValueAnimator animator;

    public ANLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        offset = 0;
        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setColor(Color.BLACK);

        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The animator doubles as the running flag, so after setRunning(false) nulls it, the view
        // draws nothing and the invalidate there clears the pulse.
        if (animator == null) return;
        if (showLight) {
            canvas.drawARGB(255, 0, 0, 0);
            // The radius is progress times half the width: on a 400-pixel-wide view, a progress of
            // 0.5 gives a 100-pixel circle.
            canvas.drawCircle(centerX, centerY, progress * centerX, lightPaint);
        } else {
            canvas.drawARGB(255, 68, 68, 68);
            canvas.drawCircle(centerX, centerY, progress * centerX, darkPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = (float) w / 2f;
        centerY = (float) h / 2f;
    }

    @SuppressLint("NewApi")
    public void setRunning(boolean run) {
        // already running and asked to run
        if (run && animator != null) return;

        // stop running
        if (!run) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            invalidate();
        } else {
            // Animates from 0 to 1 every 1000 ms and repeats without end until setRunning(false)
            // cancels it; the update listener writes each value into progress.
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new LoadingUpdateListener(this));
            animator.addListener(new LoadingAnimatorListener(this));
            animator.start();
        }
    }

}
