/*
 * Stand-in for ViewPagerIndicator's TitlePageIndicator, whose androidx build no registry here
 * serves: shows the title of the current page of an androidx ViewPager in the middle, in the
 * selected colour and bold, with the titles of the pages before and after it at the edges in the
 * text colour; the titles slide with the scroll.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View {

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

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int textColor = 0xFF666666;
    private int selectedColor = 0xFF000000;

    /** Space above and below the titles, and kept free at the left and right edges. */
    private final float gap;

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        gap = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        binding.setViewPager(viewPager);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        binding.setOnPageChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * gap + metrics.descent - metrics.ascent);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = binding.getCount();
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft() + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float middle = (left + right) / 2f;
        // One page of scroll moves a title from the middle to an edge.
        float halfWidth = (right - left) / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float baseline = getPaddingTop() + innerHeight / 2f - (metrics.ascent + metrics.descent) / 2f;

        float position = binding.getPage() + binding.getOffset();
        int selected = binding.getSelectedPage();
        // The selected title first; a neighbour is drawn only where it does not overlap it.
        float[] selectedSpan = drawTitle(canvas, selected, position, left, right, middle, halfWidth, baseline, null);
        for (int i = Math.max(0, binding.getPage() - 1); i <= Math.min(count - 1, binding.getPage() + 1); i++) {
            if (i != selected && Math.abs(i - position) <= 1f) {
                drawTitle(canvas, i, position, left, right, middle, halfWidth, baseline, selectedSpan);
            }
        }
    }

    /** Draws page i's title unless it would overlap the span given; returns its left and right x. */
    private float[] drawTitle(Canvas canvas, int i, float position, float left, float right, float middle,
                              float halfWidth, float baseline, float[] avoid) {
        boolean isSelected = avoid == null;
        textPaint.setColor(isSelected ? selectedColor : textColor);
        textPaint.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        CharSequence title = TextUtils.ellipsize(binding.getTitle(i), textPaint, right - left, TextUtils.TruncateAt.END);
        float titleWidth = textPaint.measureText(title, 0, title.length());
        float centre = middle + (i - position) * halfWidth;
        // A neighbour's title stays whole at the edge instead of running off the view.
        float x = Math.max(left, Math.min(right - titleWidth, centre - titleWidth / 2f));
        if (avoid == null || x + titleWidth + gap <= avoid[0] || x >= avoid[1] + gap) {
            canvas.drawText(title, 0, title.length(), x, baseline, textPaint);
        }
        return new float[] {x, x + titleWidth};
    }
}
