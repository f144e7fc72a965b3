/*
 * Pager adapter that gives each page its own ExpandableListView with a fresh section adapter and
 * group and child click listeners for that page. Which groups are open is kept in the host's
 * flagsByKey map, so a page destroyed and recreated by the pager restores its groups. On a page's
 * first visit, the host's collapseState decides whether all groups open or only those holding a
 * highlighted module. Live adapters are tracked in a list that destroyItem prunes, and
 * notifyAllPages refreshes every page still held.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.model.Identifiable;
import app.model.Module;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Locale;

/**
 *
 *
 *         Pager adapter showing one expandable list per page
 *
 */
public class ExpandableGroupPagerAdapter extends PagerAdapter {

    final ScheduleFragment host;
    private Context context;
    /**
     * Never below one; the constructor raises a zero count.
     */
    private int pageCount = 1;
    /**
     * Adapters of the pages currently instantiated; destroyItem removes entries so notifyAllPages
     * does not reach discarded pages.
     */
    private ArrayList<ExpandableSectionAdapter> adapters = new ArrayList<>();

    public ExpandableGroupPagerAdapter(ScheduleFragment host, Context context, int pageCount) {
        this.host = host;
        this.context = context;
        this.pageCount = pageCount;
        if (pageCount==0)
            this.pageCount = 1;
    }

    @Override
    public void destroyItem(ViewGroup container, int layoutPosition, Object object) {
        container.removeView((View) object);
        try {
            // remove the adapter reference too, otherwise it stays alive
            // and keeps getting notified
            ExpandableSectionAdapter adapter = (ExpandableSectionAdapter) ((ExpandableListView) object).getExpandableListAdapter();
            adapters.remove(adapter);
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int layoutPosition) {
        ExpandableListView list = new ExpandableListView(host.getContext());
        list.setTag("expandList" + Integer.toString(layoutPosition));
        list.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        list.setGroupIndicator(null);
        list.setOnGroupClickListener(new GroupClickListener(this, layoutPosition));
        list.setOnChildClickListener(new ChildClickListener(this, layoutPosition));

        // get adapter
        ExpandableSectionAdapter data = new ExpandableSelectionAdapter(this, host.getActivity(), list, layoutPosition);
        // The adapter keeps the list view it was given and is attached to that same view.
        data.listView.setAdapter(data);

        // have we initialised data for this layout position?
        if (!host.flagsByKey.containsKey(String.format(Locale.ENGLISH, "%d", layoutPosition))) {
            // expand groups
            // set flags
            host.flagsByKey.put(String.format(Locale.ENGLISH, "%d", layoutPosition), true);
            // The page key "<position>" marks the page as seen; group keys "<position>,<group>",
            // e.g. "2,3" for page 2 group 3, record whether a group is open. OPEN opens every
            // group and stores true; RELEVANT opens only groups with a highlighted child and
            // stores the result; any other state stores no group flags, so groups start closed.
            if (host.collapseState == ExpansionState.OPEN) {
                for (int i = 0; i < data.getGroupCount(); i++) {
                    host.flagsByKey.put(String.format(Locale.ENGLISH, "%d,%d", layoutPosition, i), true);
                    list.expandGroup(i);
                }
            } else if (host.collapseState == ExpansionState.RELEVANT) {
                for (int i = 0; i < data.getGroupCount(); i++) {
                    boolean flag = expandIfRelevant(list, data, i);
                    if (flag) {
                        host.flagsByKey.put(String.format(Locale.ENGLISH, "%d,%d", layoutPosition, i), true);
                    } else {
                        host.flagsByKey.put(String.format(Locale.ENGLISH, "%d,%d", layoutPosition, i), false);
                    }
                }
            }
        } else {
            // expand groups based on flags
            for (int i = 0; i < data.getGroupCount(); i++) {
                // On later visits a group opens only when its key exists and is true; a missing
                // key leaves it closed.
                String key = String.format(Locale.ENGLISH, "%d,%d", layoutPosition, i);
                if (host.flagsByKey.containsKey(key)) {
                    if (host.flagsByKey.get(key)) {
                        list.expandGroup(i);
                    }
                }
            }
        }
        container.addView(list);
        // Tracked only after the view is added, so notifyAllPages covers every page currently in
        // the container.
        adapters.add(data);
        return list;
    }

    /**
     * Scans the group's children for a Module whose "templateId,moduleId" key is in
     * host.highlightedKeys; the first match opens the group and returns true. Children that are
     * not Modules are skipped, and a group without children returns false.
     */
    private boolean expandIfRelevant(ExpandableListView list, ExpandableSectionAdapter data, int groupPosition) {
        int childCount = data.getChildrenCount(groupPosition);
        for (int j = 0; j<childCount; j++) {
            Object item = data.getChild(groupPosition, j);
            if (item instanceof Module) {
                String key = String.format(Locale.ENGLISH, "%d,%d", ((Module) item).getTemplateId(), ((Module) item).getModuleId());
                if (host.highlightedKeys.contains(key)) {
                    list.expandGroup(groupPosition);
                    return true;
                }
            }
        }
        return false;
    }

    public void notifyAllPages() {
        for (int i =0; i<adapters.size(); i++) {
            adapters.get(i).notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself is the page key returned by instantiateItem, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the host's filtered item at the same position, so that list must
        // have at least getCount entries.
        return host.dataSource.getStringForModule((Identifiable) host.filteredItems.get(position), 1);
    }

}
