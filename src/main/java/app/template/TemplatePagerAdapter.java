/*
 * Pager adapter that shows each ItemGroup as a page holding a ListView of its items under a shared
 * header. Each list starts with an empty spacer view as tall as the header. Lists built before the
 * header height is known are kept and resized when setHeaderHeight is called. Scrolling reports
 * how far the header should move through setHeaderOffset, and row taps go through
 * TabItemClickListener to openModule; subclasses implement both.
 */
package app.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import app.popup.StackShadowDrawable;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ItemGroup;

public abstract class TemplatePagerAdapter extends PagerAdapter implements AbsListView.OnScrollListener, Navigable {
    // lists created before the header height was known; resized once it arrives
    private ArrayList<ListView> listViews;
    /**
     * Only the first page built gets the layout animation.
     */
    boolean animate = true;
    private int headerHeight = 0;

    /**
     * Receives a vertical offset in pixels and the page position stored in the list's tag.
     */
    public abstract void setHeaderOffset(int h, int position);

    @Override
    public void setHeaderHeight(int height) {
        // Stored first so lists built after this call get the right spacer height directly.
        headerHeight = height;
        if (listViews != null) {
            for (ListView list : listViews) {
                // Once a header is added, the list's adapter wraps ItemAdapter and position 0 is
                // the spacer, so this returns the spacer view itself.
                View v = list.getAdapter().getView(0, null, list);
                ViewGroup.LayoutParams param = v.getLayoutParams();
                param.height = height;
                v.setLayoutParams(param);
            }
            // Cleared and dropped so later calls only update headerHeight.
            listViews.clear();
            listViews = null;
        }
    }

    ArrayList<ItemGroup> groups;
    Context context;
    PageTemplate pageTemplate;
    AppConfig config;

    public abstract void openModule(int templateId, int moduleId);

    public TemplatePagerAdapter(Context context, PageTemplate pageTemplate, ArrayList<ItemGroup> groups) {
        this.groups = groups;
        this.context = context;
        this.pageTemplate = pageTemplate;
        this.config = AppConfig.getInstance(context);
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        ListView listView = new ListView(context);
        StackShadowDrawable drawable = new StackShadowDrawable(AppUtils.dpToPx(92, context));
        listView.setDivider(drawable);
        listView.setDividerHeight(AppUtils.dpToPx(1, context));
        listView.setBackgroundColor(0xFFFFFFFF); // white
        listView.setCacheColorHint(0x00000000);
        listView.setDrawSelectorOnTop(true);
        listView.setOnScrollListener(this);
        // The tag carries the page position to onScroll, which receives only the list view.
        listView.setTag(position);

        View headerView = new View(context);
        // A height of 0 here is corrected later by setHeaderHeight, since such lists are also
        // queued below.
        headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, headerHeight));
        listView.addHeaderView(headerView);

        listView.setAdapter(new ItemAdapter(context, pageTemplate, groups.get(position).items));
        listView.setOnItemClickListener(new TabItemClickListener(this, position));

        ((ViewPager) collection).addView(listView, 0);
        // Only lists built before the height is known are queued.
        if (headerHeight == 0) {
            if (listViews == null) {
                listViews = new ArrayList<>();
            }
            listViews.add(listView);
        }

        if (animate) {
            listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.table_layout));
            // Cleared after the first use, so later pages appear without animation.
            animate = false;
        }

        return listView;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ListView itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position).title;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no child to measure.
        if (view.getChildCount() == 0) {
            return;
        }
        if (firstVisibleItem > 0) {
            // Once the spacer has scrolled off, the header is pushed fully up; with headerHeight
            // 200 the offset is -200.
            setHeaderOffset(-headerHeight, (int) view.getTag());
        } else {
            // While the spacer is visible, its top is the offset, so a list scrolled 50px gives
            // -50.
            setHeaderOffset(view.getChildAt(0).getTop(), (int) view.getTag());
        }
    }
}
