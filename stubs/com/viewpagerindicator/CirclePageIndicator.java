/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator, whose androidx build no registry here
 * serves: a row of circles, one per page of an androidx ViewPager, outlined in the stroke colour,
 * with a filled circle in the fill colour on the current page that follows the scroll.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {

    private final PagerBinding binding = new PagerBinding(new PagerBinding.Owner() {
        @Override
        public void onPagesChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onPositionChanged() {
            invalidate();
        }
    });

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        binding.setViewPager(viewPager);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        binding.setOnPageChangeListener(listener);
    }

    /** Centre-to-centre distance of two circles. */
    private float spacing() {
        return 3 * radius;
    }

    /** The x of the first circle's centre, with the row centred in the padded width. */
    private float firstCentreX() {
        int count = binding.getCount();
        float rowWidth = (count - 1) * spacing();
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + innerWidth / 2f - rowWidth / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = binding.getCount();
        float strokeWidth = strokePaint.getStrokeWidth();
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * spacing() + 2 * radius : 0) + strokeWidth);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + strokeWidth);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = binding.getCount();
        if (count == 0) {
            return;
        }
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centreY = getPaddingTop() + innerHeight / 2f;
        float startX = firstCentreX();
        float circleRadius = radius - strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing(), centreY, circleRadius, strokePaint);
        }
        float filledX = startX + (binding.getPage() + binding.getOffset()) * spacing();
        canvas.drawCircle(filledX, centreY, radius, fillPaint);
    }
}
