/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator, whose androidx build no registry here
 * serves: a scrolling row of tabs, one per page of an androidx ViewPager, titled with the pages'
 * titles. A tap on a tab shows its page; the selected tab is bold and underlined and scrolled into
 * view.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabPageIndicator extends HorizontalScrollView {

    private final PagerBinding binding = new PagerBinding(new PagerBinding.Owner() {
        @Override
        public void onPagesChanged() {
            buildTabs();
        }

        @Override
        public void onPositionChanged() {
            showSelected();
        }
    });

    private final LinearLayout tabLayout;

    private final Paint underlinePaint = new Paint();

    private final float density;

    private int textPaintColor = 0xFF000000;

    /** The tab shown as selected, or -1 before there is one. */
    private int selectedTab = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Tabs fill the width when they are fewer than fit; otherwise the row scrolls.
        setFillViewport(true);
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        underlinePaint.setColor(textPaintColor);
    }

    /** The colour of the tab titles and of the selected tab's underline. */
    public void setTextPaintColor(int color) {
        textPaintColor = color;
        underlinePaint.setColor(color);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(color);
        }
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        binding.setViewPager(viewPager);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        binding.setOnPageChangeListener(listener);
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        int horizontal = (int) (16 * density);
        int vertical = (int) (12 * density);
        for (int i = 0; i < binding.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(binding.getTitle(i));
            tab.setTextColor(textPaintColor);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(horizontal, vertical, horizontal, vertical);
            tab.setOnClickListener(v -> binding.selectPage(index));
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectedTab = -1;
        showSelected();
    }

    private void showSelected() {
        int selected = binding.getSelectedPage();
        if (selected != selectedTab) {
            selectedTab = selected;
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                TextView tab = (TextView) tabLayout.getChildAt(i);
                tab.setSelected(i == selected);
                tab.setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            scrollToTab(selected);
        }
        invalidate();
    }

    private void scrollToTab(final int index) {
        if (index < 0 || index >= tabLayout.getChildCount()) {
            return;
        }
        // Laid-out tabs are needed to know where the tab is; before that, wait for the layout.
        post(() -> {
            if (index < tabLayout.getChildCount()) {
                View tab = tabLayout.getChildAt(index);
                smoothScrollTo(tabLayout.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabLayout.getChildCount();
        int page = binding.getPage();
        if (page >= count) {
            return;
        }
        // The underline slides from the current tab towards the next one with the scroll.
        View from = tabLayout.getChildAt(page);
        // Tab bounds are in the row's coordinates; the row sits at its left in this view's content.
        float lineLeft = tabLayout.getLeft() + from.getLeft();
        float lineRight = tabLayout.getLeft() + from.getRight();
        float offset = binding.getOffset();
        if (offset > 0 && page + 1 < count) {
            View to = tabLayout.getChildAt(page + 1);
            lineLeft += (tabLayout.getLeft() + to.getLeft() - lineLeft) * offset;
            lineRight += (tabLayout.getLeft() + to.getRight() - lineRight) * offset;
        }
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(lineLeft, bottom - 3 * density, lineRight, bottom, underlinePaint);
    }
}
