/*
 * Stand-in for ViewPagerIndicator, whose androidx build no registry here serves: the link the
 * indicators keep to their ViewPager. It follows the pager's position, its adapter and the
 * adapter's pages, tells the indicator to redraw, and passes the page events on to the listener
 * the app set on the indicator.
 */
package com.viewpagerindicator;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

final class PagerBinding implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /** The indicator that shows the pager. */
    interface Owner {
        /** The pages changed: their number or titles. */
        void onPagesChanged();

        /** The current page or the scroll between pages changed. */
        void onPositionChanged();
    }

    private final Owner owner;

    private ViewPager pager;
    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener listener;

    /** The page at the left of the view while scrolling, else the current page. */
    private int page;
    /** How far the scroll has moved from {@link #page} to the next page, 0 to 1. */
    private float offset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampPage();
            owner.onPagesChanged();
        }
    };

    PagerBinding(Owner owner) {
        this.owner = owner;
    }

    void setViewPager(ViewPager viewPager) {
        if (pager == viewPager) {
            return;
        }
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
            pager.removeOnAdapterChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        watchAdapter(pager.getAdapter());
        page = pager.getCurrentItem();
        offset = 0;
        owner.onPagesChanged();
    }

    void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    /** Shows the given page in the pager, if there is one. */
    void selectPage(int index) {
        if (pager != null && index >= 0 && index < getCount()) {
            pager.setCurrentItem(index);
        }
    }

    int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    CharSequence getTitle(int index) {
        CharSequence title = adapter == null ? null : adapter.getPageTitle(index);
        return title == null ? "" : title;
    }

    int getPage() {
        return page;
    }

    float getOffset() {
        return offset;
    }

    /** The selected page: the current one, or while scrolling the one nearer the middle. */
    int getSelectedPage() {
        return offset > 0.5f ? page + 1 : page;
    }

    private void watchAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(pagesObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagesObserver);
        }
    }

    private void clampPage() {
        if (page >= getCount()) {
            page = Math.max(0, getCount() - 1);
            offset = 0;
        }
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        watchAdapter(newAdapter);
        page = viewPager.getCurrentItem();
        offset = 0;
        clampPage();
        owner.onPagesChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        page = position;
        offset = positionOffset;
        owner.onPositionChanged();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the user drags, onPageScrolled keeps the position; a jump by code lands here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            page = position;
            offset = 0;
            owner.onPositionChanged();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
