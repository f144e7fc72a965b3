/*
 * Builds a schedule screen that pages through days, with a filter panel over it. populateContent
 * loads the day modules and their template-22 children, some of which are nested in template-23
 * containers. It drops featured items that are not in the agenda or in a profile group, caches the
 * subject, class, group and tag names, and sets up a ViewPager with a tab indicator, one page per
 * day. The filter panel is built lazily by buildFilterPage and offers a search box, flag quick
 * actions and checkbox sections. filterItems rebuilds filteredItems from allItems and tells the
 * pager adapter to redraw. populateContent depends on dataSource, subheaderLayout, filterView,
 * filterBanner and filterScroll, which addHeaderSubheader assigns, so that method must run first.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

import com.github.clans.fab.FloatingActionButton;
import com.viewpagerindicator.TabPageIndicator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import profile.BookmarkStore;
import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.ModuleStatus;
import app.template.PageTemplate;
import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.Gate;
import app.util.GridLayoutHelper;
import app.util.ImageLoader;
import app.util.ModuleUtils;
import app.util.Pair;
import app.util.ProfileModuleLink;

/**
 * Acts as a pager listener whose three callbacks are empty, as the date picker's callback through
 * onDateSet, and as a Gate through handleTouch and isEnabled.
 */
public class ScheduleFragment extends BaseModuleFragment implements ViewPager.OnPageChangeListener, DatePickerDialog.OnDateSetListener, Gate {
    /**
     * Bit set of the active quick-action flags, built from bookmarkFlag (1), preRegisterFlag (2)
     * and attendedFlag (4). 0 disables the flag test, and 5 keeps items that are bookmarked or
     * attended.
     */
    public int filterMode;
    public AppConfig dataSource;
    public int headerTextColor;
    public int searchButtonColor;
    public int greyColor;
    /**
     * One shell Module per day, in the order of days, whose children are the kept template-22
     * items and the non-empty template-23 containers; populateContent builds it once and filtering
     * never changes it.
     */
    ArrayList<Module> allItems;
    /**
     * The raw day modules in the same order as allItems, so an index into days is also a pager
     * position, which onDateSet relies on.
     */
    ArrayList<Module> days;
    /**
     * Status per module id; the visited field feeds the attended filter, and onRefresh replaces
     * one entry after the user returns from an item.
     */
    HashMap<Integer, ModuleStatus> itemStates;
    HashSet<Integer> bookmarkIds;
    public int headerBackground;
    public String headerLeft;
    public String headerRight;
    public int headerColor;
    /**
     * Parallel to allItems, with the same length and order; filterItems rebuilds it so that page i
     * always shows day i.
     */
    ArrayList<Module> filteredItems;
    ViewPager pager;
    RelativeLayout filterBanner;
    RelativeLayout filterPage;
    private TextView headerTitle;
    private LinearLayout filterView;
    private ScrollView filterScroll;
    EditText searchBox;
    FloatingActionButton dateFab;
    /**
     * Fallback class id that passesFilters uses for items with no 506 link, read in
     * populateContent.
     */
    public int sortOrder = 0;
    public int itemLimit = 0;
    /**
     * "templateId,moduleId" keys that the pre-register filter matches, filled from profile links
     * and from featured items in profile groups.
     */
    ArrayList<String> highlightedKeys = new ArrayList<>();
    /**
     * "templateId,moduleId" keys that the bookmark filter matches, seeded in populateContent and
     * kept current by onRefresh and toggleBookmark.
     */
    private ArrayList<String> bookmarkKeys = new ArrayList<>();
    /**
     * addQuickActions appends to this each time it runs, and buildFilterPage calls it only while
     * the panel is still empty.
     */
    ArrayList<BookmarkItem> quickActions = new ArrayList<BookmarkItem>();
    public ContentMode viewType = ContentMode.TYPE;
    ExpansionState collapseState = ExpansionState.COLLAPSED;
    public FeedKind sortType = FeedKind.DEFAULT;
    public boolean showBookmarks = false;
    public boolean showAttended = false;
    public boolean showPreRegister = false;
    public boolean showLocation = false;
    public boolean showNotes = true;
    public boolean showRooms = true;
    public boolean showTeachers = true;
    public boolean ready = false;
    boolean filterOpen = false;
    /**
     * Maps from id to display name, filled by cacheName while items are loaded; a key already
     * present keeps its first name.
     */
    private HashMap<Integer, String> subjectNames = new HashMap<>();
    private HashMap<Integer, String> classNames = new HashMap<>();
    private HashMap<Integer, String> groupNames = new HashMap<>();
    /**
     * Insertion-ordered, so the shared entry under key 0 that fillTagNames puts in comes before
     * the real tags.
     */
    private LinkedHashMap<Integer, String> tagNames = new LinkedHashMap<>();
    /**
     * Ids checked in each section; CheckedItemListener receives these lists, one per section.
     */
    ArrayList<Integer> selectedSubjects = new ArrayList<>();
    ArrayList<Integer> selectedClasses = new ArrayList<>();
    ArrayList<Integer> selectedGroups = new ArrayList<>();
    ArrayList<Integer> selectedTags = new ArrayList<>();
    /**
     * The flags are distinct powers of two, so any combination can be stored in filterMode and
     * tested with a bitwise AND.
     */
    public int bookmarkFlag = 1;
    public int preRegisterFlag = 2;
    public int attendedFlag = 4;


    /**
     * Checkbox tags that buildFilterPage re-checks every time it runs.
     */
    ArrayList<Integer> checkedIds = new ArrayList<>();
    /**
     * Checkbox per tag. Tags are unique across sections because buildFilterPage offsets each
     * section's first tag by the sizes of the sections before it.
     */
    HashMap<Integer, CheckBox> checkBoxes = new HashMap<>();
    HashMap<String, Boolean> flagsByKey = new HashMap<>();
    /**
     * Ids of the agenda items kept by populateContent; fillTagNames only collects tags for these
     * ids.
     */
    private ArrayList<Integer> visibleIds;
    private ExpandableGroupPagerAdapter pagerAdapter;

