/*
 * An image viewer with one-finger drag, two-finger pinch zoom and tap-driven zoom. The field
 * matrix holds the current transform: onTouchEvent edits it and applies it straight away, while
 * zoomToPoint, toggleZoom and snapToBounds build a target matrix and animate imageMatrix towards
 * it with ObjectAnimator and MatrixEvaluator. touchEnabled gates all input. It starts false, is
 * cleared while a zoom animation runs and briefly after each finger lift, and is set again by
 * enableTouch and snapToBounds. minScale, the fit-inside scale, is recomputed whenever a bitmap is
 * set.
 */
package au.com.welvavan.evie.Views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.util.MatrixEvaluator;

public class FancyImageView extends ImageView {

    /**
     * The working transform; touch handling replays gestures onto it from savedMatrix.
     */
    Matrix matrix = new Matrix();
    /**
     * A snapshot taken when a drag or pinch starts. Moves rebuild from it so offsets don't pile up
     * event after event.
     */
    private Matrix savedMatrix = new Matrix();


    /**
     * 0 means idle, 1 means a one-finger drag, and 2 means a pinch.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDistance = 1f;
    private float[] touchCoords = null;
    /**
     * The last pinch ratio that stayed inside the scale limits; it is reused when a move would go
     * past them.
     */
    private float savedScale = 1f;
    boolean touchEnabled = false;
    /**
     * Stays 0 until updateMinScale runs with a drawable.
     */
    private float minScale;

    private GestureDetector gestureDetector;

