/*
 * Shows a page's modules in a list with an optional filter bar holding a category picker and a
 * search box. createExtraView decides from configuration which parts of the bar appear; category
 * choices flow through updateCategoriesText into filterList and a reload, and each reload that
 * hides the message re-runs applyFilter with the last query. applyFilter narrows sectionItems into
 * otherItems by case-insensitive text match and hands the result to the adapter. populateContent
 * builds the list, then the header spacer and status-bar overlay used by the scroll and
 * search-mode code.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.R;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.TreeNode;
import app.popup.CategoryFilterDialog;
import app.popup.ScrollingListView;
import app.popup.StackShadowDrawable;
import app.template.ItemAdapter;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class FilterableListFragment extends BaseModuleFragment {
    public ScrollingListView listView;
    public ItemAdapter      adapter;
    /**
     * Last applied search text; empty means the full list is shown.
     */
    protected CharSequence  query   = "";
    /**
     * Set by setSearchMode; when true, populateContent re-enters search mode as the view is
     * rebuilt.
     */
    protected boolean       inSearch = false;
    /**
     * Built on the first showFilterDialog call and reused afterwards.
     */
    protected CategoryFilterDialog    filterDialog;
    /**
     * Zero-height list header that setSearchMode grows so rows start below the status bar and
     * subheader.
     */
    protected View headerSpacer;
    protected View categoriesView;
    /**
     * Status-bar coloured band, created only when there is a status bar height to cover.
     */
    protected View overlayView;
    boolean hasPendingFilter = false;

    final void updateCategoriesText(ArrayList<TreeNode> selections) {
        // Expects extraView to hold the filter bar with its categories text.
        TextView categoriesText = (TextView) extraView.findViewById(R.id.filter_categories_text);

        if (selections.size() == 0) {
            categoriesText.setText(AppConfig.getInstance(getAppContext()).getMenuString(44));
        }
        else {
            // Names are joined with a leading separator that is then stripped: selections A and B
            // give ", A, B", then "A, B"; a title over 30 characters is cut to 30 plus an
            // ellipsis.
            String title = "";

            for (TreeNode node : selections) {
                title += ", " + AppConfig.getInstance(getAppContext()).getString(5, node.id, 1);
            }

            if (title.startsWith(", ")) { title = title.substring(2, title.length()); }
            if (title.length() > 30)    { title = title.substring(0, 30) + "\u2026"; }

            categoriesText.setText(title);
        }

        // Storing the selection before reloading lets the reload use it, and passing true
        // re-applies the current query.
        this.filterList = selections;
        loadSectionItems(true);
    }

    @Override
    public void loadSectionItems(boolean hideMessage) {
        super.loadSectionItems(hideMessage);

        // Only reloads that hide the message re-apply the search query.
        if (hideMessage) {
            applyFilter(query);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notifying a change forces the list to redraw rows on return, in case the shared data
        // changed while the fragment was paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Builds the filter bar with the category picker and the search box
    @Override
    protected View createExtraView(LayoutInflater inflater) {
        // Only page type 300 gets a filter bar.
        if (pageTemplate.pageType != 300)
            return null;

        AppConfig appConfig = AppConfig.getInstance(getAppContext());
        // Config value 105 picks the bar: 0 none, 1 search only, 2 categories only and no bar
        // without categories, 3 search plus categories when any exist.
        int displayMode = appConfig.getInt(pageTemplate.templateId, moduleId, 105);

        if (displayMode == 0) {
            return null;
        }

        if((displayMode == 2) || (displayMode == 3)) {
            // Category type 1 loads this module's root nodes; type 3 loads the parent module's and
            // leaves typeFilters unchanged when there is no parent.
            if (pageTemplate.categoryType == 1) {
                typeFilters = TreeNode.loadRootNodes(getAppContext(), pageTemplate.templateId, moduleId);
            }
            else if (pageTemplate.categoryType == 3) {
                Module parentModule = ModuleQueries.getParentModule(getAppContext(), pageTemplate.templateId, moduleId);
                if (parentModule != null) {
                    typeFilters = TreeNode.loadRootNodes(getAppContext(), parentModule.getTemplateId(), parentModule.getModuleId());
                }
            }
        }

        if((displayMode == 2) && (typeFilters == null || typeFilters.size() == 0)) {
            return null;
        }

        View filterBar = inflater.inflate(R.layout.filter_bar, null);
        filterBar.setBackgroundColor(appConfig.getColor(8));

        int textColor = appConfig.getColor(9);
        // On a dark bar colour, the icons switch to their _dark drawables.
        boolean lightBackground = !AppUtils.isColorDark(appConfig.getColor(8));

        categoriesView = filterBar.findViewById(R.id.filter_categories);
        if((displayMode != 1) && (typeFilters != null && typeFilters.size() > 0)) {
            TextView categoriesText = (TextView) filterBar.findViewById(R.id.filter_categories_text);
            categoriesText.setText(AppConfig.getInstance(getAppContext()).getMenuString(44));
            categoriesText.setTextColor(textColor);
            if (!lightBackground) {
                ((ImageView) filterBar.findViewById(R.id.filter_categories_icon)).setImageResource(R.drawable.icon_categories_dark);
            }


            // Taps on the categories area are handled by QuestionHolder.
            categoriesView.setOnClickListener(new QuestionHolder(this));
        } else {
            // Hidden in mode 1 or when there are no categories.
            categoriesView.setVisibility(View.GONE);
        }

        if(displayMode == 2) {
            filterBar.findViewById(R.id.filter_search).setVisibility(View.GONE);
        }
        else {
            EditText searchBox = (EditText) filterBar.findViewById(R.id.filter_search_text);
            searchBox.setHint(appConfig.getMenuString(45));
            searchBox.setTextColor(textColor);
            searchBox.setHintTextColor(textColor);
            if (!lightBackground) {
                ((ImageView) filterBar.findViewById(R.id.filter_search_icon)).setImageResource(R.drawable.icon_search_dark);
            }

            // Each text change is handed to IntentActions.
            searchBox.addTextChangedListener(new IntentActions(this));
        }

        return filterBar;
    }

    protected void applyFilter(CharSequence query) {
        this.query = query;
        // Example: query "Caf" becomes "caf" and matches a module titled "Café Menu".
        String smallQuery = query.toString().toLowerCase();
        if (smallQuery.length() == 0) {
            // An empty query restores sectionItems and drops the filtered list.
            adapter.setItems(sectionItems);
            otherItems = null;
            hideMessage();
            return;
        }

        // The filtered list is rebuilt from scratch on each call, keeping sectionItems order.
        otherItems = new ArrayList<Module>();
        AppConfig appConfig = AppConfig.getInstance(getAppContext());
        for (Module module : sectionItems) {
            // Match on title, subtitle or description
            if (appConfig.getString(module.getTemplateId(), module.getModuleId(), 1).toLowerCase().contains(smallQuery)
                    || appConfig.getString(module.getTemplateId(), module.getModuleId(), 2).toLowerCase().contains(smallQuery)
                    || appConfig.getString(module.getTemplateId(), module.getModuleId(), 7).toLowerCase().contains(smallQuery)) {
                otherItems.add(module);
            }
        }

        adapter.setItems(otherItems);
        if (otherItems.size() > 0) {
            hideMessage();
        } else {
            // A non-empty query with no matches shows the no-results message over an empty list.
            showNoDataMessage(null, "No Search Results");
        }
    }

    public StackShadowDrawable createDivider() {
        // Styles listed in AppLogger.LEVEL_IDS get no divider.
        for(int i = 0; i < AppLogger.LEVEL_IDS.length; i++)
            if(pageTemplate.pageStyle == AppLogger.LEVEL_IDS[i])
                return null;

        switch (pageTemplate.pageStyle) {
            // Styles 199 and 200 pass 16dp for both arguments, 400 passes 54dp, and any other
            // style 92dp.
            case 199:
            case 200:
                int rightMargin = AppUtils.dpToPx(16, getAppContext());
                return new StackShadowDrawable(rightMargin, rightMargin);
            case 400:
                return new StackShadowDrawable(AppUtils.dpToPx(54, getAppContext()));
            default:
                return new StackShadowDrawable(AppUtils.dpToPx(92, getAppContext()));
        }
    }

    @Override
    public void populateContent(RelativeLayout contentLayout) {
        // The list must exist before setupScrollOffsets adds its header and listeners.
        setupListView(contentLayout);

        setupScrollOffsets();

        AppLogger.logMessageIfNotEmpty(inSearch ? "In search" : "Not in search");
        // Restores search mode when the view is rebuilt while searching.
        if (inSearch) {
            setSearchMode(true);
        }
    }

    public void setSearchMode(boolean enableSearch) {
        // Turning search off is ignored once search mode is on, and every call that gets past here
        // marks search mode on.
        if (inSearch && !enableSearch) return;

        int statusBarHeight = 0;
        if ((overlayView != null) && AppUtils.hasStatusBar())
            statusBarHeight = AppUtils.getStatusBarHeight(getAppContext());
        inSearch = true;

        // Detaches the listener from setupScrollOffsets so scrolling no longer drives the header
        // while searching.
        listView.setOnScrollListener(null);

        if (enableSearch) {
            // With enableSearch true the header hides at once, the overlay becomes opaque and the
            // subheader is pinned to the top, pushed down by the status bar height when an overlay
            // exists.
            headerFragment.getView().setVisibility(View.INVISIBLE);

            if (overlayView != null)
                overlayView.setAlpha(1);

            if (subheaderLayout != null) {

                if (enableSearch) {
                    RelativeLayout.LayoutParams subparams = (RelativeLayout.LayoutParams)subheaderLayout.getLayoutParams();
                    subparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    subheaderLayout.setLayoutParams(subparams);

                    if (overlayView == null) {
                        subheaderLayout.setTranslationY(0);
                    } else {
                        AppLogger.logFormattedInfo("SETTINGS TRANS! %d", statusBarHeight);
                        subheaderLayout.setTranslationY(statusBarHeight);
                    }
                } else {
                    int diff = headerFragment.getView().getHeight() - statusBarHeight;
                    subheaderLayout.setTranslationY(-diff);
                }
            }
        }
        else {
            // With enableSearch false the change runs as 200ms animations: the overlay fades in,
            // the header fades out and the subheader slides up by header height less status bar,
            // e.g. 180px and 24px give -156px.
            if (overlayView != null)
                overlayView.animate().alpha(1).setDuration(200).start();
            headerFragment.getView().animate().alpha(0).setDuration(200).start();

            if (subheaderLayout != null) {
                int diff = headerFragment.getView().getHeight() - statusBarHeight;
                subheaderLayout.animate().translationY(-diff).setDuration(200).start();
            }
            // The spacer becomes status bar plus subheader height so the first rows start below
            // them.
            ViewGroup.LayoutParams headerParams = headerSpacer.getLayoutParams();
            headerParams.height = statusBarHeight + subheaderLayout.getHeight();
            headerSpacer.setLayoutParams(headerParams);
        }
    }

    protected void setupScrollOffsets() {
        // Without feature one, the list gets no spacer, overlay or scroll listener.
        if (!AppUtils.isFeatureOneEnabled())
            return;

        headerSpacer = new View(getAppContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
        headerSpacer.setLayoutParams(params);
        // The spacer starts at height 0 and grows only in search mode.
        listView.addHeaderView(headerSpacer);

        if (subheaderLayout != null) {
            // Keeps the subheader drawn above the list.
            contentLayout.bringChildToFront(subheaderLayout);
        }
        // ModuleFetcher is told of each layout change of the list.
        listView.addOnLayoutChangeListener(new ModuleFetcher(this));


        int statusBarHeight = 0;
        // Tablets and devices without a status bar get no overlay.
        if (AppUtils.hasStatusBar() && !(getHostActivity().isTablet()))
            statusBarHeight = AppUtils.getStatusBarHeight(getAppContext());

        if (statusBarHeight > 0) {
            overlayView = new View(getAppContext());
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            overlayView.setLayoutParams(headerParams);
            overlayView.setBackgroundColor(AppConfig.getInstance(getAppContext()).getColor(8));
            // The overlay starts transparent.
            overlayView.setAlpha(0f);
            contentLayout.addView(overlayView);
        }

        listView.setOnScrollListener(new ListScrollListener(this));
    }

    protected void setupListView(RelativeLayout contentLayout) {
        // The list view of items
        listView = new ScrollingListView(getAppContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDrawSelectorOnTop(true);

        if (bottomBannerId > 0)
            params.addRule(RelativeLayout.ABOVE, bottomBannerId);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listView.setLayoutParams(params);

        // The load animation plays once; clearing the flag stops later rebuilds from replaying it.
        if (animateOnLoad) {
            listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getAppContext(), R.anim.table_layout));
            animateOnLoad = false;
        }

        // With a null layout, the list is built but not attached.
        if (contentLayout != null) {
            // Index 0 keeps the list beneath the subheader and other children.
            contentLayout.addView(listView, 0);
        }

        StackShadowDrawable drawable = createDivider();
        // No drawable means no dividers at all; otherwise a 1dp divider is used.
        if (drawable == null) {
            listView.setDividerHeight(0);
            listView.setDivider(null);
        }
        else {
            listView.setDivider(drawable);
            listView.setDividerHeight(AppUtils.dpToPx(1, getAppContext()));
        }
    }

    public void showFilterDialog() {
        // Built once with the typeFilters present at that moment; later calls reuse it.
        if (filterDialog == null) {
            ArrayList<TreeNode> typeFilters = this.typeFilters;
            String title = AppConfig.getInstance(getAppContext()).getMenuString(44);

            filterDialog = new ConversationFragment(this, getAppContext(), typeFilters, title);
        }

        filterDialog.show();
    }

}
