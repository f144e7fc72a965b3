/*
 * Handles taps on child rows of one page's expandable list. A child whose module uses template 22
 * becomes the host's selected item and is opened at once. Any other child is left to the list
 * view.
 */
package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

import app.model.Module;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final ExpandableGroupPagerAdapter outer;
    final int groupIndex;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupIndex picks this page's top module from the host's filteredItems. groupPosition and
        // childPosition then walk two levels down its children.
        Module parentModule = (Module) outer.host.filteredItems.get(groupIndex);
        Module module = parentModule.children.get(groupPosition).children.get(childPosition);

        // if the group is an interactive, open it directly
        switch(module.getTemplateId()) {
            // Only template 22 is handled here. Returning true consumes the click, and false lets
            // the list view go on as normal.
            case 22:
                outer.host.selectedItem = module;
                outer.host.openAction(module.getTemplateId(), module.getModuleId(), null);
                return true;
        }

        return false;
    }

    ChildClickListener(ExpandableGroupPagerAdapter outer, int groupIndex) {
        this.outer = outer;
        this.groupIndex = groupIndex;
    }
}
