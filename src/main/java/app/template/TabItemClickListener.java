/*
 * Opens the module behind a tapped row in one tab of a TemplatePagerAdapter, using the tab
 * position fixed at construction.
 */
package app.template;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.Module;

public class TabItemClickListener implements AdapterView.OnItemClickListener {
    final TemplatePagerAdapter adapter;
    int position = 0;

    public TabItemClickListener(TemplatePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the spacer header that instantiateItem adds to each list.
        if (position - 1 < 0) {
            // ignore taps on the header
            return;
        } else {
            ArrayList<Module> items = adapter.groups.get(this.position).items;
            // Offset by one for that header, so row 3 opens item 2 of this tab's group.
            Module module = items.get(position - 1);
            adapter.openModule(module.getTemplateId(), module.getModuleId());
        }
    }
}
