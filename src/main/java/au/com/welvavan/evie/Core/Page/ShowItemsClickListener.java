/*
 * On click, makes the nearby module the route start, asks the page to show it through showItems,
 * and then sends the start location.
 */
package au.com.welvavan.evie.Core.Page;

import android.view.View;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ShowItemsClickListener implements View.OnClickListener {

    private final CorePageFloorplan floorplan;

    ShowItemsClickListener(CorePageFloorplan floorplan) {
        this.floorplan = floorplan;
    }

    @Override
    public void onClick(View v) {
        // The start is template 713, with the module id taken from pendingIndex, which the beacon
        // listener resets to 0 when no beacon is near.
        floorplan.currentX = 713;
        floorplan.currentY = floorplan.pendingIndex;

        try {
            JSONArray json = new JSONArray();
            JSONObject data = new JSONObject();
            data.put("templateId", floorplan.currentX);
            data.put("moduleId", floorplan.currentY);
            json.put(data);

            floorplan.evaluateJs(String.format(Locale.ENGLISH, "showItems(%s)", json.toString()));
        } catch (Exception ex) {
        }
        // Runs even when building the JSON failed.
        floorplan.sendCurrentLocation();
    }
}
