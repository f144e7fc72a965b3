/*
 * Shows module sections as swipeable pages, with a title indicator added to the subheader above a
 * ViewPager. Page type 301 gives one page per session date, and type 303 gives one page per
 * calendar month. populateContent builds the pager and picks the starting page. onPageSelected
 * reads the scroll of the selected page's list and passes it to updateParallax, which moves the
 * header, subheader and status-bar shadow and shows or hides the date-picker button. openAction
 * stores the current page in savedPage so a rebuild can return to it, and onDateSet jumps to the
 * page whose date matches the picker.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.ModuleStatus;
import app.template.CalendarBuilder;
import app.template.TablePagerAdapter;
import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ItemGroup;
import au.com.welvavan.stmary.R;

public class DatesPagerFragment extends BaseModuleFragment implements ViewPager.OnPageChangeListener,
        DatePickerDialog.OnDateSetListener {

    ViewPager pager = null;
    /**
     * -1 means no page has been saved yet.
     */
    int savedPage = -1;
    int lastPage = -1;
    /**
     * Status bar height, or 0 when there is none, set in populateContent; it is the part of the
     * header that stays covered when collapsed.
     */
    int headerHeight = 0;
    int filterId = 0;
    View shadowView2;
    FloatingActionButton fab;

    /**
     * Previous scrollHeight, compared against the new one to tell the scroll direction for the
     * button.
     */
    float lastOffset = 0;

    @Override
    protected boolean shouldAnimateIn() {
        return true;
    }

    @TargetApi(14)
    final void updateParallax(float scrollHeight, boolean smoothScroll) {
        if (smoothScroll) {
            final int target = -(int)scrollHeight;

            headerFragment.getView().setVisibility(View.VISIBLE);
            final int currentParallax = headerFragment.getParallaxOffset();
            if (currentParallax != target) {
                // The header offset is animated from its current value to the target through
                // ParallaxAnimationListener, and only when the two differ.
                ValueAnimator animator = ValueAnimator.ofInt(currentParallax, target);
                animator.setDuration(150);
                animator.addUpdateListener(new ParallaxAnimationListener(this));
                animator.start();
            }

            // While the scroll has not passed scaleFactor, the shadow fades in proportionally:
            // with scaleFactor 300, headerHeight 60 and scrollHeight -120, alpha is 120 / 240 =
            // 0.5.
            if (scaleFactor >= -scrollHeight) {
                if (headerHeight > 0) {
                    shadowView2.animate().alpha(-scrollHeight / (scaleFactor-headerHeight)).setDuration(150).start();
                }

                // The subheader follows the scroll but is clamped at -(header view height -
                // headerHeight): with a 400 px header and 60 px status bar it stops at -340, so a
                // scroll of -100 moves it by -100.
                if (-scrollHeight >= headerFragment.getView().getHeight()-headerHeight) {
                    subheaderLayout.animate().translationY(-headerFragment.getView().getHeight()+headerHeight).setDuration(150).start();
                }
                else {
                    subheaderLayout.animate().translationY(scrollHeight).setDuration(150).start();
                }
            }
            else {
                // Past scaleFactor the subheader is pinned at its clamp and the shadow is fully
                // opaque; in this animated branch the header stays visible.
                subheaderLayout.animate().translationY(-headerFragment.getView().getHeight()+headerHeight).setDuration(150).start();
                shadowView2.animate().alpha(1.0f).setDuration(150).start();
            }
        }
        else {
            if (scaleFactor >= -scrollHeight) {
                headerFragment.getView().setVisibility(View.VISIBLE);
                headerFragment.setParallaxOffset((int)-scrollHeight);

                if (headerHeight > 0)
                    shadowView2.setAlpha(-scrollHeight / (scaleFactor-headerHeight));

                if (-scrollHeight >= headerFragment.getView().getHeight()-headerHeight) {
                    subheaderLayout.setTranslationY(-headerFragment.getView().getHeight()+headerHeight);
                }
                else {
                    subheaderLayout.setTranslationY(scrollHeight);
                }
            }
            else {
                // In the immediate branch the header is hidden once scrolled past scaleFactor, and
                // the subheader and shadow take their fully collapsed values.
                headerFragment.getView().setVisibility(View.INVISIBLE);
                subheaderLayout.setTranslationY(-headerFragment.getView().getHeight()+headerHeight);
                shadowView2.setAlpha(1.0f);
            }
        }

        if (fab != null) {
            // The button shows when the offset rises, meaning the content is moving back toward
            // the top, and hides otherwise; lastOffset only advances while a button exists.
            if (scrollHeight > lastOffset) {
                fab.show(true);
            }
            else {
                fab.hide(true);
            }

            lastOffset = scrollHeight;
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        if (pager != null) {
            RectF trackedRect;
            if (pager.getAdapter().getCount() < 2)
                return false;
            int[] coords = new int[2];
            pager.getLocationOnScreen(coords);
            trackedRect = new RectF(coords[0], coords[1], coords[0]+pager.getWidth(), coords[1]+pager.getHeight());
            return trackedRect.contains(event.getRawX(), event.getRawY());
        }
        else return false;
    }

    @Override
    protected void addHeaderSubheader() {
        // A set filter takes its subheader text from the filter's own string, otherwise from this
        // module's.
        if (filterId != 0) {
            addSimpleSubheader(AppConfig.getInstance(getContext()).getString(5, filterId, 1));
        }
        else {
            addSimpleSubheader(AppConfig.getInstance(getContext()).getStringForModule(this, 1));
        }
    }

    @Override
    public void populateContent(RelativeLayout contentLayout) {
        AppConfig config = AppConfig.getInstance(getContext());

        int overriddenSize = config.getInt(pageTemplate.templateId, moduleId, 200);
        // A configured size replaces the template's item limit only when it is positive.
        if (overriddenSize > 0) pageTemplate.maxItems = overriddenSize;

        TitlePageIndicator titleIndicator = new TitlePageIndicator(getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int titleColor = config.getColor(9);
        titleIndicator.setTextColor(titleColor);
        titleIndicator.setSelectedColor(titleColor);
        titleIndicator.setLayoutParams(titleParams);

        // The container's horizontal padding is moved onto each existing child, so the indicator
        // added next can run edge to edge.
        int defaultPadding = subheaderLayout.getPaddingLeft();
        subheaderLayout.setPadding(0, subheaderLayout.getPaddingTop(), 0, 0);
        for (int i=0; i< subheaderLayout.getChildCount(); i++) {
            subheaderLayout.getChildAt(i).setPadding(defaultPadding, 0, defaultPadding, 0);
        }
        subheaderLayout.addView(titleIndicator);

        pager = new ViewPager(getContext());
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (bottomBannerId > 0) {
            pagerParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        }
        else {
            pagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        pager.setBackgroundColor(0xFFFFFFFF);
        pager.setLayoutParams(pagerParams);
        // Up to six pages on each side of the current one are kept alive.
        pager.setOffscreenPageLimit(6);

        if (pageTemplate.pageType == 301) {
            // Children must be loaded before the adapter is built, because each date page lists
            // its section's children.
            loadSecondaryItems();   // Make sure to establish all the session dates and associated sessions

            if (BoothRepository.isTracked(getContext(), secondaryArgs.childTemplateId))
                cachedItems = BoothRepository.loadStatuses(getContext(), secondaryArgs.childTemplateId);
            adapter = new SessionPagerAdapter(this, getContext(), secondaryArgs, sectionItems);

            // The status refresh task starts only when cached statuses exist; the adapter receives
            // the cache even when it is null.
            if (cachedItems != null) (new SessionsPagerTask(this, getContext(), cachedItems, secondaryArgs.childTemplateId)).execute();
            adapter.setPageTables(cachedItems);

            pager.setAdapter(adapter);

            // Default to the saved page, otherwise the current day.
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // Locale.ENGLISH keeps the digits in a form that matches the stored yyyy-MM-dd
            // strings.
            final String today = df2.format(new Date());

            boolean pageSet = false;
            if (savedPage > -1 && pager.getAdapter().getCount() > savedPage) {
                pager.setCurrentItem(savedPage);
                pageSet = true;
            }

            // Find the index associated with the current day
            if (!pageSet) {
                for (Module item : sectionItems) {
                    // The first section whose date string equals today's, ignoring case, becomes
                    // the current page; with no match the pager stays on page 0.
                    if (config.getStringForModule(item, 2).equalsIgnoreCase(today)) {
                        int idx = sectionItems.indexOf(item);
                        pager.setCurrentItem(idx);
                        break;
                    }
                }
            }

            // Add a date picker when there are at least 10 session dates
            if (sectionItems.size() >= 10) {
                fab = new com.github.clans.fab.FloatingActionButton(requireContext());
                contentLayout.addView(fab);

                RelativeLayout.LayoutParams fabParams = (RelativeLayout.LayoutParams)fab.getLayoutParams();
                fabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                fabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                fabParams.topMargin = AppUtils.dpToPx(16, getContext());
                fabParams.rightMargin = AppUtils.dpToPx(16, getContext());
                fab.setLayoutParams(fabParams);

                // mutate() gives this icon its own state, so the white tint does not spread to
                // other users of the same drawable.
                Drawable fabIcon = getResources().getDrawable(R.drawable.ic_date_range_black_24dp).mutate();
                fabIcon.setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_IN);
                fab.setImageDrawable(fabIcon);
                fab.setBackgroundColor(AppConfig.getInstance(requireContext()).getColor(8));
                fab.setOnClickListener(new DatePickerClickListener(this, df2));
            }
        }
        else if (pageTemplate.pageType == 303) {
            ArrayList<ItemGroup> calendar = CalendarBuilder.buildMonths(getContext(), sectionItems);
            pager.setAdapter(new SessionPagerAdapter2(this, getContext(), pageTemplate, calendar));
        }

        // This repeats the saved-page restore for both page types, because the type 303 path has
        // not applied it.
        if (savedPage > -1 && pager.getAdapter().getCount() > savedPage) pager.setCurrentItem(savedPage);

        // Make sure that the subheader is on top
        setupLayering();

        // Index 0 places the pager beneath the subheader and other children already in the layout.
        contentLayout.addView(pager, 0);

        titleIndicator.setViewPager(pager);
        titleIndicator.setOnPageChangeListener(this);

        animateOnLoad = false;
        // This must be set before shadowView2 is sized, because the shadow's height is
        // headerHeight.
        headerHeight = AppUtils.hasStatusBar() ? AppUtils.getStatusBarHeight(getContext()) : 0;

        // The shadow is created even without a status bar, because updateParallax sets its alpha
        // in every case; it is added to the layout only when a status bar exists.
        shadowView2 = new View(getContext());
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        shadowView2.setLayoutParams(lp2);
        shadowView2.setBackgroundColor(AppConfig.getInstance(getContext()).getColor(8));
        shadowView2.setAlpha(0.0f);

        if (AppUtils.hasStatusBar())
            this.contentLayout.addView(shadowView2);
    }

    @Override
    protected void loadSecondaryItems() {
        loadSecondaryArgs();

        // With no secondary arguments or no child template, the existing children are left
        // unchanged.
        if (secondaryArgs == null || secondaryArgs.childTemplateId == 0)
            return;

        // Populate the child items for all section items
        for (Module section : sectionItems) {
            if (filterId > 0) {
                section.children = ModuleQueries.loadFilteredModules(getContext(), secondaryArgs.childTemplateId, section.getTemplateId(), section.getModuleId(), filterId);
            }
            else {
                section.children = ModuleQueries.loadVisibleChildModules(getContext(), section.getTemplateId(), section.getModuleId(), secondaryArgs.childTemplateId);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        AppConfig config = AppConfig.getInstance(requireContext());
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");

        for (Module item : sectionItems) {
            String groupName = config.getStringForModule(item, 2);

            try {
                Date itemDate = df2.parse(groupName);
                Calendar itemCal = Calendar.getInstance();
                itemCal.setTime(itemDate);
                if (itemCal.get(Calendar.YEAR) == year && itemCal.get(Calendar.MONTH) == monthOfYear && itemCal.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                    int idx = sectionItems.indexOf(item);
                    pager.setCurrentItem(idx);
                    break;
                }
            } catch (Exception e) { }
        }
    }

    protected void setupLayering() {
        // Make sure that the subheader is on top
        if (!AppUtils.isFeatureOneEnabled())
            return;

        if (subheaderLayout != null) {
            contentLayout.bringChildToFront(subheaderLayout);
        }

        ViewTreeObserver vto = pager.getViewTreeObserver();
        vto.addOnPreDrawListener(new ScrollOffsetUpdater(this));
    }

    @Override
    public void openAction(int templateId, int moduleId, Object extra) {
        // The current page is recorded before navigating away, so the next populateContent can
        // return to it; any failure, such as a pager not yet built, leaves savedPage as it was.
        try {
            savedPage = pager.getCurrentItem();
        }
        catch (Exception ex) {

        }

        super.openAction(templateId, moduleId, extra);
    }

    @Override
    public void onPageSelected(int pageNum) {
        ListView list = null;
        // The selected page's view is found by matching each pager child's tag against the page
        // number, and that view is treated as a ListView.
        for (int i=0; i<pager.getChildCount(); i++) {
            if ((int)pager.getChildAt(i).getTag() == pageNum) {
                list = (ListView) pager.getChildAt(i);
                break;
            }
        }
        if (list == null) return;
        // A list scrolled to its top passes its first row's offset, for example -80, while a list
        // scrolled further passes -scaleFactor, which collapses the header fully.
        if (list.getFirstVisiblePosition() == 0) {
            updateParallax(list.getChildAt(0).getTop(), true);
        }
        else {
            updateParallax(-scaleFactor, true);
        }
    }

    protected TablePagerAdapter adapter;

    /**
     * Stays null unless the repository tracks the child template.
     */
    protected HashMap<Integer, ModuleStatus> cachedItems;

    /**
     * Must be set before content is populated, because the subheader text and the child queries
     * read filterId.
     */
    public void setFilterId(int id) {
        this.filterId = id;
    }
}
