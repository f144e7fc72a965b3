/*
 * Expandable list adapter for one section of the schedule screen; it reads groups and their
 * children from owner.filteredItems at sectionIndex. Group and child rows are both built by
 * ScheduleViewFactory, each with a per-module item limit and a FavoriteToggleCallback. When the
 * section has nothing to show, the adapter switches to an empty mode. In that mode it reports one
 * placeholder group, drawn as an empty-state view. Expanding or collapsing a group records the
 * state under a "section,group" key in the owner's flagsByKey map and turns the row's expand
 * arrow.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import au.com.welvavan.stmary.R;

import app.model.Module;
import app.schedule.ScheduleViewFactory;

import java.util.Locale;

public abstract class ExpandableSectionAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Index into owner.filteredItems; every data lookup in this adapter goes through this one
     * section.
     */
    int sectionIndex = 0;
    ExpandableListView listView;
    int selectedIndex;
    /**
     * True while the section has no groups; getGroupCount then reports 1 and getGroupView returns
     * the empty-state view instead of a row.
     */
    private boolean empty = false;
    final ScheduleFragment owner;

    /**
     * The limit starts at owner.itemLimit and is replaced by column 3 of the module's record
     * linked under 506 when a link exists (index not 0). Any exception, such as a non-numeric
     * value, falls back to itemLimit, so "6" gives 6 while "abc" gives itemLimit. Template 23
     * forces 4 whatever was found.
     */
    private View buildRow(Module module, View convertView, ViewGroup parent, boolean child, boolean lastChild) {

        int limit = owner.itemLimit;

        int index = owner.dataSource.getLinkForModule(module, 506);
        try {
            if (index != 0)
                limit = Integer.parseInt(owner.dataSource.getString(506, index, 3));
        } catch (Exception exception) {
            limit = owner.itemLimit;
        }

        // template 23 always uses a limit of 4
        if (module.getTemplateId() == 23)
            limit = 4;
        // The child flag marks child rows; group rows pass their expanded state in the lastChild
        // position, while child rows always pass false there.
        return ScheduleViewFactory.getSessionView(owner.getAppContext(), inflater, owner,
                module, owner.itemStates, parent, convertView, limit, child, lastChild, new FavoriteToggleCallback(this, module));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return owner.filteredItems.get(sectionIndex).children.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Only children whose module uses template 22 can be selected.
        return owner.filteredItems.get(sectionIndex).children.get(groupPosition).children.get(childPosition).getTemplateId() == 22;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean lastChild, View convertView, ViewGroup parent) {
        Module module = owner.filteredItems.get(sectionIndex).children.get(groupPosition).children.get(childPosition);
        return buildRow(module, convertView, parent, true, false);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        if (empty)
            return 0;
        // Groups whose module uses template 22 report no children, even when they hold some, so
        // expanding them reveals nothing.
        if (owner.filteredItems.get(sectionIndex).children.get(groupPosition).getTemplateId() == 22)
            return 0;
        return owner.filteredItems.get(sectionIndex).children.get(groupPosition).children.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns null for a section with no groups; notifyDataSetChanged relies on this to decide
        // whether empty mode stays on.
        if (owner.filteredItems.get(sectionIndex).children.size() == 0)
            return null;
        return owner.filteredItems.get(sectionIndex).children.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // In empty mode one placeholder group is reported so the empty-state view has a row to
        // occupy.
        return (empty) ? 1 : owner.filteredItems.get(sectionIndex).children.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Converts the group position to its flat list position and subtracts the first visible
     * position to find the on-screen child; ViewGroup.getChildAt returns null when that group is
     * scrolled out of view.
     */
    public View findGroupView(int groupPosition) {
        long pos = ExpandableListView.getPackedPositionForGroup(groupPosition);
        int flatPos = listView.getFlatListPosition(pos);
        int first = listView.getFirstVisiblePosition();
        return listView.getChildAt(flatPos - first);
    }

    public abstract void notifyEmptyChanged(boolean empty);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // The placeholder is sized to the pager and told whether the filter banner is showing
        // (non-zero height); convertView is not reused here.
        if (empty)
            return ScheduleViewFactory.createEmptyView(owner.getAppContext(), owner.pager.getWidth(), owner.pager.getHeight(), owner.filterBanner.getHeight() > 0);
        Module module = owner.filteredItems.get(sectionIndex).children.get(groupPosition);
        return buildRow(module, convertView, parent, false, isExpanded);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Recomputes empty mode after the change. With empty on, getGroupCount is 1, so the check
        // falls to getGroup(0), which turns empty off only if the section now has groups; with
        // empty off and zero groups, empty turns on.
        if (getGroupCount() == 0)
            empty = true;
        else if (getGroup(0) != null)
            empty = false;
    }

    /**
     * Starts in empty mode when the owner has no items at all or this section's filtered list has
     * no groups; the section lookup is reached only when allItems is non-empty.
     */
    public ExpandableSectionAdapter(ScheduleFragment owner, Context context, ExpandableListView listView, int sectionIndex) {
        this.owner = owner;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sectionIndex = sectionIndex;
        this.listView = listView;
        // The scroll listener is attached here, once per adapter, and shares the owner with it.
        listView.setOnScrollListener(new ScrollDirectionListener(this, owner));

        // handle empty sessions
        if (owner.allItems.size() == 0)
            empty = true;
        else if (owner.filteredItems.get(sectionIndex).children.size() == 0)
            empty = true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

        // The key uses English digits, e.g. section 1 and group 3 give "1,3"; any old entry is
        // removed before true is stored.
        String key = String.format(Locale.ENGLISH, "%d,%d", sectionIndex, groupPosition);
        if (owner.flagsByKey.containsKey(key)) {
            owner.flagsByKey.remove(key);
        }
        owner.flagsByKey.put(key, true);

        View view = findGroupView(groupPosition);

        if (view != null) {
            View itemView = view.findViewById(R.id.session_cell_expand);
            if (itemView == null)
                return;
            itemView.animate().rotationX(180).setDuration(300L).start();
            // ready is set true here and cleared 20 ms later by ScrollFlagResetTask, giving the
            // owner a short window right after an expand.
            owner.ready = true;
            new Handler().postDelayed(new ScrollFlagResetTask(this), 20);
        }

        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

        String key = String.format(Locale.ENGLISH, "%d,%d", sectionIndex, groupPosition);
        if (owner.flagsByKey.containsKey(key)) {
            owner.flagsByKey.remove(key);
        }
        // Stores false under the same key format as onGroupExpanded and turns the arrow back to 0
        // over 300 ms.
        owner.flagsByKey.put(key, false);

        View view = findGroupView(groupPosition);

        if (view != null) {
            View itemView = view.findViewById(R.id.session_cell_expand);
            if (itemView != null)
                itemView.animate().rotationX(0).setDuration(300L).start();
        }

        super.onGroupCollapsed(groupPosition);
    }

    public boolean isNotEmpty() {
        return !empty;
    }
}
