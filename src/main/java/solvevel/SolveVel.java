package solvevel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import au.com.welvavan.stmary.R;

/**
 * Round check box drawn as a ring, a fill and a tick. It starts checked, and setChecked animates
 * over animationDuration ms.
 */
public class SolveVel extends View {
    /** Tag for debugging */
    private final String tag = "SolveVel";
    /** Canvas draw accessor */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Reference to Circle bounds */
    private RectF circleBounds = new RectF();
    /** Bounds of the background fill */
    private RectF outerBounds = new RectF();
    /** Path of the tick */
    private Path tickPath = new Path();
    /** Ratio used for Tick length computation */
    private final double innerRatio = Math.sin(Math.toRadians(27));
    /** Ratio used for Tick length computation */
    private final double outerRatio = Math.sin(Math.toRadians(63));
    /** Ring stroke width */
    private int strokeWidth = 2;
    /** Radius inside the ring stroke */
    private int radius;
    /** Drawing measurement */
    private int size;
    /** Tick geometry computed on layout */
    private float tickSize, offset, baseOffset, tickLength, totalLength, inset;

    /**
     * Used in drawing function for degree movement
     * {@link #onDraw(Canvas canvas)}
     *  */
    float sweepAngle;
    /**
     * Drawn length of the tick.
     * {@link #onDraw(Canvas canvas)}
     *  */
    float progressLength;
    /** Checked state */
    private boolean checked = true;
    /** Transparency manipulation */
    int alpha = 255;
    /** Drawing manipulation */
    private int strokeColor = Color.BLUE, fillColor = Color.WHITE;
    /** Reference to the listener so it can be called to update the UI */
    private CheckedChangeListener listener;
    /** Constant used for drawing measurements */
    private final int defaultSize = 40;
    /** Control for default animation length */
    private final int animationDuration = 500;

    /**
     * Passes touch events through with default behaviour.
     *
     * @param ev - Touch event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public SolveVel(Context context) {
        this(context, null);
    }

    /**
     * Canvas draw manipulation, drawing using fixed positions and angles
     * for the tick/progress animation
     *
     * @param canvas - Canvas reference
     */
    private void drawRing(Canvas canvas) {
        //Draw progress ring
        setupProgressPaint();
        // Both arcs start at 202 degrees. The progress arc sweeps forward by sweepAngle and the
        // faded one backward by 360 - sweepAngle, so together they always close the circle. At 90,
        // one covers 202 to 292 and the other the remaining 270.
        canvas.drawArc(circleBounds, 202, sweepAngle, false, paint);

        //Draw static ring
        setupRingPaint();
        canvas.drawArc(circleBounds, 202, sweepAngle - 360, false, paint);

        //Draw background fill
        setupFillPaint();
        // outerBounds sits half a stroke inside circleBounds, so the fill reaches the inner edge
        // of the ring stroke. It is drawn last with the animated alpha.
        canvas.drawArc(outerBounds, 0, 360, false, paint);
    }

    /**
     * The function that draws the tick with parameterised behaviour,
     * Can be used to animate the movement independently
     *
     * @param canvas - Canvas reference
     */
    private void drawTick(Canvas canvas) {
        // Zero means unchecked or fully shrunk, so nothing is drawn.
        if (progressLength == 0) {
            return;
        }

        //Draw tick
        setupTickPaint();
        tickPath.reset();

        // Three phases by length. First the short stroke grows down and right at 45 degrees. Then
        // the long stroke rises from the corner. Past totalLength the start slides along the short
        // stroke, so both ends move. size is an int, so 2 * size / 3 truncates: size 100 gives 66.
        if (progressLength <= ((2 * size / 3) - offset - inset)) {
            tickPath.moveTo(inset, inset + offset);
            tickPath.lineTo(inset + progressLength, inset + offset + progressLength);
        } else if (progressLength <= totalLength) {
            tickPath.moveTo(inset, inset + offset);
            tickPath.lineTo((2 * size / 3) - offset, (2 * size / 3));
            tickPath.lineTo(
                    inset + progressLength,
                    (2 * size / 3) - (progressLength - ((2 * size / 3) - offset - inset)));
        } else {
            float leftoverLength = progressLength - totalLength;
            tickPath.moveTo(inset + leftoverLength, inset + offset + leftoverLength);
            tickPath.lineTo((2 * size / 3) - offset, (2 * size / 3));
            tickPath.lineTo(
                    inset + totalLength + leftoverLength,
                    (2 * size / 3) - (totalLength - ((2 * size / 3) - offset - inset) + leftoverLength));
        }

        canvas.drawPath(tickPath, paint);
    }

