/*
 * Handles taps on group rows of one page's expandable list. While the section adapter is empty the
 * tap is passed on. A group whose module uses template 22 is opened at once instead of expanding.
 */
package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

import app.model.Module;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ExpandableGroupPagerAdapter outer;
    final int groupIndex;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // ignore the click while the section adapter is empty
        if (parent.getExpandableListAdapter() instanceof ExpandableSectionAdapter
                && !((ExpandableSectionAdapter)parent.getExpandableListAdapter()).isNotEmpty()) {
            return false;
        }

        // groupIndex picks this page's module from filteredItems. groupPosition then indexes its
        // direct children, one level shallower than in ChildClickListener.
        Module parentModule = (Module) outer.host.filteredItems.get(groupIndex);
        Module module = parentModule.children.get(groupPosition);

        // if the group is an interactive, open it directly
        switch(module.getTemplateId()) {
            // Template 22 opens straight away and consumes the click. Returning false leaves
            // expanding and collapsing to the list view.
            case 22:
                outer.host.selectedItem = module;
                outer.host.openAction(module.getTemplateId(), module.getModuleId(), null);
                return true;
        }

        return false;
    }

    GroupClickListener(ExpandableGroupPagerAdapter outer, int groupIndex) {
        this.outer = outer;
        this.groupIndex = groupIndex;
    }
}