    public FancyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    private void setup() {
        getViewTreeObserver().addOnPreDrawListener(new ScaleOnPreDrawListener(this));
        gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The fit-inside scale. A 1000x800 view with a 2000x1000 drawable gives 0.5 and 0.8, so
     * minScale is 0.5. It needs both the view size and the drawable to be known.
     */
    final void updateMinScale() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            float widthMin = getWidth() / (float) drawable.getIntrinsicWidth();
            float heightMin = getHeight() / (float) drawable.getIntrinsicHeight();
            minScale = Math.min(widthMin, heightMin);
        }
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void zoomToPoint(float x, float y) {
        float dx = -x + (getWidth() / 2f);
        float dy = -y + (getHeight() / 2f);

        matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        matrix.postScale(2f, 2f, getWidth() / 2f, (getHeight() / 2f));
        ObjectAnimator anim = ObjectAnimator.ofObject(FancyImageView.this, "imageMatrix", new MatrixEvaluator(), getImageMatrix(), matrix);
        anim.setDuration(1000L);
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void snapToBounds() {
        // Keeps the image's left edge no further right than the view centre, and its right edge no
        // further left than the centre; the same applies vertically. For a 1000-wide view and a
        // 2000-wide drawable at scale 1, x must stay between -1500 and 500.
        float values[] = new float[9];
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];

        boolean withinXBounds;
        boolean withinYBounds;

        float xLimitLeft = -((getDrawable().getIntrinsicWidth() * values[Matrix.MSCALE_X]) - (getWidth() / 2f));
        float yLimitTop = -((getDrawable().getIntrinsicHeight() * values[Matrix.MSCALE_Y]) - (getHeight() / 2f));

        if (x > (getWidth() / 2f)) {
            values[Matrix.MTRANS_X] = (getWidth() / 2f);
            withinXBounds = false;
        } else if (x < xLimitLeft) {
            values[Matrix.MTRANS_X] = xLimitLeft;
            withinXBounds = false;
        } else {
            withinXBounds = true;
        }

        if (y > (getHeight() / 2f)) {
            values[Matrix.MTRANS_Y] = (getHeight() / 2f);
            withinYBounds = false;
        } else if (y < yLimitTop) {
            values[Matrix.MTRANS_Y] = yLimitTop;
            withinYBounds = false;
        } else {
            withinYBounds = true;
        }

        // If we were out of bounds, animate to in bounds
        if (!(withinXBounds && withinYBounds)) {
            matrix.setValues(values);

            ObjectAnimator anim = ObjectAnimator.ofObject(FancyImageView.this, "imageMatrix", new MatrixEvaluator(), getImageMatrix(), matrix);
            anim.setDuration(400L);
            anim.start();
        }

        // Touch comes back on straight away, even while the snap animation is still running.
        touchEnabled = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void toggleZoom(float tapX, float tapY) {
        float values[] = new float[9];
        matrix.getValues(values);
        // Exact float equality: only an image at exactly the fitted scale zooms in; any other
        // scale resets to the fit.
        if (values[Matrix.MSCALE_X] == minScale) {
            touchEnabled = false;
            // Turns the tap into image coordinates, negates it and adds half the view size. After
            // the 2x scale about the centre, the tapped image point sits at the view centre.
            float newX = -(tapX - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
            float newY = -(tapY - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
            newX += getWidth() / 2f;
            newY += getHeight() / 2f;

            matrix = new Matrix();
            matrix.setTranslate(newX, newY);
            matrix.postScale(2f, 2f, getWidth() / 2f, getHeight() / 2f);
            ObjectAnimator anim = ObjectAnimator.ofObject(FancyImageView.this, "imageMatrix", new MatrixEvaluator(), getImageMatrix(), matrix);
            anim.setDuration(400L);
            anim.addListener(new ZoomEndListener(FancyImageView.this));
            anim.start();
        } else {
            touchEnabled = false;

            // Work out the space left at this zoom level
            float freeSpaceX = getWidth() - (minScale * getDrawable().getIntrinsicWidth());
            float freeSpaceY = getHeight() - (minScale * getDrawable().getIntrinsicHeight());

            matrix = new Matrix();
            matrix.setScale(minScale, minScale);
            matrix.postTranslate(freeSpaceX / 2f, freeSpaceY / 2f);

            ObjectAnimator anim = ObjectAnimator.ofObject(FancyImageView.this, "imageMatrix", new MatrixEvaluator(), getImageMatrix(), matrix);
            anim.setDuration(400L);
            anim.addListener(new ResetZoomListener(FancyImageView.this));
            anim.start();
        }
    }

    /**
     * Recycles the bitmap and then clears the drawable, so the view stops drawing it. Drawables
     * that are not BitmapDrawables are left alone.
     */
    public void recycleBitmap() {
        Drawable d = getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            ((BitmapDrawable) d).getBitmap().recycle();
            setImageDrawable(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled means the events reach the parent instead.
        if (!touchEnabled) {
            return false;
        }
        // Anything the gesture detector consumes skips the drag and pinch handling below.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Blocks input until TouchResetRunnable runs 50ms later, then falls through to
                // reset the gesture state.
                touchEnabled = false;
                new Handler().postDelayed(new TouchResetRunnable(this), 50L);
                // No break, deliberate fallthrough
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                touchCoords = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch only starts when the fingers are more than 10px apart; this keeps the
                // later ratio from being divided by a near-zero distance.
                oldDistance = spacing(ev);
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, ev);
                    savedScale = 1.0f;
                    touchMode = 2;
                }
                touchCoords = new float[4];
                touchCoords[0] = ev.getX(0);
                touchCoords[1] = ev.getX(1);
                touchCoords[2] = ev.getY(0);
                touchCoords[3] = ev.getY(1);
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_DOWN:
                // Starts a drag from the current transform and touch point.
                savedMatrix.set(matrix);
                startPoint.set(ev.getX(), ev.getY());
                touchMode = 1;
                touchCoords = null;
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Rebuilds from the snapshot plus the total offset since the finger went down.
                    matrix.set(savedMatrix);
                    float dx = ev.getX() - startPoint.x;
                    float dy = ev.getY() - startPoint.y;
                    matrix.postTranslate(dx, dy);
                } else if (touchMode == 2) {
                    float newDist = spacing(ev);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The ratio is measured from the start of the pinch. If the resulting
                        // absolute scale falls outside 0.5 to 3.5, the last accepted ratio is
                        // reapplied instead. For example, with a saved scale of 2, fingers moving
                        // from 100 to 200px apart give ratio 2 and scale 4, so the earlier ratio
                        // is used.
                        float scale = newDist / oldDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        float[] values = new float[9];
                        matrix.getValues(values);
                        if (values[Matrix.MSCALE_X] > 3.5f || values[Matrix.MSCALE_X] < 0.5f) {
                            matrix.set(savedMatrix);
                            matrix.postScale(savedScale, savedScale, midPoint.x, midPoint.y);
                        } else {
                            savedScale = scale;
                        }
                    }
                }
                setImageMatrix(matrix);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Recomputes the fit scale for the new bitmap; this gives 0 or infinity if the view has no
        // size yet.
        updateMinScale();
    }

    public void enableTouch() {
        touchEnabled = true;
    }
}