    /**
     * Reads the stroke width and colours from the XML attributes, if any,
     * and sets up the paint.
     *
     * @param attrs Attributes from the layout
     */
    private void readAttributes(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SolveVel);
            // strokeWidth holds dp until here, so this must run once, or the width is converted
            // twice.
            strokeWidth = (int) ta.getDimension(R.styleable.SolveVel_solveVelStrokeWidth, toPixels(strokeWidth));
            strokeColor = ta.getColor(R.styleable.SolveVel_solveVelStrokeColor, strokeColor);
            fillColor = ta.getColor(R.styleable.SolveVel_solveVelFillColor, fillColor);
            ta.recycle();
        } else {
            strokeWidth = toPixels(strokeWidth);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }


    /** Paint for the faded static ring */
    private void setupRingPaint() {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        // 64 of 255 gives about a quarter opacity for the unswept part of the ring.
        paint.setAlpha(64);
    }

    /** Paint for the tick */
    private void setupTickPaint() {
        // Each setup method resets style, width, colour and alpha, because every draw shares one
        // Paint.
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    /** Paint for the background fill */
    private void setupFillPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        paint.setAlpha(alpha);
    }

    /** Paint for the progress ring */
    private void setupProgressPaint() {
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    /** Animation process controller */
    private void animateToggle() {
        clearAnimation();

        if (checked) {
            animateCheck();
        } else {
            animateUncheck();
        }
    }

    /**
     * Animation for check progress.
     * The animator runs from 0 to 1; up to the threshold the ring sweep
     * shrinks, while the tick grows over the whole run and the fill fades in.
     */
    private void animateCheck() {
        ValueAnimator checkAnimation = new ValueAnimator();
        // maxProgress is the tick length at rest. For size 100 and strokeWidth 2 px: radius 48,
        // offset 22.98, inset 6.23, tickLength 20.43, tickSize 21.27, totalLength 58.30. So
        // maxProgress is 72.50 and the threshold is 58.30 / 72.50 = 0.80.
        float maxProgress = totalLength + tickLength - inset;
        float halfProgress = totalLength / maxProgress;

        checkAnimation.setFloatValues(0, 1);
        checkAnimation.addUpdateListener(
                new CheckAnimatorUpdate(this, maxProgress, halfProgress, (360 / halfProgress)));
        checkAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        checkAnimation.setDuration(animationDuration).start();
    }

    /**
     * Inverse of the Check action.
     * The tick shrinks and the fill fades out; after the threshold the ring sweep grows back.
     */
    private void animateUncheck() {
        ValueAnimator uncheckAnimation = new ValueAnimator();
        float maxProgress = totalLength + tickLength - inset;
        // This threshold is 1 minus the check threshold (0.20 for size 100), so unchecking plays
        // the check run backwards.
        float halfProgress = (tickLength - inset) / maxProgress;

        uncheckAnimation.setFloatValues(0, 1);
        uncheckAnimation.addUpdateListener(
                new UncheckAnimatorUpdate(this, maxProgress, halfProgress, (360 / (1 - halfProgress))));
        uncheckAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        uncheckAnimation.setDuration(animationDuration).start();
    }

    /**
     * Sets the checked state, with or without animation, and notifies the listener.
     *
     * @param newChecked flag
     * @param animated flag
     */
    public void applyChecked(boolean newChecked, boolean animated) {
        // An unchanged state neither redraws nor notifies. A new box is already checked, so
        // setChecked(true) does nothing.
        if (newChecked == checked) {
            return;
        }

        checked = newChecked;

        if (animated) {
            animateToggle();
        } else {
            if (newChecked) {
                alpha = 255;
                sweepAngle = 0;
                // These are the end values the animators reach at fraction 1.
                progressLength = totalLength + tickLength - inset;
            } else {
                alpha = 0;
                sweepAngle = 360;
                progressLength = 0;
            }

            invalidate();
        }

        // The listener is notified at once, before any animation finishes.
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas);
        drawTick(canvas);
    }

    /** Computes the ring bounds and tick geometry from the view width */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Geometry comes from the width alone; onMeasure keeps the view square.
        size = getWidth();
        radius = (getWidth() - 2 * strokeWidth) / 2;
        circleBounds.set(strokeWidth,
                strokeWidth,
                size - strokeWidth,
                size - strokeWidth);
        outerBounds.set(circleBounds);
        outerBounds.inset(strokeWidth / 2, strokeWidth / 2);

        //Set scalars
        offset = (float) ((size / 2) - (radius * innerRatio + (radius - radius * outerRatio)));
        baseOffset = 0;
        inset = (float) (radius * (1 - outerRatio)) + (strokeWidth / 2);
        tickLength = baseOffset + inset + ((2 * size / 3) - offset) * 0.33F;
        tickSize = baseOffset + ((size / 3) + offset) * 0.38F;
        totalLength = (float) (size - (tickSize + tickLength));
        // Each layout sets the tick to the end length of the current state.
        progressLength = checked ? (totalLength + tickLength - inset) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only when both sides are AT_MOST is the 40 dp default used, minus margins. At density 2
        // with 8 px margins each side this is 80 - 16 = 64 px. The layout params must be
        // MarginLayoutParams for the cast.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) getLayoutParams());
            width = Math.min(
                    toPixels(defaultSize)
                            - layoutParams.leftMargin
                            - layoutParams.rightMargin,
                    toPixels(defaultSize)
                            - layoutParams.bottomMargin
                            - layoutParams.topMargin);
            height = width;
        }

        // The view is square, using the smaller side after padding.
        int min = Math.min(
                width - getPaddingLeft() - getPaddingRight(),
                height - getPaddingBottom() - getPaddingTop());

        setMeasuredDimension(min, min);
    }

    /**
     * Initialisation from code or XML
     */
    public SolveVel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read once per view, which the dp-to-pixel conversion of strokeWidth
        // requires.
        readAttributes(attrs);
    }

    /**
     * Converts density independent pixels to pixels.
     *
     * @param dp value to adjust
     * @return
     */
    private int toPixels(int dp) {
        float screenDensity = getContext().getResources().getDisplayMetrics().density;
        // Truncates: 2 dp gives 3 at density 1.5 and 5 at density 2.625.
        return (int) (screenDensity * dp);
    }

    /**
     * Super is passed through with default behaviour
     *
     * @param state
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Provides default capture behaviour
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setChecked(boolean checked) {
        // Always animates; applyChecked(checked, false) sets the state without animation.
        applyChecked(checked, true);
    }

    /**
     * Sets the listener notified when the checked state changes
     * @param listener - Object notified of the state of the checkbox
     */
    public void setOnCheckesdChangeLitener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Allows the checkbox outline colour to be set on demand by the adding part
     * @param color - Outline color
     */
    public void setStrokeColor(int color) { this.strokeColor = color; }
}
