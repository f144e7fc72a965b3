/*
 * Opens the module behind a tapped row, reading from otherItems when that list is set and from
 * sectionItems otherwise.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.model.Module;

class ListPageItemClickListener implements AdapterView.OnItemClickListener {

    final ListPageFragment host;

    ListPageItemClickListener(ListPageFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and the rest shift down by one, e.g. row 3 opens the item at
        // index 2.
        position--;
        if (position < 0)
            return;
        Module module;
        if (this.host.otherItems == null) {
            module = (Module) host.sectionItems.get(position);
            this.host.openAction(module.getTemplateId(), module.getModuleId(), null);
        } else {
            module = (Module) host.otherItems.get(position);
            this.host.openAction(module.getTemplateId(), module.getModuleId(), null);
        }
    }
}
