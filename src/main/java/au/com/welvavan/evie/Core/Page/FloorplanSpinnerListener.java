/*
 * Forwards a floor choice from the spinner to the web page. The index selects from
 * floorplan.floors, whose order matches the spinner items. Example: index 2 holding module 57
 * evaluates changeFloor(57); in the page.
 */
package au.com.welvavan.evie.Core.Page;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Locale;


class FloorplanSpinnerListener implements MaterialSpinner.OnItemSelectedListener {
    final CorePageFloorplan floorplan;

    FloorplanSpinnerListener(CorePageFloorplan floorplanPage) {
        this.floorplan = floorplanPage;
    }

    @Override
    public void onItemSelected(MaterialSpinner materialSpinner, int index, long itemId, Object selectedItem) {
        floorplan.evaluateJs(String.format(Locale.ENGLISH, "changeFloor(%s)", floorplan.floors.get(index).getModuleId()));
    }
}