    public boolean showHeader = false;
    Module selectedItem = null;
    private View.OnClickListener clearBannerListener = new
                                                                app.ui2.ClearAllClickListener(this);
    private View.OnClickListener clearPageListener = new
                                                              app.ui2.ClearSelectionClickListener(this);
    View.OnClickListener closeListener = new
                                                 app.ui2.OpenPanelClickListener(this);
    private View.OnClickListener filterOpenListener = new
                                                              app.ui2.PanelSlideClickListener(this);
    private View.OnClickListener searchListener = new
                                                          app.ui2.FilterClickListener(this);
    /**
     * Day module id to open first; 0 makes populateContent open on today's date instead.
     * setPendingItemId has to be called before populateContent for this to take effect.
     */
    private int pendingItemId = 0;

    /**
     * Maps an item id to the ids linked to it, loaded for template 22. hasMatchingGroup and
     * fillTagNames both read it.
     */
    private HashMap<Integer, ArrayList<Integer>> groupedIds;

    /**
     * Adds a titled section with one checkbox per entry, sorted by name, numbering the checkbox
     * tags from count upward. An empty map adds nothing, not even the title.
     */
    private void addCheckboxSection(String title, HashMap<Integer, String> items, final ArrayList<Integer> selectedIds, LinearLayout parent, int count){
        final int itemCount = items.keySet().size();

        if (itemCount==0){
            //Skip empty sections
            return;
        }

        //Sort the items
        ArrayList<Pair<String, Integer>> sortedItems = new ArrayList<>();
        // Name and id are paired so that the sort orders by display name while each row still
        // knows its id.
        for (Integer key: items.keySet()){
            sortedItems.add(new Pair<String, Integer>(items.get(key), key));
        }
        Collections.sort(sortedItems, new app.ui2.StringKeyComparator(this));

        TextView sectionTitle = new TextView(getContext());
        sectionTitle.setText(title);
        sectionTitle.setTextSize(20f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = AppUtils.dpToPx(16, getContext());
        params.topMargin = AppUtils.dpToPx(16, getContext());
        sectionTitle.setLayoutParams(params);
        parent.addView(sectionTitle);

        //Display the sortedItems with checkboxes
        LinearLayout holder = GridLayoutHelper.addHolder(getContext(), parent);
        // i only decides the extra top margin on the first row and bottom margin on the last. With
        // count 5 and three items, the tags are 5, 6 and 7.
        int i = 0;
        int tag = count;
        for (final Pair<String, Integer> item: sortedItems){
            LinearLayout itemLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i==0){
                itemParams.topMargin = AppUtils.dpToPx(8, getContext());
            }

            if (i==itemCount-1){
                itemParams.bottomMargin = AppUtils.dpToPx(8, getContext());
            }
            itemLayout.setLayoutParams(itemParams);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);

            CheckBox checkBox = new CheckBox(getContext());
            LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBoxParams.leftMargin = AppUtils.dpToPx(8, getContext());
            checkBox.setLayoutParams(checkBoxParams);
            checkBox.setTag(tag);
            tag++;
            // The listener gets this section's selected list and the pair, so checking the box
            // adds or removes this entry's id in the right section.
            checkBox.setOnCheckedChangeListener(new app.ui2.CheckedItemListener(this, selectedIds, item, checkBox));
            itemLayout.addView(checkBox);
            // tag was already incremented above, so tag-1 is the tag just set on this checkbox.
            checkBoxes.put(tag-1, checkBox);

            TextView label = new TextView(getContext());
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER_VERTICAL;
            label.setLayoutParams(labelParams);
            label.setText(item.getFirst());
            // Tapping the label toggles the checkbox too, so the whole row reacts.
            label.setOnClickListener(new app.ui2.CheckBoxToggleListener(this, checkBox));

            itemLayout.addView(label);

            holder.addView(itemLayout);
            i++;
        }

    }

    /**
     * Adds a header and a grid of flag buttons for the flag filters that are enabled. Attended and
     * pre-register also need a profile key, and nothing is added when no button qualifies.
     */
    private void addQuickActions(LinearLayout parent) {
        //Bookmark, attended and pre registered buttons
        if (showBookmarks){
            quickActions.add(new
                                     app.ui2.BookmarkItem(this,dataSource.getMenuString(12), R.drawable.icon_bookmark, bookmarkFlag));
        }

        if (showAttended && dataSource.hasProfileKey()){
            quickActions.add(new
                                     app.ui2.BookmarkItem(this,dataSource.getMenuString(64), R.drawable.icon_attended, attendedFlag));
        }

        if (showPreRegister && dataSource.hasProfileKey()){
            quickActions.add(new
                                     app.ui2.BookmarkItem(this,dataSource.getMenuString(127), R.drawable.icon_pre_register, preRegisterFlag));
        }

        if (quickActions.size()==0){
            //No quick actions are populated
            return;
        }

        TextView quickActionsHeader = new TextView(getContext());
        quickActionsHeader.setTextSize(0, getResources().getDimension(R.dimen.subheaderTextTitle));
        quickActionsHeader.setText(dataSource.getMenuString(AppLogger.CODE_465));
        LinearLayout.LayoutParams headerParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.leftMargin = AppUtils.dpToPx(16, getContext());
        headerParams.topMargin = AppUtils.dpToPx(16, getContext());
        quickActionsHeader.setLayoutParams(headerParams);
        parent.addView(quickActionsHeader);

        LinearLayout holderView = GridLayoutHelper.addHolder(getContext(), parent);

        // Picks the column count that leaves fewer blank cells, with 4 winning ties. Five actions
        // leave 1 blank in 3 columns and 3 in 4 columns, so 3 is used; seven leave 2 against 1, so
        // 4 is used.
        int threeColumnSpaces = 0;
        if (quickActions.size() % 3 != 0){
            threeColumnSpaces = 3-(quickActions.size() % 3);
        }

        int fourColumnSpaces = 0;
        if (quickActions.size() % 4 != 0){
            fourColumnSpaces = 4-(quickActions.size() % 4);
        }

        int columnCount = 3;
        if (fourColumnSpaces <= threeColumnSpaces){
            columnCount = 4;
        }

        // Rounds up so the last partial row is still drawn, e.g. 5 actions in 3 columns give 2
        // rows.
        int rows = (int)Math.ceil((double)quickActions.size()/columnCount);
        for (int r=0; r<rows; r++){
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setBackgroundColor(Color.WHITE);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The weight sum matches columnCount and each cell has weight 1, so every cell gets
            // the same width.
            rowLayout.setWeightSum(columnCount);

            for (int c=0; c<columnCount; c++){
                int position = (r*columnCount)+c;
                if (position < quickActions.size()){
                    rowLayout.addView(quickActions.get(position).createView());
                } else {
                    //Add blanks so each item is sized correctly
                    RelativeLayout item = new RelativeLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight=1;
                    params.leftMargin = AppUtils.dpToPx(8, getContext());
                    params.rightMargin = AppUtils.dpToPx(8, getContext());
                    params.topMargin = AppUtils.dpToPx(8, getContext());
                    item.setLayoutParams(params);
                    rowLayout.addView(item);
                }
            }

            holderView.addView(rowLayout);
        }
    }

    /**
     * Passes when any selected flag matches, so the flags combine as OR; with no flag selected,
     * every module passes.
     */
    private boolean matchesFilter(Module module) {
        if (filterMode==0){
            return true; //No filters selected
        }

        if ((filterMode & preRegisterFlag)==preRegisterFlag){
            if (highlightedKeys.contains(String.format(Locale.ENGLISH, "%d,%d", module.getTemplateId(), module.getModuleId()))){
                return true; //Can pre-register has priority
            }
        }

        if ((filterMode & bookmarkFlag)==bookmarkFlag){
            if (bookmarkKeys.contains(String.format(Locale.ENGLISH, "%d,%d", module.getTemplateId(), module.getModuleId()))){
                return true;
            }
        }

        if ((filterMode & attendedFlag)==attendedFlag){
            // containsKey is checked before get because items with no recorded status have no
            // entry.
            if (itemStates.containsKey(module.getModuleId()) && itemStates.get(module.getModuleId()).visited){
                return true;
            }
        }
        return false; //Module matches no selected filter
    }

    /**
     * Expects searchTerm already lower-cased, as filterItems supplies it, and compares it with
     * fields 1 and 7 of the module in lower case. A null or empty term matches everything.
     */
    private boolean matchesSearch(Module module, String searchTerm) {
        return ((searchTerm==null) || (searchTerm.length() == 0) || (dataSource.getStringForModule(module, 1).toLowerCase().contains
                (searchTerm) || dataSource.getStringForModule(module, 7).toLowerCase().contains(searchTerm)));
    }

    /**
     * Records the name of the id that module links to through tag. Id 0 means no link and is
     * skipped, and a name already cached is not fetched again.
     */
    private void cacheName(Module module, int tag, HashMap<Integer, String> list){
        int id = dataSource.getLinkForModule(module, tag);
        if (id!=0 && !list.containsKey(id)){
            list.put(id, dataSource.getString(tag, id, 1));
        }
    }

    /**
     * Acts only while the banner is visible (height above 0) and animates from 50dp down to 0 over
     * 400 ms; the listener applies each value.
     */
    final void hideBanner(){
        if (filterBanner.getHeight() > 0){
            ValueAnimator animator = ValueAnimator.ofInt(AppUtils.dpToPx(50, getContext()), 0);
            animator.setDuration(400);
            animator.addUpdateListener(new ExpandAnimationListener(this));
            animator.start();
        }
    }

    /**
     * All categories must pass (AND). Inside the subject, class, group and sort-group categories,
     * a null or empty selection accepts every item, and otherwise the item's linked id must be one
     * of those selected.
     */
    private boolean passesFilters(Module item, ArrayList<Integer> sortGroupIds, ArrayList<Integer> selectedGroupIds, ArrayList<Integer> selectedClassIds, ArrayList<Integer> selectedSubjectIds, String searchTerm){
        int classId = dataSource.getLinkForModule(item, 506);
        // Items without a 506 link are treated as having class sortOrder, so they can still match
        // a class selection.
        if (classId==0){
            classId=sortOrder;
        }

        boolean matchesFilter = matchesFilter(item);
        boolean matchesSearch = matchesSearch(item, searchTerm);
        boolean matchesSubject = selectedSubjectIds==null || selectedSubjectIds.size()==0;
        if (!matchesSubject){
            matchesSubject=containsId(selectedSubjectIds, dataSource.getLinkForModule(item, 97));
        }

        boolean matchesClass = selectedClassIds==null || selectedClassIds.size()==0;
        if (!matchesClass){
            matchesClass = containsId(selectedClassIds, classId);
        }

        boolean matchesGroup = selectedGroupIds==null || selectedGroupIds.size()==0;
        if (!matchesGroup){
            matchesGroup = containsId(selectedGroupIds, dataSource.getLinkForModule(item, 505));
        }

        boolean matchesSortGroup = sortGroupIds==null || sortGroupIds.size()==0;
        // The || short-circuits, so hasMatchingGroup only runs when sortGroupIds is non-null and
        // non-empty.
        matchesSortGroup = matchesSortGroup || hasMatchingGroup(item.getModuleId(), sortGroupIds);

        return matchesFilter && matchesSearch && matchesSubject && matchesClass && matchesGroup && matchesSortGroup;
    }

    /**
     * True when any id linked to the item is in groupIds. An item with no entry in groupedIds
     * matches only when groupIds contains 0, the id of the shared entry that fillTagNames adds.
     */
    public boolean hasMatchingGroup( int itemId, ArrayList<Integer> groupIds){
        for (int i=0; i<groupIds.size(); i++){
            try{
                // For items without an entry, get returns null, and the exception that follows is
                // swallowed here so the check after the loop can handle them.
                if (groupedIds.get(itemId).contains(groupIds.get(i))){
                    return true;
                }
            } catch (Exception ex){

            }
        }

        if (!groupedIds.containsKey(itemId) && groupIds.contains(0)){
            return true;
        }

        return false;
    }

    /**
     * Returns early when the banner already has height; otherwise animates from 0 to 50dp over 400
     * ms.
     */
    final void showBanner(){
        if (filterBanner.getHeight() > 0){
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, AppUtils.dpToPx(50, getContext()));
        animator.setDuration(400);
        animator.addUpdateListener(new CollapseAnimationListener(this));
        animator.start();

    }

    /**
     * Rebuilds filteredItems from allItems and redraws every page. searchTerm must not be null,
     * since it is lower-cased first.
     */
    final void filterItems(ArrayList<Integer> selectedGroupIds, ArrayList<Integer> sortGroupIds, ArrayList<Integer> selectedClassIds, ArrayList<Integer> selectedSubjectIds, String searchTerm){
        String search = searchTerm.toLowerCase();

        //Rebuild filteredItems from allItems
        filteredItems = new ArrayList<>();

        // Every day gets an empty shell, even a day where nothing matches, so that
        // filteredItems.get(i) lines up with allItems.get(i) and the page count stays the same.
        for (int i=0; i<allItems.size(); i++){
            Module dateModule = new Module(allItems.get(i).getModuleId(), allItems.get(i).getTemplateId());
            dateModule.children=new ArrayList<>();
            filteredItems.add(dateModule);
        }

        for (int i=0; i<allItems.size(); i++){
            for (int j=0; j<allItems.get(i).children.size(); j++){
                // Direct template-22 items are added as the same objects, while template-23
                // containers are rebuilt with fresh copies of only the children that match, and a
                // container is dropped when none of its children match.
                if (allItems.get(i).children.get(j).getTemplateId()==22){
                    Module item = allItems.get(i).children.get(j);
                    if (passesFilters(item, sortGroupIds, selectedGroupIds, selectedClassIds, selectedSubjectIds, search)){
                        filteredItems.get(i).children.add(item);
                    }
                } else if (allItems.get(i).children.get(j).getTemplateId()==23){
                    Module booth = new Module(allItems.get(i).children.get(j).getModuleId(), allItems.get(i).children.get(j).getTemplateId());
                    booth.children = new ArrayList<>();
                    for (int k=0; k<allItems.get(i).children.get(j).children.size(); k++){
                        Module item = allItems.get(i).children.get(j).children.get(k);
                        if (passesFilters(item, sortGroupIds, selectedGroupIds, selectedClassIds, selectedSubjectIds, search)){
                            booth.children.add(new Module(item.getModuleId(), item.getTemplateId()));
                        }
                    }

                    if (booth.children.size() >0){
                        filteredItems.get(i).children.add(booth);
                    }
                }
            }

        }

        pagerAdapter.notifyAllPages();
    }

    /**
     * Replaces module.children with its visible children of the given template.
     */
    private void loadChildren(Module module, int templateId) {
        module.children = ModuleQueries.loadVisibleChildModules(getActivity(), module.getTemplateId(), module.getModuleId(), templateId);
    }

    /**
     * Fills the filter panel with a title, search box, quick actions and four checkbox sections,
     * then restores the saved check states.
     */
    final void buildFilterPage() {
        //Loads the filter page if it hasn't already been loaded
        if (filterScroll.getChildCount() == 0) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.actionBarBackground));
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            filterScroll.addView(layout);

            TextView quickActionsHeader = new TextView(getContext());
            LinearLayout.LayoutParams headerParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerParams.leftMargin = AppUtils.dpToPx(16, getContext());
            headerParams.topMargin = AppUtils.dpToPx(16, getContext());
            quickActionsHeader.setLayoutParams(headerParams);
            quickActionsHeader.setTextSize(20f);
            quickActionsHeader.setText(dataSource.getMenuString(45));
            layout.addView(quickActionsHeader);

            LinearLayout holderView = GridLayoutHelper.addHolder(getContext(), layout);

            //Add the search box
            LinearLayout searchLayout = new LinearLayout(getContext());
            searchLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams searchParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            searchParams.setMargins(AppUtils.dpToPx(16, getContext()), AppUtils.dpToPx(8, getContext()), AppUtils.dpToPx(16, getContext()), AppUtils.dpToPx(8, getContext()));
            searchLayout.setLayoutParams(searchParams);

            ImageView searchIcon = new ImageView(getContext());

            LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(24, getContext()), AppUtils.dpToPx(24, getContext()));
            searchIconParams.gravity = Gravity.CENTER_VERTICAL;
            searchIcon.setLayoutParams(searchIconParams);

            searchIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_search_light));
            searchIcon.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_search_light, greyColor));

            searchBox = new EditText(getContext());
            searchBox.setMaxLines(1);
            searchBox.setSingleLine();

            LinearLayout.LayoutParams searchBoxParams = new
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            searchBoxParams.leftMargin =AppUtils.dpToPx(16, getContext());
            searchBox.setLayoutParams(searchBoxParams);


            searchLayout.addView(searchIcon);
            searchLayout.addView(searchBox);
            holderView.addView(searchLayout);

            addQuickActions(layout);

            //Add sections
            int tag = 0;

            addCheckboxSection(dataSource.getMenuString(AppLogger.SUBJECT_FILTER_TITLE), subjectNames, selectedSubjects, layout, tag);
            tag+=subjectNames.size();

            addCheckboxSection(dataSource.getMenuString(AppLogger.CODE_744), classNames, selectedClasses, layout, tag);
            tag+=classNames.size();

            addCheckboxSection(dataSource.getMenuString(AppLogger.CODE_463), groupNames, selectedGroups, layout, tag);
            tag+=groupNames.size();

            addCheckboxSection(dataSource.getMenuString(AppLogger.CODE_464), tagNames, selectedTags, layout, tag);


            //Add a spacer at the end
            RelativeLayout spacer = new RelativeLayout(getContext());
            spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(spacer);
        }

        // setChecked triggers each box's CheckedItemListener when its state changes, so the
        // selected lists follow the restored checks.
        for (Integer checkId: checkedIds){
            if (checkBoxes.containsKey(checkId)){
                checkBoxes.get(checkId).setChecked(true);
            }
        }
    }

    /**
     * Collects names for the ids linked to visible items and skips ids already present. Before the
     * first real tag it puts in a shared entry under key 0, so that entry exists only when at
     * least one tag is found. visibleIds and groupedIds must already be set.
     */
    private void fillTagNames(LinkedHashMap<Integer, String> tagNames) {
        boolean firstItem = true;
        //Go through each visible item and load up the associated tags.
        for (Map.Entry<Integer, ArrayList<Integer>> linked: groupedIds.entrySet()){
            for (int i=0; i<linked.getValue().size(); i++){
                if (!tagNames.containsKey(linked.getValue().get(i))){
                    if (visibleIds.contains(linked.getKey())) {
                        if (firstItem){
                            tagNames.put(0, dataSource.getMenuString(AppLogger.CODE_466));
                            firstItem=false;
                        }
                        tagNames.put(linked.getValue().get(i), dataSource.getString(5, linked.getValue().get(i), 1));
                    }
                }
            }
        }

    }



    /**
     * Loads the template-22 statuses and starts DateHolderAdapter with them only when the load
     * returned a map.
     */
    private void loadBookmarks() {
        itemStates = BoothRepository.loadStatuses(getContext(), 22);
        if (itemStates != null) {
            new DateHolderAdapter(this, getContext(), itemStates, 22).execute();
        }
    }

    /**
     * Returns true only when there are at least two days and the touch falls inside the pager's
     * bounds on screen.
     */
    @Override
    public boolean handleTouch(MotionEvent event) {
        //True when the touch lands on the pager
        if (pager != null) {
            if (pager.getAdapter().getCount() < 2){
                return false; //Only 1 or 0 dates
            }
            int[] location = new int[2];
            pager.getLocationOnScreen(location);
            // The rectangle is built in screen coordinates and compared with the event's raw
            // screen x and y.
            RectF dateRect = new RectF(location[0], location[1], location[0] + pager.getWidth(), location[1] + pager.getHeight());
            return dateRect.contains(event.getRawX(), event.getRawY());
        }
        return false;
    }

    /**
     * Refreshes the row of selectedItem on the current page, then brings its status and bookmark
     * key up to date. The list is found by the tag "expandList" plus the page index, and only
     * visible rows are searched.
     */
    @Override
    public void onRefresh() {
        //Refresh the items
        super.onRefresh();

        if (pager != null) {
            ExpandableListView list = pager.findViewWithTag("expandList" + pager.getCurrentItem());
            if (list != null){
                int firstVisible = list.getFirstVisiblePosition();
                int lastVisible = list.getLastVisiblePosition();
                for (int i = firstVisible; i <= lastVisible; i++) {
                    // Compared by reference, so only the same Module object that was opened
                    // matches.
                    if (selectedItem == list.getItemAtPosition(i)&& selectedItem != null) {
                        //Found the data. Update the status
                        View view = list.getChildAt(i - firstVisible);
                        // Rebinding with the existing row view redraws that row in place, without
                        // rebuilding the list.
                        list.getAdapter().getView(i, view, list);

                        //Set bookmark and visited status
                        itemStates.remove(selectedItem.getModuleId());
                        // Reads the status again so that the attended filter sees any change made
                        // while the item was open.
                        itemStates.put(selectedItem.getModuleId(), BoothRepository.getStatus(getContext(), selectedItem));

                        String key = String.format(Locale.ENGLISH, "%d,%d", selectedItem.getTemplateId(), selectedItem.getModuleId());
                        //Update the bookmark
                        if (BookmarkStore.isFlagged(getContext(), selectedItem)) {
                            if (!bookmarkKeys.contains(key)) {
                                bookmarkKeys.add(key);
                            }
                        } else {
                            if (bookmarkKeys.contains(key)) {
                                bookmarkKeys.remove(key);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPageNumber(int index) {
        pageNumber = index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the template and module and records them as fragment arguments through putArguments.
     */
    public void setPageArgs(PageTemplate pageTemplate, int moduleId) {
        this.pageTemplate = pageTemplate;
        this.moduleId = moduleId;
        putArguments(pageTemplate.templateId, moduleId);
    }

    public boolean containsId(ArrayList<Integer> ids, int id) {
        return ids.contains(id);
    }

    /**
     * Changes only the local key list, so the bookmark filter reflects the change without a
     * reload.
     */
    public void toggleBookmark(Module item) {
        String key = String.format(Locale.ENGLISH, "%d,%d", item.getTemplateId(), item.getModuleId());
        if (bookmarkKeys.contains(key)) {
            bookmarkKeys.remove(key);
        } else {
            bookmarkKeys.add(key);
        }
    }

    /**
     * Sets colours and dataSource, inflates the subheader and the hidden filter page, and wires
     * the clear, search and open listeners. populateContent uses the views this assigns, so this
     * method must run first.
     */
    @Override
    protected void addHeaderSubheader() {
        dataSource = AppConfig.getInstance(getContext());
        searchButtonColor = dataSource.getColor(11);
        greyColor = Color.parseColor("#979797");
        headerBackground = dataSource.getColor(8);
        headerTextColor = dataSource.getColor(9);

        //Subheader
        View staticSubheader = getActivity().getLayoutInflater().inflate(R.layout.schedule_header, null);
        subheaderLayout = (LinearLayout) staticSubheader.findViewById(R.id.schedule_header);
        subheaderLayout.setBackgroundColor(headerBackground);

        headerTitle = (TextView) subheaderLayout.findViewById(R.id.schedule_header_title);
        headerTitle.setTextColor(headerTextColor);
        headerTitle.setText(dataSource.getString(getTemplateId(), getModuleId(), 1));

        filterView = (LinearLayout) subheaderLayout.findViewById(R.id.schedule_filter_view);
        TextView filterText = (TextView) filterView.findViewById(R.id.schedule_filter_view_text);
        filterText.setTextColor(headerTextColor);
        TextView filterTextView = (TextView) filterView.findViewById(R.id.schedule_filter_view_text);
        filterTextView.setText(dataSource.getMenuString(128));
        filterView.setOnClickListener(filterOpenListener);

        ImageView icon = (ImageView) filterView.findViewById(R.id.schedule_filter_view_icon);
        icon.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_filter_v2, headerTextColor));

        filterBanner = (RelativeLayout) staticSubheader.findViewById(R.id.schedule_filter_banner);

        View closeIcon = filterBanner.findViewById(R.id.schedule_filter_banner_clear_icon);
        closeIcon.setOnClickListener(clearBannerListener);

        TextView clearAllText = (TextView) filterBanner.findViewById(R.id.schedule_filter_banner_clear_text);
        clearAllText.setText(dataSource.getMenuString(AppLogger.CODE_343));
        clearAllText.setOnClickListener(clearBannerListener);

        LayoutInflater vi = (LayoutInflater) getActivity().getLayoutInflater();
        filterPage = (RelativeLayout) vi.inflate(R.layout.schedule_filter_page, null);
        filterScroll = (ScrollView) filterPage.findViewById(R.id.schedule_filter_page_scrollview);
        filterPage.setVisibility(View.GONE);


        TextView pageTitle = (TextView) filterPage.findViewById(R.id.schedule_filter_page_header_text);
        pageTitle.setText(dataSource.getMenuString(128));

        filterPage.findViewById(R.id.schedule_filter_page_clear).setOnClickListener(clearPageListener);
        filterPage.findViewById(R.id.schedule_filter_page_search_button).setOnClickListener(searchListener);

        TextView filterBannerText = (TextView) filterBanner.findViewById(R.id.schedule_filter_banner_title);
        filterBannerText.setText(dataSource.getMenuString(AppLogger.CODE_734));

        // With a status bar, the status bar height is added to the top padding of both headers so
        // their content sits below it.
        if (AppUtils.hasStatusBar()) {
            int padding = AppUtils.dpToPx(10, getActivity());
            subheaderLayout.setPadding(0, padding + (AppUtils.getStatusBarHeight(getActivity())), 0, 0);
            RelativeLayout pageHeader = (RelativeLayout) filterPage.findViewById(R.id.schedule_filter_page_header);
            pageHeader.setPadding(0, AppUtils.getStatusBarHeight(getActivity()), 0, AppUtils.dpToPx(16, getContext()));
        }

        filterPage.findViewById(R.id.schedule_filter_page_header).setBackgroundColor(headerBackground);
        filterPage.findViewById(R.id.schedule_filter_page_search_button).setBackgroundColor(searchButtonColor);

        TextView filterPageTitle = ((TextView) filterPage.findViewById(R.id.schedule_filter_page_header_text));
        filterPageTitle.setTextColor(headerTextColor);

        TextView searchButtonText = ((TextView) filterPage.findViewById(R.id.schedule_filter_page_search_button_text));
        searchButtonText.setTextColor(Color.WHITE);
        searchButtonText.setText(dataSource.getMenuString(AppLogger.CODE_733));

        TextView clearText = ((TextView) filterPage.findViewById(R.id.schedule_filter_page_clear_text));
        clearText.setTextColor(headerTextColor);
        clearText.setText(dataSource.getMenuString(AppLogger.CODE_343));
        ((ImageView) filterPage.findViewById(R.id.schedule_filter_page_clear_icon)).setImageBitmap(ImageLoader.tintResource(getContext(),
                R.drawable.remove, headerTextColor));

        contentLayout.addView(subheaderLayout);
        // Records the subheader id, most likely so that content placed later can sit below it.
        lastSubheaderId = subheaderLayout.getId();
    }

    /**
     * When the filter panel is open, closes it through closeListener and returns true; otherwise
     * does nothing and returns false.
     */
    @Override
    public boolean isEnabled() {
        if (filterOpen){
            closeListener.onClick(null);
            return true;
        }
        return false;
    }

    /**
     * Loads statuses, bookmarks, links, feature flags and display settings, builds allItems from
     * the day modules, then adds the pager, the tab indicator and the optional date button.
     */
    @Override
    public void populateContent(RelativeLayout frame) {
        long start = System.currentTimeMillis();
        //Load bookmarks
        loadBookmarks();
        bookmarkIds = BookmarkStore.getFlaggedIds(getContext(), 22);
        groupedIds = AppConfig.loadChildLinks(getContext(), 22);

        //Add bookmarks to bookmarkKeys
        ArrayList<Module> modules = ModuleUtils.getOrderedModules(getContext(), 22);
        // "%s" of an int gives the same text as the "%d" used for lookups elsewhere, so these keys
        // match.
        for (Module m : modules) {
            bookmarkKeys.add(String.format(Locale.ENGLISH, "%s,%s", m.getTemplateId(), m.getModuleId()));
        }

        showBookmarks = dataSource.isFeatureEnabled(2);

        showPreRegister = dataSource.isFeatureEnabled(5506);
        showAttended = BoothRepository.isTracked(getActivity(), 22);
        // If either value fails to parse, the catch only logs it, so the fields already set stay
        // and the rest keep their defaults.
        try {
            sortOrder = dataSource.getLinkForModule(this, 506);
            itemLimit = Integer.parseInt(dataSource.getString(506, itemLimit, 3));
        } catch (Exception ex) {
            AppLogger.logMessage(ex.getMessage());
        }
        try {
            // Each enum is picked by position. A value out of range or not a number throws, and
            // every assignment after that point keeps its default.
            viewType = ContentMode.values() [Integer.parseInt(dataSource.getStringForModule(this, 3))];
            collapseState = ExpansionState.values() [Integer.parseInt(dataSource.getStringForModule(this, 4))];
            sortType = FeedKind.values() [Integer.parseInt(dataSource.getStringForModule(this, 6))];
        } catch (Exception ex) {
            AppLogger.logMessage(ex.getMessage());
        }

        showHeader = dataSource.isModuleFlagSet(this, 5);
        showLocation = dataSource.isModuleFlagSet(this, 8);
        showNotes = dataSource.isModuleFlagSet(this, 9);
        showTeachers = dataSource.isModuleFlagSet(this, 10);
        showRooms = dataSource.isModuleFlagSet(this, 11);

        headerLeft = dataSource.getImage(getTemplateId(), getModuleId(), 2);
        headerRight = dataSource.getImage(getTemplateId(), getModuleId(), 3);

        // The colour is optional; a missing or invalid value leaves headerColor unchanged.
        try {
            headerColor = Color.parseColor(FormatUtils.addHashPrefix(dataSource.getString(getTemplateId(), getModuleId(), 7)));
        } catch (Exception ex) {
            //No colors have been provided
        }

        ArrayList<Integer> profileGroups = new ArrayList<>();
        //Check if the user has a list of scheduled items
        ArrayList<ProfileModuleLink> profileModuleLinks = ProfileModuleLink.loadProfileModules(getContext());
        // Profile links with template 22 become highlighted keys directly, and links with template
        // 505 go into profileGroups for the featured-item checks below.
        if (profileModuleLinks.size() > 0) {
            for (ProfileModuleLink profileModule : profileModuleLinks) {
                String key = (String.format(Locale.ENGLISH, "%s,%s", profileModule.templateId, profileModule.moduleId));
                if (profileModule.templateId == 22) {
                    if (!highlightedKeys.contains(key))
                        highlightedKeys.add(key);
                } else if (profileModule.templateId == 505) {
                    if (!profileGroups.contains(profileModule.moduleId))
                        profileGroups.add(profileModule.moduleId);
                }
            }
        }
        TabPageIndicator dateIndicator = new TabPageIndicator(getActivity());
        dateIndicator.setTextPaintColor(dataSource.getColor(9));
        RelativeLayout.LayoutParams dateIndicatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dateIndicator.setBackgroundColor(dataSource.getColor(8));
        dateIndicator.setLayoutParams(dateIndicatorParams);
        // Moves the subheader's side padding onto its existing children so that the indicator,
        // added after this loop, can span the full width.
        int horizontalPadding = subheaderLayout.getPaddingLeft();

        subheaderLayout.setPadding(0, subheaderLayout.getPaddingTop(), 0, 0);
        for (int i = 0; i < subheaderLayout.getChildCount(); i++) {
            subheaderLayout.getChildAt(i).setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }

        subheaderLayout.addView(dateIndicator);

        allItems = new ArrayList<>();
        days = ModuleQueries.loadVisibleChildModules(getActivity(), 20, moduleId, 21);
        visibleIds = new ArrayList<>();
        // Featured items are the template-22 modules that have flag bit 8 (value 256) set.
        ArrayList<Module> featured = ModuleQueries.loadModulesWithFlags(getActivity(), 22, 1 << 8);

        //All agenda item ids
        HashSet<Integer> agendaItemIds = AppConfig.getInstance(getActivity()).getModuleIdsForTemplate(22);
        HashSet<Integer> featuredIds = new HashSet<>();
        for (Module featuredItem : featured) {
            featuredIds.add(featuredItem.getModuleId());
        }
        // For each day, builds a shell in allItems and copies in the kept children, descending one
        // level into template-23 containers.
        for (int i = 0; i < days.size(); i++) {
            Module date = days.get(i);
            int dateId = date.getModuleId();
            date.children = ModuleQueries.loadVisibleChildren(getActivity(), 21, dateId);
            Module day = new Module(date.getModuleId(), date.getTemplateId());
            day.children = new ArrayList<>();
            allItems.add(day);
            for (int j = 0; j < date.children.size(); j++) {
                int template = date.children.get(j).getTemplateId();
                if (template == 23) {
                    loadChildren(date.children.get(j), 22);
                    Module booth = new Module(date.children.get(j).getModuleId(), date.children.get(j).getTemplateId());
                    booth.children = new ArrayList<>();
                    for (int k = 0; k < date.children.get(j).children.size(); k++) {
                        Module item = date.children.get(j).children.get(k);
                        // A featured item linked to a profile group is also highlighted for
                        // pre-register. A featured item is kept only if it is in the agenda or its
                        // group is in profileGroups; otherwise continue skips it before its names
                        // are cached.
                        if (featuredIds.contains(item.getModuleId())) {
                            int boothId = dataSource.getLinkForModule(item, 505);
                            if (boothId != 0 && profileGroups.contains(boothId)) {
                                String key = String.format(Locale.ENGLISH, "%s,%s", item.getTemplateId(), item.getModuleId());
                                if (!highlightedKeys.contains(key))
                                    highlightedKeys.add(key);
                            }
                            //Check if featured item is in the agenda
                            if (agendaItemIds.contains(item.getModuleId()) || profileGroups.contains(boothId)) {
                                visibleIds.add(item.getModuleId());
                            } else {
                                continue;
                            }
                        } else {
                            visibleIds.add(item.getModuleId());
                        }
                        cacheName(item, 97, subjectNames);
                        cacheName(item, 506, classNames);
                        cacheName(item, 505, groupNames);
                        booth.children.add(item);
                    }
                    //Only add it if there are agenda items inside the booth
                    if (booth.children.size() > 0) {
                        day.children.add(booth);
                    }
                } else {
                    Module item = date.children.get(j);
                    if (featuredIds.contains(item.getModuleId())) {
                        int boothId = dataSource.getLinkForModule(item, 505);
                        if (boothId != 0 && profileGroups.contains(boothId)) {
                            String key = String.format(Locale.ENGLISH, "%s,%s", item.getTemplateId(), item.getModuleId());
                            if (!highlightedKeys.contains(key))
                                highlightedKeys.add(key);
                        }
                        //Check if featured item is in the agenda
                        if (agendaItemIds.contains(item.getModuleId()) || profileGroups.contains(boothId)) {
                            visibleIds.add(item.getModuleId());
                        } else {
                            continue;
                        }
                    } else {
                        visibleIds.add(item.getModuleId());
                    }
                    cacheName(item, 97, subjectNames);
                    cacheName(item, 506, classNames);
                    cacheName(item, 505, groupNames);
                    day.children.add(item);
                }
            }
        }

        // Runs after the loop because it needs visibleIds to be complete.
        fillTagNames(tagNames);
        // A shallow copy that shares the day shells with allItems until filterItems first replaces
        // it.
        filteredItems = new ArrayList<>(allItems);

        pager = new ViewPager(getContext());
        // The adapter gets one page per day.
        pagerAdapter = new ExpandableGroupPagerAdapter(this, getContext(), allItems.size());
        pager.setAdapter(pagerAdapter);
        // The pager uses the same params: below the subheader, and above the bottom banner when
        // there is one.
        dateIndicatorParams.addRule(RelativeLayout.BELOW, subheaderLayout.getId());

        if (pageTemplate.hasBanner) {
            if (bottomBannerId != 0)
                dateIndicatorParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        }

        pager.setLayoutParams(dateIndicatorParams);
        frame.addView(pager);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDate = simpleDateFormat.format(new Date());
        try {
            dateIndicator.setViewPager(pager);
            dateIndicator.setOnPageChangeListener(this);
        } catch (Exception ex) {
            AppLogger.logMessage(ex.getMessage());
        }
        //Opens on the pending day if one is set, otherwise on the current date if it exists
        for (Module module : allItems) {
            if (pendingItemId > 0) {
                if (module.getModuleId() == pendingItemId) {
                    int pos = allItems.indexOf(module);
                    pager.setCurrentItem(pos);
                    break;
                }
            } else {
                if (dataSource.getStringForModule(module, 2).equalsIgnoreCase(currentDate)) {
                    int pos = allItems.indexOf(module);
                    pager.setCurrentItem(pos);
                    break;
                }
            }
        }
        //Check if list is empty
        if (allItems.size() == 0) {
            filterView.setVisibility(View.INVISIBLE);
            filterView.setOnClickListener(null);
        }
        contentLayout.addView(filterPage);

        // The date button is added only when field 12 of this template-20 module is exactly "1".
        if (dataSource.getString(20, getModuleId(), 12).equals("1")) {
            dateFab = new FloatingActionButton(getContext());
            frame.addView(dateFab);
            // addView has already given the button RelativeLayout params, so they can be cast and
            // adjusted.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dateFab.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            params.bottomMargin = AppUtils.dpToPx(16, getActivity());
            params.rightMargin = AppUtils.dpToPx(16, getActivity());
            dateFab.setLayoutParams(params);
            dateFab.setOnClickListener(new ScheduleDatePickerClickListener(this, simpleDateFormat));

            Drawable drawable = (Drawable) getResources().getDrawable(R.drawable.ic_date_range_black_24dp).mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN); // Set the icon to white

            dateFab.setImageDrawable(drawable);
            dateFab.setColorNormal(headerBackground);
            dateFab.setColorPressed(headerBackground);
            dateFab.setColorFilter(headerBackground, PorterDuff.Mode.SRC_IN);
        }
        // Logs how many milliseconds the build took.
        AppLogger.logMessage(String.valueOf(System.currentTimeMillis() - start));
    }

    /**
     * Moves to the first day whose field 2, parsed as "yyyy-MM-dd", falls on the picked date. The
     * month is compared directly with Calendar.MONTH, where January is 0. Indices in days equal
     * pager positions, and dates that fail to parse are skipped.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        AppConfig appData = AppConfig.getInstance(getContext());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Module module : days) {
            String date = appData.getStringForModule(module, 2);
            try {
                Date scheduleDate = simpleDateFormat.parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(scheduleDate);

                if ((calendar.get(Calendar.YEAR) == year) && (calendar.get(Calendar.MONTH) == monthOfYear) && (calendar.get(Calendar.DAY_OF_MONTH) == dayOfMonth)) {
                    //Select this day
                    pager.setCurrentItem(days.indexOf(module));
                    break;
                }
            } catch (Exception ex) {
                //Date is not valid
            }

        }
    }

    @Override
    protected boolean useDefaultHeader() {
        return true;
    }

    @Override
    protected View buildContentView(LayoutInflater inflater) {
        return super.buildContentView(inflater);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
    }

    /**
     * Only read by populateContent, so it must be set before the content is built.
     */
    public void setPendingItemId(int itemId) {
        pendingItemId = itemId;
    }
}
